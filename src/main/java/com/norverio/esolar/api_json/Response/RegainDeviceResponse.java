/*
 * Maps a reply whose JSON keys have no Respone_ prefix: data, status, error_code and error_msg,
 * all held as strings. Gson reads numbers in these fields as their text, so a status of 1 arrives
 * as "1". The setters return this for chaining.
 */
package com.norverio.esolar.api_json.Response;

import com.google.gson.annotations.SerializedName;

public class RegainDeviceResponse {
    @SerializedName("data")
    String data;

    /**
     * Absent from the reply means null, so callers must check for null before calling equals on
     * this field.
     */
    @SerializedName("status")
    String status;
    @SerializedName("error_code")
    String error_code;
    @SerializedName("error_msg")
    String error_msg;

    public String getError_code() {
        return error_code;
    }

    public RegainDeviceResponse setError_code(String error_code) {
        this.error_code = error_code;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public RegainDeviceResponse setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getData() {
        return data;
    }

    public RegainDeviceResponse setData(String data) {
        this.data = data;
        return this;
    }

    public String getError_msg() {
        return error_msg;
    }

    public RegainDeviceResponse setError_msg(String error_msg) {
        this.error_msg = error_msg;
        return this;
    }

    @Override
    public String toString() {
        // Each field goes inside single quotes, and a null prints as 'null', which keeps a missing
        // value apart from an empty string ''.
        return "RegainDeviceResponse{" +
                "data='" + data + '\'' +
                ", status='" + status + '\'' +
                ", error_code='" + error_code + '\'' +
                ", error_msg='" + error_msg + '\'' +
                '}';
    }
}
