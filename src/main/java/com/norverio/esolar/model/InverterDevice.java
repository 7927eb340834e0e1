/*
 * Describes one device parameter as Gson reads it from JSON. It holds the parameter's name, code,
 * address, units, current value and allowed bounds, each as a string. Setters return the same
 * instance, so a parameter can be built or edited in one chained expression. Serializable lets the
 * object be written and read back as a unit, and toString lists all eight fields.
 */
package com.norverio.esolar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InverterDevice implements Serializable {

    @SerializedName("paraName")
    String paraName;
    @SerializedName("paraCode")
    String paraCode;
    @SerializedName("paraValue")
    String paraValue;
    @SerializedName("paraAddr")
    String paraAddr;
    @SerializedName("paraUnits")
    String paraUnits;
    /**
     * openScope is kept exactly as received; nothing in the app interprets it.
     */
    @SerializedName("openScope")
    String openScope;
    /**
     * minValue and maxValue are strings, so any range check must parse them to numbers first.
     */
    @SerializedName("minValue")
    String minValue;
    @SerializedName("maxValue")
    String maxValue;

    public String getMinValue() {
        return minValue;
    }

    /**
     * Every setter in this class returns this, allowing chains such as
     * d.setParaCode(c).setParaValue(v).
     */
    public InverterDevice setMinValue(String minValue) {
        this.minValue = minValue;
        return this;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public InverterDevice setMaxValue(String maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public String getParaName() {
        return paraName;
    }

    public InverterDevice setParaName(String paraName) {
        this.paraName = paraName;
        return this;
    }

    public String getParaCode() {
        return paraCode;
    }

    public InverterDevice setParaCode(String paraCode) {
        this.paraCode = paraCode;
        return this;
    }

    public String getParaValue() {
        return paraValue;
    }

    /**
     * The value is stored as text with no check against the bounds. For example,
     * setParaValue("500") is accepted even when maxValue is "100".
     */
    public InverterDevice setParaValue(String paraValue) {
        this.paraValue = paraValue;
        return this;
    }

    public String getParaAddr() {
        return paraAddr;
    }

    public InverterDevice setParaAddr(String paraAddr) {
        this.paraAddr = paraAddr;
        return this;
    }

    public String getOpenScope() {
        return openScope;
    }

    public InverterDevice setOpenScope(String openScope) {
        this.openScope = openScope;
        return this;
    }

    public String getParaUnits() {
        return paraUnits;
    }

    public InverterDevice setParaUnits(String paraUnits) {
        this.paraUnits = paraUnits;
        return this;
    }

    @Override
    public String toString() {
        return "InverterDevice{" +
                "paraName='" + paraName + '\'' +
                ", paraCode='" + paraCode + '\'' +
                ", paraValue='" + paraValue + '\'' +
                ", paraAddr='" + paraAddr + '\'' +
                ", paraUnits='" + paraUnits + '\'' +
                ", openScope='" + openScope + '\'' +
                ", minValue='" + minValue + '\'' +
                ", maxValue='" + maxValue + '\'' +
                '}';
    }
}
