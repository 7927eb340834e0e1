/*
 * Builds a multi-series chart of per-day values, one series per item name. The constructor picks
 * the names to show, narrows the caller's TotalEfficiency data to them in place, fills each name's
 * row with values matched to the x labels from getIntegerList, then transposes the rows. yArray
 * ends up with one list per x position holding one entry per name, aligned with snArray and
 * colorArray.
 */
package com.norverio.esolar.ui.viewmodel;

import com.google.gson.internal.LinkedTreeMap;
import com.norverio.esolar.model.TotalEfficiency;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.util.ChartUtils;

public class TotalEfficiencyViewModel {
    private List<List<Float>> yArray;
    private List<Integer> colorArray;
    private List<String> snArray;
    private List<String> xArray;

    public TotalEfficiencyViewModel(TotalEfficiency efficiency, List<String> snList) {
        List<String> allSnList = new ArrayList<>();
        // Distinct names in order of first appearance.
        for (int i=0;i<efficiency.getData().size();i++){
            if(!allSnList.contains(efficiency.getData().get(i).getName())){
                allSnList.add(efficiency.getData().get(i).getName());
            }
        }
        List<String> temp_sn = new ArrayList<>(); //被选中的所有sn
        if (snList == null){
            // With no selection, the first ten distinct names are shown.
            for(int i = 0,index = 1;i < allSnList.size() && index<=10;i++,index++){
                temp_sn.add(allSnList.get(i));
            }
        }else {
            temp_sn.addAll(snList);
        }
        List<TotalEfficiency.Item> totalEfficiencyList= efficiency.getData(); //报表中的所有数据
        List<TotalEfficiency.Item> temp_totalEfficiencyList = new ArrayList<>(); //待处理的被选中的数据集合
        // Keeps data order; a name repeated in snList makes its items be added once per repeat.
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

        for (int i = 0; i < efficiency.getIntegerList().size(); i++) {
            xArray.add(String.valueOf(efficiency.getIntegerList().get(i)));
        }

        //使用LinkedHashMap按照添加元素的顺序进行迭代，使用TreeMap按照自然升序进行迭代
        Map<String, List<Float>> data = new LinkedTreeMap<>();

        for (int i = 0; i< efficiency.getData().size(); i++){
            TotalEfficiency.Item item = efficiency.getData().get(i);
            List<Float> floatList = data.get(item.getName());
            if(floatList == null){
                floatList = new ArrayList<>();
                // Each row starts as zeros sized to xArray, so labels with no matching day stay 0,
                // and a later item with the same name and day overwrites the earlier value.
                for (int j = 0; j<xArray.size(); j++){
                    floatList.add(0f);
                }
                data.put(item.getName(), floatList);
            }
            for (int j = 0; j<xArray.size(); j++){
                if(item.getDay().equals(xArray.get(j))){
                    floatList.set(j, item.getValue());
                }
            }
        }

        // One list per x position, each pre-sized with zeros to the number of names so set(j, ...)
        // below has a slot.
        for (int i = 0; i < efficiency.getIntegerList().size(); i++) {
            List<Float> list = new ArrayList<>(data.size());
            for (int j = 0; j < data.size(); j++) {
                list.add(0f);
            }
            yArray.add(list);
        }
        int j = 0;
        // j is the series index; e.g. labels [1, 2] with rows A=[5, 0] and B=[0, 7] give yArray
        // [[5, 0], [0, 7]]. Any exception while setting is printed and the loop goes on.
        for (Map.Entry<String, List<Float>> entry: data.entrySet()) {
            snArray.add(entry.getKey());
            colorArray.add(ChartUtils.nextColor());
            List<Float> floats = entry.getValue();
            for (int i = 0; i < floats.size(); i++) {
                try {
                    yArray.get(i).set(j, floats.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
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
