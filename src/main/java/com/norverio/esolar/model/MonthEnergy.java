package com.norverio.esolar.model;

import java.util.List;

/**
 * 月发电量: day number to energy, the days of the month, and the month's sum.
 */
public class MonthEnergy extends TotalEnergy {
    /**
     * Holds the day numbers of the month. The day-to-energy map and the sum come from TotalEnergy.
     */
    private List<Integer> monthList;

    public List<Integer> getMonthList() {
        return monthList;
    }

    public void setMonthList(List<Integer> monthList) {
        this.monthList = monthList;
    }
}
