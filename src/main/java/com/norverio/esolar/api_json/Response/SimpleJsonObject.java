/*
 * Gson target for a reply whose Respone_data holds a RegisterData record, plus Respone_error_code
 * and Respone_error_msg strings, each read under exactly those keys. Setters return this.
 */
package com.norverio.esolar.api_json.Response;

import com.google.gson.annotations.SerializedName;
import com.norverio.esolar.api_json.bean.RegisterData;

public class SimpleJsonObject {

    @SerializedName("Respone_data")
    RegisterData Respone_data;
    @SerializedName("Respone_error_code")
    String Respone_error_code;
    @SerializedName("Respone_error_msg")
    String Respone_error_msg;

    public RegisterData getRespone_data() {
        return Respone_data;
    }

    public SimpleJsonObject setRespone_data(RegisterData respone_data) {
        Respone_data = respone_data;
        return this;
    }

    public String getRespone_error_code() {
        return Respone_error_code;
    }

    public SimpleJsonObject setRespone_error_code(String respone_error_code) {
        Respone_error_code = respone_error_code;
        return this;
    }

    public String getRespone_error_msg() {
        return Respone_error_msg;
    }

    public SimpleJsonObject setRespone_error_msg(String respone_error_msg) {
        Respone_error_msg = respone_error_msg;
        return this;
    }

    @Override
    public String toString() {
        // Embeds the toString of RegisterData, so one log line also shows the nested g_UID, i_ID
        // and i_result.
        return "SimpleJsonObject{" +
                "Respone_data=" + Respone_data +
                ", Respone_error_code='" + Respone_error_code + '\'' +
                ", Respone_error_msg='" + Respone_error_msg + '\'' +
                '}';
    }
}
