/*
 * Turns a DayEnergy result into chart data. The sum string is passed through unchanged. Each data
 * row becomes an "HH:mm" label from its first element and a float from its second, in row order,
 * so the two lists always have the same length.
 */
package com.norverio.esolar.ui.viewmodel;

import com.norverio.esolar.model.DayEnergy;

import java.util.ArrayList;
import java.util.List;

public class DayEnergyViewModel {
    private String sum;
    private List<String> xTextArray;
    private List<Float> yValueArray;
    private Integer mTime_min;
    private final ArrayList<String> temTextArray;

    public List<String> getxTextArray() {
        return xTextArray;
    }

    public List<Float> getyValueArray() {
        return yValueArray;
    }

    public String getSum() {
        return sum;
    }

    public DayEnergyViewModel(DayEnergy dayEnergy) {
        this.sum = dayEnergy.getSum();
        List<List<String>> values = dayEnergy.getData();
        xTextArray = new ArrayList<>();
        temTextArray = new ArrayList<>();
        yValueArray = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            List<String> data = values.get(i);
            String time = data.get(0);
            // Only the text from index 11 onward is read and split on colons. A tail of "8:5:00"
            // gives hour 8 and minute 5, and the label "08:05".
            Integer time_hour = Integer.valueOf(time.substring(11, time.length()).split(":")[0]);
            mTime_min = Integer.valueOf(time.substring(11, time.length()).split(":")[1]);
            String min = String.valueOf(mTime_min);
            // Single-digit minutes and hours get a leading zero.
            if (min.length() == 1) {
                min = "0" + min;
            }
            String hour = String.valueOf(time_hour);
            if (hour.length() == 1) {
                hour = "0" + hour;
            }
            String t = hour + ":" + min;
            xTextArray.add(t);
            // A value that is not a number makes Float.valueOf throw NumberFormatException, so the
            // model is not built.
            float value = Float.valueOf(data.get(1));
            yValueArray.add(value);
        }

    }
}
