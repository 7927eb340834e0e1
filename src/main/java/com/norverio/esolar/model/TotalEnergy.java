package com.norverio.esolar.model;

import java.util.Map;

/**
 * 总发电量: year to energy, and the sum over all years.
 */
public class TotalEnergy {
    private String sum;
    /**
     * Maps the x-axis label to its energy, both as strings. Here that is a year; in subclasses it
     * is a month or a day.
     */
    private Map<String, String> data;

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
