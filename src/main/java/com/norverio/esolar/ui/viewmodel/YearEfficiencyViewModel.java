/*
 * Builds a twelve-month, multi-series chart with one series per item name. The constructor picks
 * the names, the first six when snList is null, narrows the caller's YearEfficiency data to them
 * in place, groups values by name in data order and lays them out month-major. yArray holds twelve
 * lists, one per month, each with one entry per name aligned with snArray and colorArray.
 */
package com.norverio.esolar.ui.viewmodel;

import com.google.gson.internal.LinkedTreeMap;
import com.norverio.esolar.model.YearEfficiency;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.util.ChartUtils;

public class YearEfficiencyViewModel {
    private List<List<Float>> yArray;
    private List<Integer> colorArray;
    private List<String> snArray;
    private List<String> xArray;

    public YearEfficiencyViewModel(YearEfficiency efficiency,  List<String> snList) {
        List<String> allSnList = new ArrayList<>();
        for (int i=0;i<efficiency.getData().size();i++){
            if(!allSnList.contains(efficiency.getData().get(i).getName())){
                allSnList.add(efficiency.getData().get(i).getName());
            }
        }
        List<String> temp_sn = new ArrayList<>(); //被选中的所有sn
        if (snList == null){
            for(int i = 0,index = 1;i < allSnList.size() && index<=6;i++,index++){
                temp_sn.add(allSnList.get(i));
            }
        }else {
            temp_sn.addAll(snList);
        }
        List<YearEfficiency.Item> totalEfficiencyList= efficiency.getData(); //报表中的所有数据
        List<YearEfficiency.Item> temp_totalEfficiencyList = new ArrayList<>(); //待处理的被选中的数据集合
        for (int i = 0; i< totalEfficiencyList.size(); i++){
            for(int j = 0;j<temp_sn.size();j++){
                if(totalEfficiencyList.get(i).getName().equals(temp_sn.get(j)))   {
                    temp_totalEfficiencyList.add(totalEfficiencyList.get(i));
                }
            }
        }
        // Replaces the caller's list, so later reads of efficiency see only the selected items.
        efficiency.setData(temp_totalEfficiencyList);

        yArray = new ArrayList<>();
        colorArray = new ArrayList<>();
        snArray = new ArrayList<>();
        xArray = new ArrayList<>();

        // Needs at least one item after filtering and a numeric day; the first item's month sets
        // the starting offset for every series.
        String firstMonthStr = efficiency.getData().get(0).getDay();
        Integer firstMonth =Integer.valueOf(firstMonthStr);

        for (int i = 1; i <= 12; i++) {
            xArray.add(String.valueOf(i));
        }

        //使用LinkedHashMap按照添加元素的顺序进行迭代，使用TreeMap按照自然升序进行迭代
        Map<String, List<Float>> data = new LinkedTreeMap<>();

        for (int i = 0; i< efficiency.getData().size(); i++){
            YearEfficiency.Item item = efficiency.getData().get(i);
            // Values are appended in data order with no day matching, so each name's items are
            // placed in consecutive months.
            List<Float> floatList = data.get(item.getName());
            if(floatList == null){
                floatList = new ArrayList<>();
                data.put(item.getName(), floatList);
            }
            floatList.add(item.getValue());
        }

        for (int i = 1; i <= 12; i++) {
            List<Float> list = new ArrayList<>(data.size());
            for (int j = 0; j < data.size(); j++) {
                list.add(0f);
            }
            yArray.add(list);
        }
        int j = 0;
        int i = 0;
        for (Map.Entry<String, List<Float>> entry: data.entrySet()) {
            snArray.add(entry.getKey());
            colorArray.add(ChartUtils.nextColor());
            List<Float> floats = entry.getValue();
            // Pads the months before firstMonth with zeros, e.g. firstMonth 3 and values [4, 5]
            // put 0, 0, 4, 5 in months 1 to 4 of series j.
            if(firstMonth > 1){
               int zero_num = firstMonth-1;
               for(int temp_i = 0;temp_i<zero_num;temp_i++){
                   yArray.get(i).set(j, 0f);
                   i++;
               }
            }
           // A value that would land past month 12 throws, is printed and dropped, since i only
           // advances after a successful set.
           for(int k = 0;k<floats.size();k++){
                try {
                    yArray.get(i).set(j, floats.get(k));
                    i++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The month cursor restarts for the next series while j moves to the next name.
            i = 0;
            j++;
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
