/*
 * Gson data holder for a country-list reply. The Respone_data key maps to a list of Country, and
 * the reply also carries an error code and message as Strings. Setters return this, so a response
 * can be built in one chained expression.
 */
package com.norverio.esolar.api_json.Response;

import com.google.gson.annotations.SerializedName;
import com.norverio.esolar.model.Country;

import java.util.List;

public class GetCountryListResponse {

    @SerializedName("Respone_data")
    List<Country> countryList;

    public List<Country> getCountryList() {
        return countryList;
    }

    public GetCountryListResponse setCountryList(List<Country> countryList) {
        this.countryList = countryList;
        return this;
    }

    @SerializedName("Respone_error_code")
    String Respone_error_code;

    public String getRespone_error_code() {
        return Respone_error_code;
    }

    public GetCountryListResponse setRespone_error_code(String respone_error_code) {
        Respone_error_code = respone_error_code;
        return this;
    }

    /**
     * The JSON key is error_msg, not Respone_error_msg, so renaming the field keeps parsing intact
     * but changing the annotation breaks it.
     */
    @SerializedName("error_msg")
    String Respone_error_msg;

    public String getRespone_error_msg() {
        return Respone_error_msg;
    }

    public GetCountryListResponse setRespone_error_msg(String respone_error_msg) {
        Respone_error_msg = respone_error_msg;
        return this;
    }
}
