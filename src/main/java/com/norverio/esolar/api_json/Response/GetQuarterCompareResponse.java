/*
 * Describes a quarter comparison reply as Gson decodes it. The outer class holds the error code,
 * the error message and one nested ResponeDataBean, which carries a date string, an item id, a
 * sequence value, a sum, a value string and two row lists. Each @SerializedName ties a field to
 * its JSON key, so a field can be renamed without changing the JSON it matches, but editing a key
 * string stops that value from being read.
 */
package com.norverio.esolar.api_json.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetQuarterCompareResponse {

    @SerializedName("Respone_data")
    private ResponeDataBean ResponeData;
    /**
     * Declared int, so a reply without this key leaves 0, and a non-integral number such as 1.5
     * makes Gson reject the whole reply.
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
        /**
         * Held as text: a JSON number such as 3 is read as the string "3", so compare it as a
         * string or parse it first.
         */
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
         * Each inner list is one row of mixed JSON values; with Gson's default settings numbers
         * arrive as Double, so 5 reads as 5.0 and needs a cast.
         */
        @SerializedName("Keys")
        private List<List<Object>> Keys;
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
         * Returns the stored list itself rather than a copy, so changes made by the caller show up
         * in this object.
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
