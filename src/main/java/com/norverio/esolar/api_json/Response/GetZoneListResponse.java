/*
 * Maps a reply that holds a list of Zone objects to Java fields through Gson, along with an error
 * code and a message that are both kept as strings. Each setter returns this, so several setters
 * can be chained in one expression.
 */
package com.norverio.esolar.api_json.Response;

import com.google.gson.annotations.SerializedName;
import com.norverio.esolar.model.Zone;

import java.util.List;

public class GetZoneListResponse {
    @SerializedName("Respone_data")
    List<Zone> zoneList;

    /**
     * A String, so a numeric code such as 0 is read as "0" and has to be compared as text.
     */
    @SerializedName("Respone_error_code")
    String Respone_error_code;
    /**
     * This message is read from the JSON key error_msg; when that key is absent the field stays
     * null.
     */
    @SerializedName("error_msg")
    String Respone_error_msg;

    public List<Zone> getZoneList() {
        return zoneList;
    }

    /**
     * Stores the list reference as given and returns this for chaining.
     */
    public GetZoneListResponse setZoneList(List<Zone> zoneList) {
        this.zoneList = zoneList;
        return this;
    }

    public String getRespone_error_code() {
        return Respone_error_code;
    }

    public GetZoneListResponse setRespone_error_code(String respone_error_code) {
        Respone_error_code = respone_error_code;
        return this;
    }

    public String getRespone_error_msg() {
        return Respone_error_msg;
    }

    public GetZoneListResponse setRespone_error_msg(String respone_error_msg) {
        Respone_error_msg = respone_error_msg;
        return this;
    }
}
