/*
 * Gson target for a registration result: a numeric i_result plus g_UID and i_ID strings. The
 * setters return this.
 */
package com.norverio.esolar.api_json.bean;

import com.google.gson.annotations.SerializedName;

public class RegisterData {
    @SerializedName("i_result")
    private int i_result;
    @SerializedName("g_UID")
    private String g_UID;
    @SerializedName("i_ID")
    private String i_ID;

    public String getG_UID() {
        return g_UID;
    }

    public RegisterData setG_UID(String g_UID) {
        this.g_UID = g_UID;
        return this;
    }

    public String getI_ID() {
        return i_ID;
    }

    public RegisterData setI_ID(String i_ID) {
        this.i_ID = i_ID;
        return this;
    }

    public int getI_result() {
        return i_result;
    }

    public RegisterData setI_result(int i_result) {
        this.i_result = i_result;
        return this;
    }

    @Override
    public String toString() {
        return "RegisterData{" +
                "g_UID='" + g_UID + '\'' +
                ", i_ID='" + i_ID + '\'' +
                ", i_result=" + i_result +
                '}';
    }
}
