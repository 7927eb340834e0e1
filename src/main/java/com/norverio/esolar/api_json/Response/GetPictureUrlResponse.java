/*
 * Holds a reply whose payload stays an untyped Gson JsonArray, so callers walk and convert its
 * elements themselves. The code and message are strings, and each setter returns this so calls can
 * chain.
 */
package com.norverio.esolar.api_json.Response;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

public class GetPictureUrlResponse {

    /**
     * The value must be a JSON array: a missing key leaves null, and an object under this key
     * makes the parse fail.
     */
    @SerializedName("Respone_data")
    JsonArray data;

    /**
     * A string, so a numeric code such as 0 is kept as the text "0".
     */
    @SerializedName("Respone_error_code")
    String Respone_error_code;

    /**
     * Read from the envelope's "Respone_error_msg", or from "error_msg" when only that is sent.
     */
    @SerializedName(value = "Respone_error_msg", alternate = "error_msg")
    String Respone_error_msg;

    /**
     * Returns the stored array, not a copy, so adding or removing elements through it changes this
     * reply.
     */
    public JsonArray getData() {
        return data;
    }

    public GetPictureUrlResponse setData(JsonArray data) {
        this.data = data;
        return this;
    }

    public String getRespone_error_code() {
        return Respone_error_code;
    }

    public GetPictureUrlResponse setRespone_error_code(String respone_error_code) {
        Respone_error_code = respone_error_code;
        return this;
    }

    public String getRespone_error_msg() {
        return Respone_error_msg;
    }

    public GetPictureUrlResponse setRespone_error_msg(String respone_error_msg) {
        Respone_error_msg = respone_error_msg;
        return this;
    }

}
