/*
 * Describes a total energy reply for Gson. The outer class wraps the error code and message around
 * one ResponeDataBean that carries the summed value, identifying strings and the Keys and Values
 * rows. Fields are matched to JSON by their @SerializedName keys, not by the Java names, and any
 * key missing from the reply leaves its field at null or zero.
 */
package com.norverio.esolar.api_json.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetTotalEnergyResponse {

    @SerializedName("Respone_data")
    private ResponeDataBean ResponeData;
    /**
     * Being a primitive int, this reads 0 both when the server sends 0 and when it sends no code
     * at all.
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
        /**
         * A string field: a numeric item id such as 42 is read as "42", and a JSON null leaves it
         * null.
         */
        @SerializedName("ItemId")
        private String ItemId;
        @SerializedName("SEQ")
        private String SEQ;
        /**
         * SUM is a double so fractional energy totals parse.
         */
        @SerializedName("SUM")
        private double SUM;
        @SerializedName("ValueStr")
        private String ValueStr;
        @SerializedName("Keys")
        private List<List<Object>> Keys;
        /**
         * Holds one list per row, each with mixed JSON values; with Gson's default settings a
         * number such as 3 reads as the Double 3.0.
         */
        @SerializedName("Values")
        private List<List<Object>> Values;

        public String getDateStr() {
            return DateStr;
        }

        public void setDateStr(String DateStr) {
            this.DateStr = DateStr;
        }

        public String getItemId() {
            return ItemId;
        }

        public void setItemId(String ItemId) {
            this.ItemId = ItemId;
        }

        public String getSEQ() {
            return SEQ;
        }

        public void setSEQ(String SEQ) {
            this.SEQ = SEQ;
        }

        public double getSUM() {
            return SUM;
        }

        public void setSUM(double SUM) {
            this.SUM = SUM;
        }

        public String getValueStr() {
            return ValueStr;
        }

        public void setValueStr(String ValueStr) {
            this.ValueStr = ValueStr;
        }

        /**
         * Returns the stored list itself, so a caller who edits it also changes what later getKeys
         * calls return.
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
