/*
 * Turns per-year monthly values into grouped chart series. It chooses which years to show, keeps
 * only those years in the passed MonthComparison, and lays the values out as twelve month rows
 * holding one value per chosen year. columnArray, colorArray and every row of yArray share one
 * year order, so index y in a row belongs to columnArray.get(y) and colorArray.get(y).
 */
package com.norverio.esolar.ui.viewmodel;

import com.google.gson.internal.LinkedTreeMap;
import com.norverio.esolar.model.MonthComparison;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.util.ChartUtils;

public class MonthComparisonViewModel {
    private List<String> columnArray;
    private List<String> xTextArray;
    private List<List<Float>> yArray;
    private List<Integer> colorArray;
    private List<String> allYearList;

    public MonthComparisonViewModel(MonthComparison monthComparison, List<String> yearList) {
        // Taken before the map is filtered, so it lists every year the data had, in the map's key
        // order.
        allYearList = new ArrayList<>(monthComparison.getMap().keySet());

        List<String> temp_years = new ArrayList<>();
        // With no explicit selection, the last three keys are taken in reverse order: keys 2019,
        // 2020, 2021, 2022 give 2022, 2021, 2020. Fewer than three keys gives all of them.
        if (yearList == null) {
            int index = 1;
            for (int i = allYearList.size() - 1; i >= 0; ) {
                if (index > 3) {
                    break;
                }
                temp_years.add(allYearList.get(i));
                i--;
                index++;
            }
        } else {
            temp_years.addAll(yearList);
        }

        Map<String, List<Object[]>> monthComparisonMap = monthComparison.getMap();
        Map<String, List<Object[]>> temp_monthComparisonMap = new LinkedTreeMap<>();
        for (Map.Entry<String, List<Object[]>> entry : monthComparisonMap.entrySet()) {
            for (int i = 0; i < temp_years.size(); i++) {
                // Selected years absent from the data are ignored; kept entries follow the data
                // map's order, not the selection's order.
                if (entry.getKey().equals(temp_years.get(i))) {
                    temp_monthComparisonMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // Replaces the caller's map, so the passed object holds only the chosen years afterward.
        monthComparison.setMap(temp_monthComparisonMap);

        columnArray = new ArrayList<>();
        xTextArray = new ArrayList<>();
        yArray = new ArrayList<>();
        colorArray = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            xTextArray.add(String.valueOf(i + 1));
            yArray.add(new ArrayList<Float>());
        }
        // consider data don't contain all month, fill y axis empty with 0.0f
        Map<String, List<Object[]>> map = monthComparison.getMap();
        Map<String, float[]> realMap = new LinkedTreeMap<>();
        for (Map.Entry<String, List<Object[]>> entry : map.entrySet()) {
            String year = entry.getKey();
            columnArray.add(year);
            colorArray.add(ChartUtils.nextColor());
            List<Object[]> list = entry.getValue();
            float[] monthArray = new float[12];
            for (int i = 0; i < list.size(); i++) {
                // Each entry is a month string from 1 to 12 plus a Float value, so month 3 with
                // 5.0 sets monthArray[2]. Months not listed stay 0, a month outside 1 to 12
                // throws, and a repeated month keeps the later value.
                String month = (String) list.get(i)[0];
                float value = (float) list.get(i)[1];
                monthArray[Integer.valueOf(month) - 1] = value;
            }
            realMap.put(year, monthArray);
        }

        // Transposes the per-year arrays into month rows; for example yArray.get(2) ends with
        // every chosen year's month-3 value, in columnArray order.
        for (Map.Entry<String, float[]> entry : realMap.entrySet()) {
            float[] valueArray = entry.getValue();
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
