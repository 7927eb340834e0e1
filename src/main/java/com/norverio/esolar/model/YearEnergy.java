package com.norverio.esolar.model;

import java.util.Map;

/**
 * 年发电量: month number to energy, and the year's sum.
 */
public class YearEnergy {
    private String sum;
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
