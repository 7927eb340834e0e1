package com.norverio.esolar.model;

import com.google.gson.annotations.SerializedName;

/**
 * 时区: Text is shown in the list (it holds the UTC offset), TimeZoneId is what a plant stores.
 */
public class Zone {
    /**
     * TimeZoneId is the value saved with a plant. Text is only a label for the list.
     */
    @SerializedName("TimeZoneId")
    private String timeZoneId;
    @SerializedName("Text")
    private String text;

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public String getText() {
        return text;
    }
}
