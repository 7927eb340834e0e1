/*
 * Carries one plant record whose fields Gson reads from and writes to the JSON keys named in each
 * @SerializedName annotation, so the Java field names never appear in the JSON. Each field is a
 * String, double or int with a plain getter and setter that does no validation, so any value from
 * a caller or from the JSON is stored as is. Implementing Serializable lets whole instances go
 * through Java object serialization, which works because every field type is itself serializable.
 * The static copy method builds a second instance with the same values, so later setter calls on
 * one do not show in the other.
 */
package com.norverio.esolar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 电站
 */
public class Plant implements Serializable{
    /**
     * Gson matches JSON keys case-sensitively, and the keys here mix styles (PlantUid, latitude,
     * plantStatus), so each annotation must match the payload's spelling exactly or its field
     * stays at its default.
     */
    @SerializedName("PlantUid")
    private String plantUid;
    /**
     * Latitude and longitude are kept as text rather than numbers, so turning them into
     * coordinates is left to the caller, and a missing key leaves them null.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("Name")
    private String name;
    @SerializedName("plantStatus")
    private String plantStatus;
    /**
     * Numeric fields stay 0.0 (or 0 for plantType) when their key is absent, so after parsing a
     * real zero cannot be told apart from a missing value.
     */
    @SerializedName("SystemPower")
    private double systemPower;
    @SerializedName("RunningPower")
    private double runningPower;
    @SerializedName("Address")
    private String address;
    @SerializedName("Country")
    private String country;
    @SerializedName("TimeZone")
    private String timeZone;
    @SerializedName("Currency")
    private String currency;
    @SerializedName("CommissionDate")
    private String commissionDate;
    @SerializedName("CoefficientOfIncome")
    private double coefficientOfIncome;
    @SerializedName("EMonth")
    private double eMonth;
    @SerializedName("EToday")
    private double eToday;
    @SerializedName("ETotal")
    private double eTotal;
    @SerializedName("EYear")
    private double eYear;
    @SerializedName("City")
    private String city;
    @SerializedName("Picture")
    private String picture;
    @SerializedName("LastUpdateTime")
    private String lastUpdateTime;
    @SerializedName("CoefficientOfCo2")
    private double coefficientOfCo2;
    @SerializedName("PlantType")
    private int plantType;
    /**
     * PlantID and PlantUid are separate keys held in separate fields; copy carries both across,
     * and nothing here keeps them consistent with each other.
     */
    @SerializedName("PlantID")
    private String plantID;
    @SerializedName("UserUID")
    private String userUID;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getCoefficientOfCo2() {
        return coefficientOfCo2;
    }

    public void setCoefficientOfCo2(double coefficientOfCo2) {
        this.coefficientOfCo2 = coefficientOfCo2;
    }

    public String getCommissionDate() {
        return commissionDate;
    }

    public void setCommissionDate(String commissionDate) {
        this.commissionDate = commissionDate;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double geteMonth() {
        return eMonth;
    }

    public void seteMonth(double eMonth) {
        this.eMonth = eMonth;
    }

    public double geteToday() {
        return eToday;
    }

    public void seteToday(double eToday) {
        this.eToday = eToday;
    }

    public double geteTotal() {
        return eTotal;
    }

    public void seteTotal(double eTotal) {
        this.eTotal = eTotal;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPlantUid() {
        return plantUid;
    }

    public void setPlantUid(String plantUid) {
        this.plantUid = plantUid;
    }

    public double getRunningPower() {
        return runningPower;
    }

    public void setRunningPower(double runningPower) {
        this.runningPower = runningPower;
    }

    public double getSystemPower() {
        return systemPower;
    }

    public void setSystemPower(double systemPower) {
        this.systemPower = systemPower;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getUserUID() {
        return userUID;
    }

    public void setUserUID(String userUID) {
        this.userUID = userUID;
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

    public String getPlantID() {
        return plantID;
    }

    public void setPlantID(String plantID) {
        this.plantID = plantID;
    }

    public double getCoefficientOfIncome() {
        return coefficientOfIncome;
    }

    public void setCoefficientOfIncome(double coefficientOfIncome) {
        this.coefficientOfIncome = coefficientOfIncome;
    }

    public double geteYear() {
        return eYear;
    }

    public void seteYear(double eYear) {
        this.eYear = eYear;
    }

    public int getPlantType() {
        return plantType;
    }

    public void setPlantType(int plantType) {
        this.plantType = plantType;
    }

    public String getPlantStatus() {
        return plantStatus;
    }

    public void setPlantStatus(String plantStatus) {
        this.plantStatus = plantStatus;
    }

    /**
     * Builds a new Plant by passing all 24 fields through their setters. Some values are read
     * through getters and some straight from the fields, which gives the same result because the
     * getters just return the fields. Strings are immutable and the rest are primitives, so the
     * copy shares no mutable state with the source. A null argument throws NullPointerException at
     * the first getPicture call. A field added to the class must also be added here, or the copy
     * will leave it at its default.
     */
    public static Plant copy(Plant plant){
        Plant newP = new Plant();
        newP.setPicture(plant.getPicture());
        newP.setRunningPower(plant.getRunningPower());
        newP.setLongitude(plant.getLongitude());
        newP.setName(plant.getName());
        newP.setPlantUid(plant.getPlantUid());
        newP.setAddress(plant.getAddress());
        newP.setCity(plant.getCity());
        newP.setCoefficientOfCo2(plant.coefficientOfCo2);
        newP.setCoefficientOfIncome(plant.coefficientOfIncome);
        newP.setCommissionDate(plant.commissionDate);
        newP.setCountry(plant.getCountry());
        newP.setCurrency(plant.currency);
        newP.seteMonth(plant.geteMonth());
        newP.seteToday(plant.geteToday());
        newP.seteTotal(plant.geteTotal());
        newP.seteYear(plant.geteYear());
        newP.setLastUpdateTime(plant.getLastUpdateTime());
        newP.setLatitude(plant.latitude);
        newP.setUserUID(plant.getUserUID());
        newP.setTimeZone(plant.getTimeZone());
        newP.setSystemPower(plant.systemPower);
        newP.setPlantType(plant.plantType);
        newP.setPlantStatus(plant.plantStatus);
        newP.setPlantID(plant.getPlantID());
        return newP;
    }
}
