/*
 * Copies a TotalEnergy map into parallel label and value lists for a single-series chart, keeping
 * the map's iteration order and passing its sum through as text.
 */
package com.norverio.esolar.ui.viewmodel;

import com.norverio.esolar.model.TotalEnergy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TotalEnergyViewModel {
    private List<String> xTextArray;
    private List<Float> yValueArray;
    private String sum;

    public TotalEnergyViewModel(TotalEnergy totalEnergy) {
        xTextArray = new ArrayList<>();
        yValueArray = new ArrayList<>();
        for (Map.Entry<String, String> entry : totalEnergy.getData().entrySet()) {
            xTextArray.add(entry.getKey());
            // Each value must parse as a float, or Float.valueOf throws NumberFormatException.
            yValueArray.add(Float.valueOf(entry.getValue()));
        }
        sum = totalEnergy.getSum();
    }

    public List<String> getxTextArray() {
        return xTextArray;
    }

    public List<Float> getyValueArray() {
        return yValueArray;
    }

    public String getSum() {
        return sum;
    }
}
