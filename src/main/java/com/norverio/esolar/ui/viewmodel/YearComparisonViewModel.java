/*
 * Prepares a single-series year chart: picks the years to show, all of them when yearList is null,
 * narrows the caller's YearComparison data to them in place, then copies the kept entries into
 * parallel label and value lists. allYearList keeps every year from before the narrowing.
 */
package com.norverio.esolar.ui.viewmodel;

import com.google.gson.internal.LinkedTreeMap;
import com.norverio.esolar.model.YearComparison;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YearComparisonViewModel {
    private List<String> xTextArray; //helloChartView的X轴上的值
    private List<Float> yValueArray;
    private String sum;
    private List<String> allYearList;

    public YearComparisonViewModel(YearComparison yearComparison, List<String> yearList) {
        allYearList = new ArrayList<>(yearComparison.getData().keySet());
        List<String> temp_years = new ArrayList<>(); //被选中的所有年份
        if(yearList == null){
            temp_years.addAll(allYearList);
        }else {
            temp_years.addAll(yearList);
        }
        Map<String,String> yearComparisonMap = yearComparison.getData(); //报表中的所有数据
        Map<String,String> temp_yearComparisonMap = new LinkedTreeMap<>(); //待处理的被选中的数据集合
        // Walks the data map, not the selection, so kept years follow map order and selected years
        // without data are dropped.
        for (Map.Entry<String, String> entry : yearComparisonMap.entrySet()) {
            for(int i = 0; i < temp_years.size(); i++){
                if(entry.getKey().equals(temp_years.get(i))){
                    temp_yearComparisonMap.put(entry.getKey(),entry.getValue());
                }
            }
        }
        // Replaces the caller's map, so later reads of yearComparison see only the selected years.
        yearComparison.setData(temp_yearComparisonMap);

        xTextArray = new ArrayList<>();
        yValueArray = new ArrayList<>();
        for (Map.Entry<String, String> entry : yearComparison.getData().entrySet()) {
            xTextArray.add(entry.getKey());
            // Each value must parse as a float, or NumberFormatException is thrown.
            yValueArray.add(Float.valueOf(entry.getValue()));
        }
        sum = yearComparison.getSum();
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

    public List<String> getAllYearList() {
        return allYearList;
    }
}
