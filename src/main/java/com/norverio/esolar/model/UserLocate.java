/*
 * Holds a location as six plain strings: time zone, country, city, street and coordinates. It
 * implements Serializable so it can go through Java serialization, and toString prints all six
 * values.
 */
package com.norverio.esolar.model;

import java.io.Serializable;

/**
 * 用户所在对象
 */
public class UserLocate implements Serializable {
    private String zoneUTC;       //时区
    private String countryName;   //所在国家
    private String localcity;     //所在城市
    private String street;        //街道
    private String latitude;      //纬度
    private String longitude;     //经度


    public String getZoneUTC() {
        return zoneUTC;
    }

    public void setZoneUTC(String zoneUTC) {
        this.zoneUTC = zoneUTC;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getLocalcity() {
        return localcity;
    }

    public void setLocalcity(String localcity) {
        this.localcity = localcity;
    }

    public String getStreet() {
        return street;
    }

    /**
     * Unlike the other setters, this one returns the instance, so a caller can chain another call
     * after setting the street; the others return void.
     */
    public UserLocate setStreet(String street) {
        this.street = street;

        return this;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an unset field prints as 'null' and an empty
        // one as '', which keeps the two cases apart.
        return "UserLocate{" +
                "zoneUTC='" + zoneUTC + '\'' +
                ", countryName='" + countryName + '\'' +
                ", localcity='" + localcity + '\'' +
                ", street='" + street + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                '}';
    }
}
