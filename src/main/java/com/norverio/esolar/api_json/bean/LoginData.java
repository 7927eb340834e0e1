/*
 * Gson target for the user profile returned at login. It maps capitalised JSON keys such as
 * UserId, UserUid and PassWord onto camel-case fields. Every field is a String, so numeric values
 * arrive as their text, and each setter returns this so a profile can be built with chained calls.
 */
package com.norverio.esolar.api_json.bean;

import com.google.gson.annotations.SerializedName;

public class LoginData {
    @SerializedName("Address")
    private String address;
    @SerializedName("City")
    private String city;
    @SerializedName("Country")
    private String country;
    @SerializedName("Email")
    private String email;
    @SerializedName("Fax")
    private String fax;
    @SerializedName("Name")
    private String name;
    @SerializedName("PassWord")
    private String password;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("Postcode")
    private String postcode;
    @SerializedName("RegTime")
    private String regTime;
    @SerializedName("UserId")
    private String userId;
    @SerializedName("UserType")
    private String userType;
    @SerializedName("UserUid")
    private String userUid;
    @SerializedName("Alias")
    private String Alias;

    public String getAddress() {
        return address;
    }

    public LoginData setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getCity() {
        return city;
    }

    public LoginData setCity(String city) {
        this.city = city;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public LoginData setCountry(String country) {
        this.country = country;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public LoginData setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getFax() {
        return fax;
    }

    public LoginData setFax(String fax) {
        this.fax = fax;
        return this;
    }

    public String getName() {
        return name;
    }

    public LoginData setName(String name) {
        this.name = name;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public LoginData setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public LoginData setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getPostcode() {
        return postcode;
    }

    public LoginData setPostcode(String postcode) {
        this.postcode = postcode;
        return this;
    }

    public String getRegTime() {
        return regTime;
    }

    public LoginData setRegTime(String regTime) {
        this.regTime = regTime;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public LoginData setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserType() {
        return userType;
    }

    public LoginData setUserType(String userType) {
        this.userType = userType;
        return this;
    }

    public String getUserUid() {
        return userUid;
    }

    public LoginData setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public String getAlias() {
        return Alias;
    }

    public LoginData setAlias(String alias) {
        Alias = alias;
        return this;
    }


}
