/*
 * Holds a month energy reply decoded by Gson: an error code and message wrap one data object with
 * a date string, an item id, a sequence string, a double sum, a value string and two lists of
 * lists. Those lists hold untyped elements whose Java types Gson picks from the JSON, so readers
 * inspect each element before using it. Absent keys leave null for references and 0 or 0.0 for
 * primitives.
 */
package com.norverio.esolar.api_json.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The month energy reply. It is shaped like the month efficiency reply.
 */
public class GetMonthEnergyResponse {

    /**
     * Null if the reply lacks "Respone_data" or sends null, so guard before calling the nested
     * getters.
     */
    @SerializedName("Respone_data")
    private ResponeDataBean ResponeData;
    /**
     * Primitive int, so an absent key and an explicit 0 both read as 0.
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
         * These strings are stored as sent, with no parsing of the date or the sequence text.
         */
        @SerializedName("DateStr")
        private String DateStr;
        @SerializedName("ItemId")
        private String ItemId;
        @SerializedName("SEQ")
        private String SEQ;
        /**
         * Double, so a sum such as 12.5 is kept whole; a missing key reads as 0.0.
         */
        @SerializedName("SUM")
        private double SUM;
        /**
         * Kept as one raw string, separate from the Values lists; nothing here links the two.
         */
        @SerializedName("ValueStr")
        private String ValueStr;
        /**
         * Under Gson's default Object handling, numbers arrive as Double (3 becomes 3.0), strings
         * as String, and nested objects as maps, so each element needs an instanceof check or a
         * cast.
         */
        @SerializedName("Keys")
        private List<List<Object>> Keys;
        /**
         * Read like Keys; no check keeps the inner list lengths equal to those of Keys.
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

        public List<List<Object>> getKeys() {
            return Keys;
        }

        public void setKeys(List<List<Object>> Keys) {
            this.Keys = Keys;
        }

        /**
         * Hands back the stored list, not a copy, so edits through it reach this object.
         */
        public List<List<Object>> getValues() {
            return Values;
        }

        public void setValues(List<List<Object>> Values) {
            this.Values = Values;
        }
    }
}
