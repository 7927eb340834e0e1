/*
 * Holds a reply whose payload is one string read from "Respone_data", together with an int error
 * code and an error message; absent keys leave the strings null and the code 0.
 */
package com.norverio.esolar.api_json.Response;

import com.google.gson.annotations.SerializedName;

public class GetNewAppVersionResponse {

    /**
     * Gson reads a JSON number here as text, so 3 becomes "3", but a JSON object or array under
     * this key makes the parse fail with a JsonSyntaxException.
     */
    @SerializedName("Respone_data")
    private String ResponeData;
    @SerializedName("Respone_error_code")
    private int ResponeErrorCode;
    @SerializedName("Respone_error_msg")
    private String ResponeErrorMsg;

    public String getResponeData() {
        return ResponeData;
    }

    public void setResponeData(String ResponeData) {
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
