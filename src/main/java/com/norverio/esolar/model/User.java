/*
 * Serializable data holder for the logged-in account, so it can travel in an Intent extra or a
 * Bundle. No serialVersionUID is declared, so Java computes one from the class shape. Adding or
 * removing a field changes that value, and copies serialized earlier then fail to deserialize.
 * Only six members have getters: email, name, userId, userUid, alias and manager.
 */
package com.norverio.esolar.model;

import java.io.Serializable;

/**
 * 当前登录用户, filled from the login reply (LoginData) and kept by AuthManager.
 */
public class User implements Serializable {
    private String address;
    private String city;
    private String country;
    private String email;
    private String fax;
    private String name;
    /**
     * Holds the password exactly as passed to setPassword. It is written out with the rest of the
     * object whenever the object is serialized.
     */
    private String password;
    private String phone;
    private String postcode;
    private String regTime;
    private String userId;
    private String userType;
    private String userUid;
    private String alias;
    /**
     * Primitive fields default to false and 0.0. A user whose role or location was never set
     * therefore reads as not a manager, at latitude 0 and longitude 0.
     */
    private boolean manager;
    private double latitude;
    private double longitude;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
