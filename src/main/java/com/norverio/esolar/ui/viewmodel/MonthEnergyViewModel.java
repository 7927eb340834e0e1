/*
 * Turns a month-to-energy map into parallel x labels and y values for a chart, one pair per month
 * in getMonthList order, and keeps the total text as given.
 */
package com.norverio.esolar.ui.viewmodel;

import com.norverio.esolar.model.MonthEnergy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MonthEnergyViewModel {
    private List<Float> yValueArray;
    private List<String> xTextArray;
    private String sum;

    public MonthEnergyViewModel(MonthEnergy monthEnergy) {
        sum = monthEnergy.getSum();
        xTextArray = new ArrayList<>();
        yValueArray = new ArrayList<>();
        Map<String, String> map = monthEnergy.getData();
        List<Integer> integerList = monthEnergy.getMonthList();
        for (int i = 0; i < integerList.size(); i++) {
            xTextArray.add(String.valueOf(integerList.get(i)));
            // Months missing from the map plot as 0, and present values are parsed with
            // Float.valueOf. Months 1, 2 and 3 with data {2: 12.5} give 0, 12.5, 0.
            if (!map.containsKey(String.valueOf(integerList.get(i)))) {
                yValueArray.add(0.0f);
            } else {
                yValueArray.add(Float.valueOf(map.get(String.valueOf(integerList.get(i)))));
            }
        }
    }

    public String getSum() {
        return sum;
    }

    public List<Float> getyValueArray() {
        return yValueArray;
    }

    public List<String> getxTextArray() {
        return xTextArray;
    }
}
