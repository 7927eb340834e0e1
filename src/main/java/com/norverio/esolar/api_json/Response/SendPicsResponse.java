/*
 * Maps a picture-upload reply into an int data value, an int error code and a message string; a
 * key that is missing leaves 0 or null.
 */
package com.norverio.esolar.api_json.Response;

import com.google.gson.annotations.SerializedName;

public class SendPicsResponse {

    /**
     * Read as an int: 1.0 becomes 1, but 1.5 or a non-numeric value makes Gson reject the whole
     * reply.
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
