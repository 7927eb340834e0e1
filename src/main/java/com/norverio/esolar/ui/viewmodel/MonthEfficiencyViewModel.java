/*
 * Builds chart series of daily values for several named series. It chooses which names to show,
 * keeps only their items in the passed MonthEfficiency, and arranges the values into one row per
 * day label with one column per name. snArray, colorArray and the column positions in yArray share
 * one order, taken from the data map's entry order.
 */
package com.norverio.esolar.ui.viewmodel;

import com.google.gson.internal.LinkedTreeMap;
import com.norverio.esolar.model.MonthEfficiency;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.util.ChartUtils;

public class MonthEfficiencyViewModel {
    private List<String> xArray;
    private List<String> snArray;
    private List<List<Float>> yArray;
    private List<Integer> colorArray;

    public MonthEfficiencyViewModel(MonthEfficiency monthEfficiency, List<String> snList) {

        // Distinct names, kept in the order they first appear.
        List<String> allSnList = new ArrayList<>();
        for (int i = 0; i < monthEfficiency.getData().size(); i++) {
            if ((!allSnList.contains(monthEfficiency.getData().get(i).getName()))) {
                allSnList.add(monthEfficiency.getData().get(i).getName());
            }
        }

        List<String> temp_sn = new ArrayList<>();
        // Without an explicit selection, the first six names are used, or all of them if there are
        // fewer.
        if (snList == null) {
            int index = 1;
            for (int i = 0; i < allSnList.size(); ) {
                if (index > 6)
                    break;
                temp_sn.add(allSnList.get(i));
                i++;
                index++;
            }
        } else {
            temp_sn.addAll(snList);
        }
        List<MonthEfficiency.Item> totalEfficiencyList = monthEfficiency.getData();
        List<MonthEfficiency.Item> temp_totalEfficiencyList = new ArrayList<>();
        for (int i = 0; i < totalEfficiencyList.size(); i++) {
            for (int j = 0; j < temp_sn.size(); j++) {
                // An item is copied once for each matching selection entry; items whose names are
                // outside the selection are dropped.
                if (totalEfficiencyList.get(i).getName().equals(temp_sn.get(j))) {
                    temp_totalEfficiencyList.add(totalEfficiencyList.get(i));
                }
            }
        }
        // Overwrites the caller's data list with the filtered one.
        monthEfficiency.setData(temp_totalEfficiencyList);


        yArray = new ArrayList<>();
        colorArray = new ArrayList<>();
        snArray = new ArrayList<>();
        xArray = new ArrayList<>();
        for (int j = 0; j < monthEfficiency.getIntegerList().size(); j++) {
            xArray.add(String.valueOf(monthEfficiency.getIntegerList().get(j)));
        }
        // consider data don't contain all days, fill y axis empty with 0.0f
        Map<String, List<Float>> data = new LinkedTreeMap<>();
        for (int i = 0; i < monthEfficiency.getData().size(); i++) {
            MonthEfficiency.Item item = monthEfficiency.getData().get(i);
            // The first time a name is seen it gets a zero-filled list as long as xArray; later
            // items with the same name write into that list.
            List<Float> floatList = data.get(item.getName());
            if (null == floatList) {
                floatList = new ArrayList<>();
                for (int j = 0; j < xArray.size(); j++) {
                    floatList.add(0.0f);
                }
                data.put(item.getName(), floatList);
            }
            for (int j = 0; j < xArray.size(); j++) {
                // The day is matched as text against the labels, so a day not among the labels is
                // dropped, and a repeated day keeps the later value.
                if (item.getDay().equals(xArray.get(j))) {
                    floatList.set(j, item.getValue());
                }
            }
        }


        // yArray gets one row per day label, each with one zero slot per name, before any values
        // are copied in.
        for (int i = 0; i < monthEfficiency.getIntegerList().size(); i++) {
            List<Float> floatList = new ArrayList<>(data.size());
            for (int j = 0; j < data.size(); j++) {
                floatList.add(0.0f);
            }
            yArray.add(floatList);
        }

        int index = 0;
        // Copies value i of the index-th name into row i, column index. Names A and B over days 1,
        // 2 and 3, with A worth 4.5 on day 2, give rows [0,0], [4.5,0], [0,0].
        for (Map.Entry<String, List<Float>> entry : data.entrySet()) {
            snArray.add(entry.getKey());
            colorArray.add(ChartUtils.nextColor());
            List<Float> floats = entry.getValue();
            for (int i = 0; i < floats.size(); i++) {
                try {
                    yArray.get(i).set(index, floats.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            index++;
        }
    }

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
}
