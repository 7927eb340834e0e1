/*
 * Carries one parameter value for a device identified by deviceSN, together with the parameter's
 * name, code, address, units and an update time. Gson reads every field as a string from the JSON
 * key of the same name. It shares the five para fields with InverterDevice but adds deviceSN and
 * updateTime and has no bounds. Setters return this for chaining.
 */
package com.norverio.esolar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageBody implements Serializable {

    /**
     * updateTime is raw text. Sorting messages by it as a string matches time order only when
     * every value uses the same fixed-width format.
     */
    @SerializedName("updateTime")
    String updateTime;
    @SerializedName("paraUnits")
    String paraUnits;
    @SerializedName("paraName")
    String paraName;
    @SerializedName("deviceSN")
    String deviceSN;
    @SerializedName("paraAddr")
    String paraAddr;
    @SerializedName("paraCode")
    String paraCode;
    @SerializedName("paraValue")
    String paraValue;

    public String getParaValue() {
        return paraValue;
    }

    /**
     * Returns this, so a body can be filled in one expression, as in new
     * MessageBody().setDeviceSN(sn).setParaCode(c).setParaValue(v).
     */
    public MessageBody setParaValue(String paraValue) {
        this.paraValue = paraValue;
        return this;
    }

    public String getParaCode() {
        return paraCode;
    }

    public MessageBody setParaCode(String paraCode) {
        this.paraCode = paraCode;
        return this;
    }

    public String getParaAddr() {
        return paraAddr;
    }

    public MessageBody setParaAddr(String paraAddr) {
        this.paraAddr = paraAddr;
        return this;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public MessageBody setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
        return this;
    }

    public String getParaName() {
        return paraName;
    }

    public MessageBody setParaName(String paraName) {
        this.paraName = paraName;
        return this;
    }

    public String getParaUnits() {
        return paraUnits;
    }

    public MessageBody setParaUnits(String paraUnits) {
        this.paraUnits = paraUnits;
        return this;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public MessageBody setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    @Override
    public String toString() {
        return "MessageBody{" +
                "updateTime='" + updateTime + '\'' +
                ", paraUnits='" + paraUnits + '\'' +
                ", paraName='" + paraName + '\'' +
                ", deviceSN='" + deviceSN + '\'' +
                ", paraAddr='" + paraAddr + '\'' +
                ", paraCode='" + paraCode + '\'' +
                ", paraValue='" + paraValue + '\'' +
                '}';
    }
}
