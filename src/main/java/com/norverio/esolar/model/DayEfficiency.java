package com.norverio.esolar.model;

import java.util.List;

/**
 * 日效率: one item per inverter serial number and time of day.
 */
public class DayEfficiency {
    /**
     * This is null until it is set, or when the reply carries no list. Each item pairs a serial
     * number with a time.
     */
    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public void setData(List<Item> data) {
        this.data = data;
    }

    /**
     * One inverter's efficiency (kWh/kWp) at one time of day.
     */
    public static class Item {
        private String time;
        private String name;
        /**
         * A primitive, so an item without a value reads 0.
         */
        private float value;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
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
