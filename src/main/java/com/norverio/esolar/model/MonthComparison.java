/*
 * Wraps a map from String keys to lists of Object arrays, and neither element types nor array
 * lengths are checked.
 */
package com.norverio.esolar.model;

import java.util.List;
import java.util.Map;

public class MonthComparison {

    //月总发电量比较

    private Map<String, List<Object[]>> map;


    public Map<String, List<Object[]>> getMap() {
        return map;
    }

    public void setMap(Map<String, List<Object[]>> map) {
        this.map = map;
    }
}
