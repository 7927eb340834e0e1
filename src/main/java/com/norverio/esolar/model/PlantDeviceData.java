/*
 * Holds one device's serial number, alias and power as strings, which the Simple XML library maps
 * to elements with an open: prefix, and turns them into a plain key-value map for a request. The
 * setters return this, so a caller can chain them before calling getRequestMap.
 */
package com.norverio.esolar.model;

import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Element;

/**
 * 电站设备参数
 */
public class PlantDeviceData {
    @Element(name = "open:DeviceSN", required = false)
    private String DeviceSN;
    @Element(name = "open:Aliases", required = false)
    private String Aliases;
    @Element(name = "open:Power", required = false)
    private String Power;

    /**
     * Builds a new HashMap on each call, keyed by the unprefixed names; any unset field goes in as
     * a null value, which HashMap accepts.
     */
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Aliases", getAliases());
        map.put("DeviceSN", getDeviceSN());
        map.put("Power", getPower());
        return map;
    }

    public String getAliases() {
        return Aliases;
    }

    public PlantDeviceData setAliases(String aliases) {
        Aliases = aliases;
        return this;
    }

    public String getDeviceSN() {
        return DeviceSN;
    }

    public PlantDeviceData setDeviceSN(String deviceSN) {
        DeviceSN = deviceSN;
        return this;
    }

    public String getPower() {
        return Power;
    }

    public PlantDeviceData setPower(String power) {
        Power = power;
        return this;
    }

}
