/*
 * Gson target for one page of plants, with count, page index and page count as strings, the plants
 * under data, and an error code and message. SharingPlantResponse carries it under Respone_data.
 * Setters return this, and toString prints every field, including each plant in the list.
 */
package com.norverio.esolar.api_json.bean;

import com.google.gson.annotations.SerializedName;
import com.norverio.esolar.model.Plant;

import java.util.List;

public class ResponseData {

    @SerializedName("count")
    String count;
    @SerializedName("pageIndex")
    String pageIndex;
    @SerializedName("pageCount")
    String pageCount;
    @SerializedName("data")
    List<Plant> plant;
    @SerializedName("errorCode")
    String errorCode;
    @SerializedName("errorMsg")
    String errorMsg;

    public String getCount() {
        return count;
    }

    public ResponseData setCount(String count) {
        this.count = count;
        return this;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public ResponseData setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public String getPageCount() {
        return pageCount;
    }

    public ResponseData setPageCount(String pageCount) {
        this.pageCount = pageCount;
        return this;
    }

    public List<Plant> getPlant() {
        return plant;
    }

    public ResponseData setPlant(List<Plant> plant) {
        this.plant = plant;
        return this;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public ResponseData setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ResponseData setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    @Override
    public String toString() {
        // Joining plant calls the list's toString, which calls toString on each Plant, so a long
        // page gives a long log line.
        return "ResponseData{" +
                "count='" + count + '\'' +
                ", pageIndex='" + pageIndex + '\'' +
                ", pageCount='" + pageCount + '\'' +
                ", plant=" + plant +
                ", errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
