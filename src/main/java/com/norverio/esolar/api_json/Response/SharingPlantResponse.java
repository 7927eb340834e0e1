/*
 * Holds one Gson-decoded reply that wraps a ResponseData page of plants together with an error
 * code and an error message. Each setter returns this, so several fields can be set in one chained
 * call.
 */
package com.norverio.esolar.api_json.Response;

import com.google.gson.annotations.SerializedName;
import com.norverio.esolar.api_json.bean.ResponseData;

public class SharingPlantResponse {

    @SerializedName("Respone_data")
    ResponseData data;
    @SerializedName("Respone_error_code")
    String Respone_error_code;
    /**
     * This field is read from the key error_msg, not Respone_error_msg, so a reply that carries
     * only Respone_error_msg leaves it null.
     */
    @SerializedName("error_msg")
    String Respone_error_msg;

    public ResponseData getData() {
        return data;
    }

    public SharingPlantResponse setData(ResponseData data) {
        this.data = data;
        return this;
    }

    public String getRespone_error_code() {
        return Respone_error_code;
    }

    public SharingPlantResponse setRespone_error_code(String respone_error_code) {
        Respone_error_code = respone_error_code;
        return this;
    }

    public String getRespone_error_msg() {
        return Respone_error_msg;
    }

    public SharingPlantResponse setRespone_error_msg(String respone_error_msg) {
        Respone_error_msg = respone_error_msg;
        return this;
    }

    @Override
    public String toString() {
        return "SharingPlantResponse{" +
                "data=" + data +
                ", Respone_error_code='" + Respone_error_code + '\'' +
                ", Respone_error_msg='" + Respone_error_msg + '\'' +
                '}';
    }
}
