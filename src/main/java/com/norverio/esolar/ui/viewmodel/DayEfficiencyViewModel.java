/*
 * Turns a day of efficiency readings, each with a name, timestamp and value, into multi-series
 * chart data. The constructor keeps only readings whose name is in snList, or every name when
 * snList is null. It builds "HH:mm" x labels from all readings in first-seen order, then one y
 * list per kept name, aligned to those labels. The series names and colors are built in the same
 * order, so index i of yArray, snArray and colorArray describes one series.
 */
package com.norverio.esolar.ui.viewmodel;

import com.google.gson.internal.LinkedTreeMap;
import com.norverio.esolar.model.DayEfficiency;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lecho.lib.hellocharts.util.ChartUtils;

public class DayEfficiencyViewModel {

    private List<String> xArray;
    /**
     * One list per series, each exactly as long as xArray.
     */
    private List<List<Float>> yArray;
    private List<Integer> colorArray;
    private List<String> snArray;
    /**
     * Working label list built in the first pass, then copied into xArray.
     */
    private List<String> xTime;

    public List<String> getxArray() {
        return xArray;
    }

    public List<List<Float>> getyArray() {
        return yArray;
    }

    public List<Integer> getColorArray() {
        return colorArray;
    }

    public List<String> getSnArray() {
        return snArray;
    }

    public DayEfficiencyViewModel(DayEfficiency dayEfficiency, List<String> snList) {

        // Distinct names in order of first appearance; they are used only when snList is null.
        List<String> allSnList = new ArrayList<>();
        for (int i = 0; i < dayEfficiency.getData().size(); i++) {
            if (!allSnList.contains(dayEfficiency.getData().get(i).getName())) {
                allSnList.add(dayEfficiency.getData().get(i).getName());
            }

        }

        xArray = new ArrayList<>();
        yArray = new ArrayList<>();
        colorArray = new ArrayList<>();
        snArray = new ArrayList<>();
        xTime = new ArrayList<>();

        List<String> temp_sn = new ArrayList<>();
        if (snList == null) {
            for (int i = 0; i < allSnList.size(); i++) {
                temp_sn.add(allSnList.get(i));
            }
        } else {
            // A name in snList with no readings produces no series. A duplicated name adds its
            // readings twice, but the later map put on the same time key makes that harmless.
            temp_sn.addAll(snList);
        }

        List<DayEfficiency.Item> totalEfficiencyList = dayEfficiency.getData();
        List<DayEfficiency.Item> temp_totalEfficiencyList = new ArrayList<>();
        for (int i = 0; i < totalEfficiencyList.size(); i++) {
            for (int j = 0; j < temp_sn.size(); j++) {
                if (totalEfficiencyList.get(i).getName().equals(temp_sn.get(j))) {
                    temp_totalEfficiencyList.add(totalEfficiencyList.get(i));
                }
            }

            // Labels come from every reading, not only the kept ones. A time seen only for an
            // excluded name still gets a column, with 0 in every series.
            String time = totalEfficiencyList.get(i).getTime();
            // Only the text from index 11 onward is read and split on colons. A tail of "8:5:00"
            // gives hour 8, minute 5 and the label "08:05". A shorter timestamp, or one with no
            // colon, throws.
            Integer time_hour = Integer.valueOf(time.substring(11, time.length()).split(":")[0]);
            Integer time_min = Integer.valueOf(time.substring(11, time.length()).split(":")[1]);
            String min = String.valueOf(time_min);
            // Single-digit minutes and hours get a leading zero, so 8:05 becomes "08:05".
            if (min.length() == 1) {
                min = "0" + min;
            }
            String hour = String.valueOf(time_hour);
            if (hour.length() == 1) {
                hour = "0" + hour;
            }
            if (!xTime.contains(hour + ":" + min)) {
                xTime.add(hour + ":" + min);
            }
        }
        xArray.addAll(xTime);
        // The filtered readings replace the data on the passed DayEfficiency, so the caller's
        // object is changed.
        dayEfficiency.setData(temp_totalEfficiencyList);

        // Gson's LinkedTreeMap iterates in insertion order, so series follow the order in which
        // names first occur among the kept readings.
        Map<String, Map<String, Float>> data = new LinkedTreeMap();
        Map<String, Map<Integer, float[]>> data2 = new LinkedTreeMap();
        for (int i = 0; i < dayEfficiency.getData().size(); i++) {
            DayEfficiency.Item item = dayEfficiency.getData().get(i);
            Map<String, Float> floatMap = data.get(item.getName());
            if (floatMap == null) {
                floatMap = new LinkedTreeMap();
                data.put(item.getName(), floatMap);
            }
            // A repeated name and timestamp keeps only the last value.
            floatMap.put(item.getTime(), item.getValue());
        }

        for (Map.Entry<String, Map<String, Float>> entry : data.entrySet()) {
            Map<Integer, float[]> map = new LinkedTreeMap();
            // Each name's y values sit at the index of their time label, and 0 where the name has
            // no value at a time.
            List<Float> Y = new ArrayList<>(Collections.nCopies(xArray.size(), 0f));
            for (Map.Entry<String, Float> floatEntry : entry.getValue().entrySet()) {
                String time = floatEntry.getKey();
                Integer time_hour = Integer.valueOf(time.substring(11, time.length()).split(":")[0]);
                Integer time_min = Integer.valueOf(time.substring(11, time.length()).split(":")[1]);
                float value = floatEntry.getValue();
                // Formatting with %02d rebuilds the label the first pass made for this same
                // reading, so indexOf finds its column. For example, hour 8 and minute 5 map to
                // "08:05".
                Y.set(xArray.indexOf(String.format(Locale.US, "%02d:%02d", time_hour, time_min)), floatEntry.getValue());

                // Readings are also grouped by hour into six-slot arrays. A minute value not
                // listed in the switch is not stored.
                float[] valueArray = map.get(time_hour);
                if (valueArray == null) {
                    valueArray = new float[6];
                    map.put(time_hour, valueArray);
                }

                // one slot per 10 minutes of the hour
                switch (time_min) {
                    case 0:
                        valueArray[0] = value;
                        break;
                    case 10:
                        valueArray[1] = value;
                        break;
                    case 20:
                        valueArray[2] = value;
                        break;
                    case 30:
                        valueArray[3] = value;
                        break;
                    case 40:
                        valueArray[4] = value;
                        break;
                    case 50:
                        valueArray[5] = value;
                        break;
                }
            }

            yArray.add(Y);
            data2.put(entry.getKey(), map);
        }


        // data2 gets its keys in the same order as data, so snArray[i] and the color from
        // ChartUtils.nextColor both belong to yArray[i].
        for (Map.Entry<String, Map<Integer, float[]>> entry : data2.entrySet()) {
            snArray.add(entry.getKey());
            colorArray.add(ChartUtils.nextColor());
            Map<Integer, float[]> map = entry.getValue();
            for (Map.Entry<Integer, float[]> entry1 : map.entrySet()) {

            }

        }
    }

}
