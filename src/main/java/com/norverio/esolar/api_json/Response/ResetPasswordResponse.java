/*
 * Maps a password-reset reply whose data, error code and message Gson reads into two ints and a
 * string; any missing key leaves 0 or null.
 */
package com.norverio.esolar.api_json.Response;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordResponse {

    /**
     * An int, so an object or a non-numeric string under Respone_data makes Gson fail the whole
     * parse.
     */
    @SerializedName("Respone_data")
    private int ResponeData;
    @SerializedName("Respone_error_code")
    private int ResponeErrorCode;
    @SerializedName("Respone_error_msg")
    private String ResponeErrorMsg;

    public int getResponeData() {
        return ResponeData;
    }

    public void setResponeData(int ResponeData) {
        this.ResponeData = ResponeData;
    }

    public int getResponeErrorCode() {
        return ResponeErrorCode;
    }

    public void setResponeErrorCode(int ResponeErrorCode) {
        this.ResponeErrorCode = ResponeErrorCode;
    }

    public String getResponeErrorMsg() {
        return ResponeErrorMsg;
    }

    public void setResponeErrorMsg(String ResponeErrorMsg) {
        this.ResponeErrorMsg = ResponeErrorMsg;
    }
}
