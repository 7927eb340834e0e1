package com.norverio.esolar.model;

import com.google.gson.annotations.SerializedName;

/**
 * 币种: Text is shown in the tariff list, Value is what a plant stores.
 */
public class Currency {
    /**
     * Gson fills these fields from the portal's capitalised keys Text and Value.
     */
    @SerializedName("Text")
    private String text;
    @SerializedName("Value")
    private String value;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
