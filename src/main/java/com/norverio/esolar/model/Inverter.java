/*
 * Describes one device record as Gson fills it from JSON, mapping keys such as DeviceSN or inv_pic
 * onto private fields through @SerializedName. Most values stay strings exactly as received. Only
 * EToday, ETotal and PowerNow are read as doubles, so those three keys need numeric JSON values.
 * Plain getters and setters expose every field, and Serializable lets a whole record be written
 * out and read back as one object.
 */
package com.norverio.esolar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes that value, and copies serialized before the change can then no longer
 * be read back.
 */
public class Inverter implements Serializable {

    /**
     * This is the only field whose name begins with a capital. Gson takes the key from the
     * annotation, so the field itself can be renamed without changing which JSON key fills it.
     */
    @SerializedName("WarrantyDate")
    private String WarrantyDate;
    @SerializedName("safetype")
    private String safetype;
    @SerializedName("DType")
    private String dType;
    @SerializedName("DeviceName")
    private String deviceName;
    @SerializedName("DevicePC")
    private String devicePC;
    @SerializedName("DeviceSN")
    private String deviceSN;
    @SerializedName("DeviceStatus")
    private String deviceStatus;
    @SerializedName("DeviceType")
    private String deviceType;
    @SerializedName("DisplayFw")
    private String displayFw;
    @SerializedName("EMonth")
    private String eMonth;
    /**
     * EToday, ETotal and PowerNow are primitives, so an absent key leaves 0.0 rather than null. A
     * caller therefore cannot tell a missing reading from a real zero.
     */
    @SerializedName("EToday")
    private double eToday;
    @SerializedName("ETotal")
    private double eTotal;
    @SerializedName("HardwareVer")
    private String hardwareVer;
    @SerializedName("Id")
    private String id;
    @SerializedName("LastAction")
    private String lastAction;
    @SerializedName("MasterMCUFw")
    private String masterMCUFw;
    @SerializedName("Model")
    private String model;
    @SerializedName("OrderID")
    private String orderID;
    @SerializedName("PowerNow")
    private double powerNow;
    @SerializedName("SaleStatus")
    private String saleStatus;
    @SerializedName("ServiceStatus")
    private String serviceStatus;
    @SerializedName("SlaveMCUFw")
    private String slaveMCUFw;
    @SerializedName("SysPower")
    private String sysPower;
    /**
     * TTotal, EMonth and SysPower arrive as strings here, unlike the double fields, so callers
     * must parse them before doing arithmetic.
     */
    @SerializedName("TTotal")
    private String tTotal;
    @SerializedName("TZone")
    private String tZone;
    @SerializedName("UpdataDate")
    private String updataDate;
    @SerializedName("UserUID")
    private String userUID;
    @SerializedName("status")
    private String status;
    @SerializedName("inv_pic")
    private String inv_pic;

    public String getWarrantyDate() {
        return WarrantyDate;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, which is why the
     * assignment needs no this prefix.
     */
    public void setWarrantyDate(String warrantyDate) {
        WarrantyDate = warrantyDate;
    }

    public String getSafetype() {
        return safetype;
    }

    /**
     * Unlike the other setters, this one returns the instance, so it can start a chain. The void
     * setters that follow cannot be chained after it.
     */
    public Inverter setSafetype(String safetype) {
        this.safetype = safetype;
        return this;
    }

    /**
     * Accessor names append the field name unchanged, so dType gives getdType rather than
     * getDType. The same holds for eMonth, eToday, eTotal, tTotal and tZone.
     */
    public String getdType() {
        return dType;
    }

    public void setdType(String dType) {
        this.dType = dType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDevicePC() {
        return devicePC;
    }

    public void setDevicePC(String devicePC) {
        this.devicePC = devicePC;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDisplayFw() {
        return displayFw;
    }

    public void setDisplayFw(String displayFw) {
        this.displayFw = displayFw;
    }

    public String geteMonth() {
        return eMonth;
    }

    public void seteMonth(String eMonth) {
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

    public String getHardwareVer() {
        return hardwareVer;
    }

    public void setHardwareVer(String hardwareVer) {
        this.hardwareVer = hardwareVer;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLastAction() {
        return lastAction;
    }

    public void setLastAction(String lastAction) {
        this.lastAction = lastAction;
    }

    public String getMasterMCUFw() {
        return masterMCUFw;
    }

    public void setMasterMCUFw(String masterMCUFw) {
        this.masterMCUFw = masterMCUFw;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public double getPowerNow() {
        return powerNow;
    }

    public void setPowerNow(double powerNow) {
        this.powerNow = powerNow;
    }

    public String getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(String saleStatus) {
        this.saleStatus = saleStatus;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getSlaveMCUFw() {
        return slaveMCUFw;
    }

    public void setSlaveMCUFw(String slaveMCUFw) {
        this.slaveMCUFw = slaveMCUFw;
    }

    public String getSysPower() {
        return sysPower;
    }

    public void setSysPower(String sysPower) {
        this.sysPower = sysPower;
    }

    public String gettTotal() {
        return tTotal;
    }

    public void settTotal(String tTotal) {
        this.tTotal = tTotal;
    }

    public String gettZone() {
        return tZone;
    }

    public void settZone(String tZone) {
        this.tZone = tZone;
    }

    public String getUpdataDate() {
        return updataDate;
    }

    public void setUpdataDate(String updataDate) {
        this.updataDate = updataDate;
    }

    public String getUserUID() {
        return userUID;
    }

    public void setUserUID(String userUID) {
        this.userUID = userUID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInv_pic() {
        return inv_pic;
    }

    public void setInv_pic(String inv_pic) {
        this.inv_pic = inv_pic;
    }
}
