package com.norverio.esolar.model;

import java.util.List;

/**
 * 日发电量: rows of [time, power] and the day's sum.
 */
public class DayEnergy {
    /**
     * Each row is a list of strings: entry 0 is the time and entry 1 the power. The sum is kept as
     * a string too.
     */
    private String sum;
    private List<List<String>> data;

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public List<List<String>> getData() {
        return data;
    }

    public void setData(List<List<String>> data) {
        this.data = data;
    }
}
