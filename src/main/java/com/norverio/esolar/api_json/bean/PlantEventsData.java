/*
 * Gson target for one page of plant events. It holds the total count, page index and page count as
 * strings, the events themselves under data, and an error code and message. Setters return this;
 * there is no toString, so logging an instance prints only the default object text.
 */
package com.norverio.esolar.api_json.bean;

import com.google.gson.annotations.SerializedName;
import com.norverio.esolar.model.PlantEvent;

import java.util.List;

public class PlantEventsData {
    @SerializedName("count")
    String count;
    @SerializedName("pageIndex")
    String pageIndex;
    @SerializedName("pageCount")
    String pageCount;
    @SerializedName("data")
    List<PlantEvent> plantEvents;
    @SerializedName("errorCode")
    String errorCode;
    @SerializedName("errorMsg")
    String errorMsg;

    public String getCount() {
        return count;
    }

    public PlantEventsData setCount(String count) {
        this.count = count;
        return this;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public PlantEventsData setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public String getPageCount() {
        return pageCount;
    }

    public PlantEventsData setPageCount(String pageCount) {
        this.pageCount = pageCount;
        return this;
    }

    public List<PlantEvent> getPlantEvents() {
        return plantEvents;
    }

    public PlantEventsData setPlantEvents(List<PlantEvent> plantEvents) {
        this.plantEvents = plantEvents;
        return this;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public PlantEventsData setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public PlantEventsData setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }
}
