/*
 * Holds a login reply decoded by Gson, pairing a LoginData payload with an error code and a
 * message that are both kept as strings. The setters return this so they can be chained, and
 * toString prints all three fields.
 */
package com.norverio.esolar.api_json.Response;

import com.google.gson.annotations.SerializedName;
import com.norverio.esolar.api_json.bean.LoginData;

public class LoginResponse {

    @SerializedName("Respone_data")
    LoginData data;

    /**
     * Held as a string, so the numeric code 0 arrives as "0" and comparisons must use equals, not
     * ==.
     */
    @SerializedName("Respone_error_code")
    String Respone_error_code;
    @SerializedName("Respone_error_msg")
    String Respone_error_msg;

    public LoginData getData() {
        return data;
    }

    public LoginResponse setData(LoginData data) {
        this.data = data;
        return this;
    }

    public String getRespone_error_code() {
        return Respone_error_code;
    }

    public LoginResponse setRespone_error_code(String respone_error_code) {
        Respone_error_code = respone_error_code;
        return this;
    }

    public String getRespone_error_msg() {
        return Respone_error_msg;
    }

    public LoginResponse setRespone_error_msg(String respone_error_msg) {
        Respone_error_msg = respone_error_msg;
        return this;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as null, so an empty reply gives
        // LoginResponse{data=null, Respone_error_code='null', Respone_error_msg='null'}.
        return "LoginResponse{" +
                "data=" + data +
                ", Respone_error_code='" + Respone_error_code + '\'' +
                ", Respone_error_msg='" + Respone_error_msg + '\'' +
                '}';
    }
}
