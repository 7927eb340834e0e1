/*
 * Holds a country name in two string forms, read by Gson from the keys CountryName and
 * CountryNameCN. The Simple XML root annotation names the element C_CountryDataItem, and
 * strict=false lets unmatched XML content pass without an error.
 */
package com.norverio.esolar.model;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Root;

@Root(name = "C_CountryDataItem", strict = false)
public class Country {

    @SerializedName("CountryName")
    private String countryName;
    @SerializedName("CountryNameCN")
    private String countryNameCN;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryNameCN() {
        return countryNameCN;
    }

    public void setCountryNameCN(String countryNameCN) {
        this.countryNameCN = countryNameCN;
    }
}
