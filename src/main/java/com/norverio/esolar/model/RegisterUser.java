/*
 * Collects the sign-up fields through chained setters and turns them into the form map for the
 * request. getRequestMap copies each non-empty field under its server key, so a field that was
 * never set is absent from the map rather than sent blank.
 */
package com.norverio.esolar.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册用户: the fields sent to AddUser. Empty fields are left out of the request map.
 */
public class RegisterUser {
    /**
     * The request keys are spelled out again in getRequestMap, so renaming a field does not change
     * what is sent.
     */
    private String Email;
    private String PassWord;
    private String Name;
    private String Alias;
    private String Address;
    private String Phone;
    private String UserType;

    public Map<String, String> getRequestMap() {
        // A HashMap gives no fixed key order, unlike the LinkedHashMap in RegisterPlant.
        Map<String, String> map = new HashMap<>();
        put(map, "Email", Email);
        put(map, "PassWord", PassWord);
        put(map, "Name", Name);
        put(map, "Alias", Alias);
        put(map, "Address", Address);
        put(map, "Phone", Phone);
        put(map, "UserType", UserType);
        return map;
    }

    private static void put(Map<String, String> map, String key, String value) {
        // TextUtils.isEmpty is true for null and for a zero-length string, so both are left out; a
        // value made only of spaces is kept.
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    public RegisterUser setEmail(String email) {
        Email = email;
        return this;
    }

    /**
     * Sent under the key PassWord, with a capital W.
     */
    public RegisterUser setPassword(String password) {
        PassWord = password;
        return this;
    }

    public RegisterUser setName(String name) {
        Name = name;
        return this;
    }

    public RegisterUser setAlias(String alias) {
        Alias = alias;
        return this;
    }

    public RegisterUser setAddress(String address) {
        Address = address;
        return this;
    }

    public RegisterUser setPhone(String phone) {
        Phone = phone;
        return this;
    }

    public RegisterUser setUserType(String userType) {
        UserType = userType;
        return this;
    }
}
