/*
 * Holds a month efficiency reply decoded by Gson: an envelope code and message around one data
 * object with date text, an item id, a sequence string, a numeric sum and two nested lists. Keys
 * and Values are lists of lists of Object, so the element types come from the JSON at parse time,
 * not from this class. Missing keys leave null for objects and 0 or 0.0 for primitives.
 */
package com.norverio.esolar.api_json.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The month efficiency reply. It has the same layout as the month energy reply.
 */
public class GetMonthEfficiencyResponse {

    /**
     * Null when "Respone_data" is absent or JSON null, so check it before reading the nested
     * getters.
     */
    @SerializedName("Respone_data")
    private ResponeDataBean ResponeData;
    /**
     * A missing key reads as 0, the same as an explicit 0.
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

        /**
         * DateStr, ItemId and SEQ are kept as raw strings; nothing here parses or checks them.
         */
        @SerializedName("DateStr")
        private String DateStr;
        @SerializedName("ItemId")
        private String ItemId;
        @SerializedName("SEQ")
        private String SEQ;
        /**
         * SUM is a double, so a fractional sum such as 12.5 parses.
         */
        @SerializedName("SUM")
        private double SUM;
        @SerializedName("ValueStr")
        private String ValueStr;
        /**
         * With Gson's default handling of Object, a JSON number in these lists becomes a Double (7
         * reads as 7.0), a string stays a String, and a nested object becomes a map, so each
         * element must be checked or cast when read.
         */
        @SerializedName("Keys")
        private List<List<Object>> Keys;
        /**
         * Parsed the same way as Keys; nothing here checks that the two lists have matching sizes.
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
         * Returns the stored list itself, so changes made through it alter this object.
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
