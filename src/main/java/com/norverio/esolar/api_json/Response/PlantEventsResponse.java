/*
 * Maps a plant events reply to a PlantEventsData payload, a string error code and a string
 * message, with setters that return this so they can be chained.
 */
package com.norverio.esolar.api_json.Response;

import com.google.gson.annotations.SerializedName;
import com.norverio.esolar.api_json.bean.PlantEventsData;

public class PlantEventsResponse {
    @SerializedName("Respone_data")
    PlantEventsData data;

    @SerializedName("Respone_error_code")
    String Respone_error_code;
    /**
     * The message is taken from the key error_msg; a reply without that key leaves it null.
     */
    @SerializedName("error_msg")
    String Respone_error_msg;

    public PlantEventsData getData() {
        return data;
    }

    /**
     * Stores the payload reference as given and returns this, so it can be chained with the other
     * setters.
     */
    public PlantEventsResponse setData(PlantEventsData data) {
        this.data = data;
        return this;
    }

    public String getRespone_error_code() {
        return Respone_error_code;
    }

    public PlantEventsResponse setRespone_error_code(String respone_error_code) {
        Respone_error_code = respone_error_code;
        return this;
    }

    public String getRespone_error_msg() {
        return Respone_error_msg;
    }

    public PlantEventsResponse setRespone_error_msg(String respone_error_msg) {
        Respone_error_msg = respone_error_msg;
        return this;
    }
}
