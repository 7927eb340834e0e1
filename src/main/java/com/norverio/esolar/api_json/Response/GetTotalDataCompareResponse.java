/*
 * Describes a total-data comparison reply for Gson. The outer object pairs an int error code and a
 * message with one ResponeDataBean. That bean holds string fields for date, item id, sequence and
 * value text, a double sum, and the Keys and Values row lists. Each @SerializedName fixes the JSON
 * key a field is read from, so the Java names can change freely while the key strings must match
 * the server exactly.
 */
package com.norverio.esolar.api_json.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetTotalDataCompareResponse {

    @SerializedName("Respone_data")
    private ResponeDataBean ResponeData;
    /**
     * An absent key leaves the default 0, so a missing code and a code of 0 look the same to a
     * caller.
     */
    @SerializedName("Respone_error_code")
    private int ResponeErrorCode;
    @SerializedName("Respone_error_msg")
    private String ResponeErrorMsg;

    public ResponeDataBean getResponeData() {
        return ResponeData;
    }

    public void setResponeData(ResponeDataBean ResponeData) {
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

    public static class ResponeDataBean {

        @SerializedName("DateStr")
        private String DateStr;
        @SerializedName("ItemId")
        private String ItemId;
        @SerializedName("SEQ")
        private String SEQ;
        /**
         * A reply without SUM leaves 0.0, which is the same value a real zero sum gives.
         */
        @SerializedName("SUM")
        private double SUM;
        @SerializedName("ValueStr")
        private String ValueStr;
        @SerializedName("Keys")
        private List<List<Object>> Keys;
        /**
         * Rows of untyped JSON values; with Gson's default settings a string stays a String and a
         * number such as 12 becomes the Double 12.0.
         */
        @SerializedName("Values")
        private List<List<Object>> Values;

        public String getSEQ() {
            return SEQ;
        }

        public void setSEQ(String SEQ) {
            this.SEQ = SEQ;
        }

        public String getItemId() {
            return ItemId;
        }

        public void setItemId(String ItemId) {
            this.ItemId = ItemId;
        }

        public double getSUM() {
            return SUM;
        }

        public void setSUM(double SUM) {
            this.SUM = SUM;
        }

        public String getDateStr() {
            return DateStr;
        }

        public void setDateStr(String DateStr) {
            this.DateStr = DateStr;
        }

        public String getValueStr() {
            return ValueStr;
        }

        public void setValueStr(String ValueStr) {
            this.ValueStr = ValueStr;
        }

        /**
         * Hands out the stored list itself, not a copy, and it is null when the reply has no Keys
         * entry.
         */
        public List<List<Object>> getKeys() {
            return Keys;
        }

        public void setKeys(List<List<Object>> Keys) {
            this.Keys = Keys;
        }

        public List<List<Object>> getValues() {
            return Values;
        }

        public void setValues(List<List<Object>> Values) {
            this.Values = Values;
        }
    }
}
