package com.norverio.esolar.model;

import java.util.List;

/**
 * 年效率: one item per inverter serial number and month.
 */
public class YearEfficiency {
    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public void setData(List<Item> data) {
        this.data = data;
    }

    /**
     * One inverter's efficiency (kWh/kWp) for one point of the x axis.
     */
    public static class Item {
        private String day;
        private String name;
        private float value;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }
    }
}
