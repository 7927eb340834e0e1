/*
 * Collects optional plant search filters through setters that return this, so several filters can
 * be chained. getRequestMap reads the current values when it is called, so it belongs after all
 * setters. The map includes a field only when its value is non-empty.
 */
package com.norverio.esolar.api_json.resquest;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Element;

/**
 * Plant search filters: each field is sent as a request map entry and also maps to an XML element
 * with the "open:" prefix.
 */
public class SearchParam {
    /**
     * Most keys match the XML names without the "open:" prefix, so i_device_status becomes
     * "I_DeviceStatus" and sn becomes "SN". For example, setSn("A1").setCity("") yields only
     * {"SN":"A1"}, because the empty city is skipped.
     */
    public Map getRequestMap() {
        Map<String, String> map = new HashMap<>();
        // Both null and empty strings are treated as "no filter" here and in every check below.
        if(!TextUtils.isEmpty(getCity())) {
            map.put("City", getCity());
        }
        if(!TextUtils.isEmpty(getCountry())) {
            map.put("Country", getCountry());
        }
        if(!TextUtils.isEmpty(getI_on_off_line())) {
            map.put("I_on_off_line", getI_on_off_line());
        }
        if(!TextUtils.isEmpty(getI_device_status())) {
            map.put("I_DeviceStatus", getI_device_status());
        }
        if(!TextUtils.isEmpty(getName())) {
            map.put("Name", getName());
        }
        if(!TextUtils.isEmpty(getOwner())) {
            map.put("Owner", getOwner());
        }
        if(!TextUtils.isEmpty(getSn())) {
            map.put("SN", getSn());
        }
        if(!TextUtils.isEmpty(getSystemPower())) {
            map.put("SystemPower", getSystemPower());
        }
        return map;
    }

    /**
     * Because required=false, each element may be missing when Simple XML reads a document, and
     * the field is then left null.
     */
    @Element(name = "open:City", required=false)
    private String city;
    @Element(name = "open:Country", required=false)
    private String country;
    @Element(name = "open:I_on_off_line", required=false)
    private String i_on_off_line;
    @Element(name = "open:I_DeviceStatus", required=false)
    private String i_device_status;
    @Element(name = "open:Name", required=false)
    private String name;
    @Element(name = "open:Owner", required=false)
    private String owner;
    @Element(name = "open:SN", required=false)
    private String sn;
    @Element(name = "open:SystemPower", required=false)
    private String systemPower;

    public String getCity() {
        return city;
    }

    public SearchParam setCity(String city) {
        this.city = city;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public SearchParam setCountry(String country) {
        this.country = country;
        return this;
    }

    public String getI_on_off_line() {
        return i_on_off_line;
    }

    public SearchParam setI_on_off_line(String i_on_off_line) {
        this.i_on_off_line = i_on_off_line;
        return this;
    }

    public String getI_device_status() {
        return i_device_status;
    }

    public SearchParam setI_device_status(String i_device_status) {
        this.i_device_status = i_device_status;
        return this;
    }

    public String getName() {
        return name;
    }

    public SearchParam setName(String name) {
        this.name = name;
        return this;
    }

    public String getOwner() {
        return owner;
    }

    public SearchParam setOwner(String owner) {
        this.owner = owner;
        return this;
    }

    public String getSn() {
        return sn;
    }

    public SearchParam setSn(String sn) {
        this.sn = sn;
        return this;
    }

    public String getSystemPower() {
        return systemPower;
    }

    public SearchParam setSystemPower(String systemPower) {
        this.systemPower = systemPower;
        return this;
    }
}
