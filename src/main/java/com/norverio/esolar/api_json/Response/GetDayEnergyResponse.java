/*
 * Gson data holder for a daily energy reply, using the same envelope as the efficiency reply: an
 * int error code, Respone_error_msg text and a ResponeDataBean payload. The payload has text
 * labels, a double SUM, a loosely typed Keys list and a Values table of strings. Setters return
 * void, so values are set one statement at a time.
 */
package com.norverio.esolar.api_json.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetDayEnergyResponse {

    @SerializedName("Respone_data")
    private ResponeDataBean ResponeData;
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
         * A double, so fractional totals parse.
         */
        @SerializedName("SUM")
        private double SUM;
        @SerializedName("ValueStr")
        private String ValueStr;
        /**
         * The wildcard type lets Gson fill this as a list of plain objects, so numbers come back
         * as Double and callers must cast each element.
         */
        @SerializedName("Keys")
        private List<?> Keys;
        /**
         * Values holds strings, so JSON numbers in these rows arrive as text (12.5 becomes "12.5")
         * and must be parsed before any arithmetic.
         */
        @SerializedName("Values")
        private List<List<String>> Values;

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

        public List<?> getKeys() {
            return Keys;
        }

        public void setKeys(List<?> Keys) {
            this.Keys = Keys;
        }

        public List<List<String>> getValues() {
            return Values;
        }

        public void setValues(List<List<String>> Values) {
            this.Values = Values;
        }
    }
}
