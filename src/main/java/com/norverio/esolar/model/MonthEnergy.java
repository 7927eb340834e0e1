package com.norverio.esolar.model;

import java.util.List;
import java.util.Map;

/**
 * 月发电量: day number to energy, the days of the month, and the month's sum.
 */
public class MonthEnergy {
    private String sum;
    private Map<String, String> data;
    private List<Integer> monthList;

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

    public List<Integer> getMonthList() {
        return monthList;
    }

    public void setMonthList(List<Integer> monthList) {
        this.monthList = monthList;
    }
}
