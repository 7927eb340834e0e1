/*
 * Carries a result of three string fields, data, error_code and error_msg, which Gson fills from
 * the JSON keys of the same names. A key absent from the JSON leaves its field null.
 */
package com.norverio.esolar.model;

import com.google.gson.annotations.SerializedName;

public class ComparePwdResult {

    @SerializedName("data")
    String data;
    @SerializedName("error_code")
    String error_code;
    @SerializedName("error_msg")
    String error_msg;

    public String getError_code() {
        return error_code;
    }

    /**
     * Each setter returns this, so calls can be chained, as in new
     * ComparePwdResult().setError_code(c).setError_msg(m).
     */
    public ComparePwdResult setError_code(String error_code) {
        this.error_code = error_code;
        return this;
    }

    public String getError_msg() {
        return error_msg;
    }

    public ComparePwdResult setError_msg(String error_msg) {
        this.error_msg = error_msg;
        return this;
    }

    public String getData() {
        return data;
    }

    public ComparePwdResult setData(String data) {
        this.data = data;
        return this;
    }

    /**
     * A null field prints as the word null inside the quotes, so an empty instance shows
     * data='null', error_code='null', error_msg='null'.
     */
    @Override
    public String toString() {
        return "ComparePwdResult{" +
                "data='" + data + '\'' +
                ", error_code='" + error_code + '\'' +
                ", error_msg='" + error_msg + '\'' +
                '}';
    }
}
