/*
 * Turns a per-year list of monthly (month, value) pairs into quarterly series for a grouped chart.
 * The constructor picks the years to show, narrows the caller's QuarterComparison map to them in
 * place, then sums each year's months into four quarter totals. yArray holds one list per quarter,
 * each with one value per year in columnArray order, and colorArray gives one color per year at
 * the same index.
 */
package com.norverio.esolar.ui.viewmodel;

import com.google.gson.internal.LinkedTreeMap;
import com.norverio.esolar.model.QuarterComparison;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.util.ChartUtils;

public class QuarterComparisonViewModel {
    private List<String> columnArray;
    private List<String> xTextArray;
    private List<List<Float>> yArray;
    private List<Integer> colorArray;
    private List<String> allYearList;

    public QuarterComparisonViewModel(QuarterComparison quarterComparison, List<String> yearList) {
        // Taken before the map is narrowed below, so it still lists every year the report holds,
        // in map order.
        allYearList = new ArrayList<>(quarterComparison.getMap().keySet());
        List<String> temp_years = new ArrayList<>();
        if(yearList == null){
            // With no selection, takes up to the last three keys, e.g. keys 2019 to 2023 give
            // 2023, 2022, 2021; their order is irrelevant because the filter below keeps map
            // order.
            for(int i = allYearList.size()-1, index = 1; i >= 0 && index<=3; i--,index++){
                temp_years.add(allYearList.get(i));
            }
        }else {
            temp_years.addAll(yearList);
        }
        Map<String,List<Object[]>> quarterComparisonMap = quarterComparison.getMap();
        Map<String,List<Object[]>> temp_quarterComparisonMap = new LinkedTreeMap<>();
        // Walks the map rather than the selection, so kept years follow map order and selected
        // years absent from the map are dropped.
        for (Map.Entry<String, List<Object[]>> entry : quarterComparisonMap.entrySet()) {
            for(int i = 0; i < temp_years.size(); i++){
                if(entry.getKey().equals(temp_years.get(i))){
                    temp_quarterComparisonMap.put(entry.getKey(),entry.getValue());
                }
            }
        }
        // Replaces the caller's map, so later reads of quarterComparison see only the selected
        // years.
        quarterComparison.setMap(temp_quarterComparisonMap);
        columnArray = new ArrayList<>();
        xTextArray = new ArrayList<>();
        // Quarter labels for the x axis, in the same order as the quarter index used by valueArray
        // and yArray.
        xTextArray.add("1");
        xTextArray.add("2");
        xTextArray.add("3");
        xTextArray.add("4");

        yArray = new ArrayList<>();
        yArray.add(new ArrayList());
        yArray.add(new ArrayList());
        yArray.add(new ArrayList());
        yArray.add(new ArrayList());

        colorArray = new ArrayList<>();

        Map<String,List<Object[]>> map = quarterComparison.getMap();
        Map<String,float[]> realMap = new LinkedTreeMap<>(); //key==年份

        for (Map.Entry<String, List<Object[]>> entry : map.entrySet()) {
            String key = entry.getKey();
            columnArray.add(key);
            colorArray.add(ChartUtils.nextColor());
            List<Object[]> list = entry.getValue();
            float[] valueArray = new float[4];
            for (int i = 0; i < list.size(); i++) {
                // Element 0 must be a String month and element 1 a Float object, or the casts
                // throw.
                String monthStr = (String) list.get(i)[0];
                float value = (float) list.get(i)[1];
                // Months 1-3 add to quarter 0, 4-6 to quarter 1 and so on; any other string adds
                // nothing, e.g. months 1:10, 2:5, 5:3 give [15, 3, 0, 0].
                switch (monthStr) {
                    case "1":
                    case "2":
                    case "3":{
                        valueArray[0] += value;
                    }
                    break;
                    case "4":
                    case "5":
                    case "6":{
                        valueArray[1] += value;
                    }
                    break;
                    case "7":
                    case "8":
                    case "9":{
                        valueArray[2] += value;
                    }
                    break;
                    case "10":
                    case "11":
                    case "12":{
                        valueArray[3] += value;
                    }
                    break;
                }
            }
            //key为年份，value为四组每个季度的值
            realMap.put(key, valueArray);
        }

        for (Map.Entry<String, float[]> entry : realMap.entrySet()) {
            String key = entry.getKey(); //key为年份
            float[] valueArray = entry.getValue(); //valueArray为四组每个季度的值

            // Transposes year-major totals into quarter-major lists, so yArray.get(q).get(y) is
            // year y's total for quarter q.
            for (int i = 0; i < valueArray.length; i++) {
                List<Float> list = yArray.get(i);
                list.add(valueArray[i]);
            }
        }
    }

    public List<String> getxTextArray() {
        return xTextArray;
    }

    public List<List<Float>> getyArray() {
        return yArray;
    }

    public List<Integer> getColorArray() {
        return colorArray;
    }

    public List<String> getColumnArray() {
        return columnArray;
    }
    public List<String> getAllYearList() {
        return allYearList;
    }


}
