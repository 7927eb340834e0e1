/*
 * Holds a paged list reply decoded by Gson: an envelope with a code and a message around an inner
 * object that carries a list of Inverter entries, the count, the page index, the page count, and
 * its own error code and message. Each setter returns the object it was called on, so calls chain,
 * e.g. new GetInvertersResponse().setData(d).setRespone_error_code("0"). All counts and codes are
 * strings, so callers parse them and must handle null when a key is missing.
 */
package com.norverio.esolar.api_json.Response;

import com.google.gson.annotations.SerializedName;
import com.norverio.esolar.model.Inverter;

import java.util.List;

public class GetInvertersResponse {
    /**
     * The annotation applies to the field below despite the blank line, mapping it to the key
     * "Respone_data".
     */
    @SerializedName("Respone_data")

    InverterData data;

    /**
     * A string, so a numeric JSON code such as 0 is kept as the text "0"; compare it with equals
     * on strings, not as an int.
     */
    @SerializedName("Respone_error_code")
    String Respone_error_code;

    /**
     * Mapped to "error_msg", not "Respone_error_msg"; a reply that sends only the latter leaves
     * this null.
     */
    @SerializedName("error_msg")
    String Respone_error_msg;

    public InverterData getData() {
        return data;
    }

    public GetInvertersResponse setData(InverterData data) {
        this.data = data;
        return this;
    }

    public String getRespone_error_code() {
        return Respone_error_code;
    }

    public GetInvertersResponse setRespone_error_code(String respone_error_code) {
        Respone_error_code = respone_error_code;
        return this;
    }

    public String getRespone_error_msg() {
        return Respone_error_msg;
    }

    public GetInvertersResponse setRespone_error_msg(String respone_error_msg) {
        Respone_error_msg = respone_error_msg;
        return this;
    }

    /**
     * InverterData declares no toString, so the data part prints as Object's default class name
     * and hash, not its contents.
     */
    @Override
    public String toString() {
        return "SharingPlantResponse{" +
                "data=" + data +
                ", Respone_error_code='" + Respone_error_code + '\'' +
                ", Respone_error_msg='" + Respone_error_msg + '\'' +
                '}';
    }

    /**
     * Carries the page of results together with its own errorCode and errorMsg, which are separate
     * from the envelope's code and message.
     */
    public class InverterData{
        /**
         * Filled from the inner key "data"; it is null when the key is absent, and getInverterList
         * returns the list itself, so edits through it change this object.
         */
        @SerializedName("data")
        List<Inverter> inverterList;

        /**
         * Count and page numbers are strings: Integer.parseInt("12") gives 12, but parseInt on a
         * missing (null) value throws NumberFormatException.
         */
        @SerializedName("count")
        String count;

        @SerializedName("pageIndex")
        String pageIndex;

        @SerializedName("pageCount")
        String pageCount;

        @SerializedName("errorCode")
        String errorCode;

        @SerializedName("errorMsg")
        String errorMsg;

        public String getCount() {
            return count;
        }

        public InverterData setCount(String count) {
            this.count = count;
            return this;
        }

        public String getPageIndex() {
            return pageIndex;
        }

        public InverterData setPageIndex(String pageIndex) {
            this.pageIndex = pageIndex;
            return this;
        }

        public String getPageCount() {
            return pageCount;
        }

        public InverterData setPageCount(String pageCount) {
            this.pageCount = pageCount;
            return this;
        }

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<Inverter> getInverterList() {
            return inverterList;
        }

        public InverterData setInverterList(List<Inverter> inverterList) {
            this.inverterList = inverterList;
            return this;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public InverterData setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public InverterData setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }
    }


}
