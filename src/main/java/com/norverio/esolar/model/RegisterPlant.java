package com.norverio.esolar.model;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 注册/修改电站: the fields sent to AddPlant and EditPlant, keyed A1..A11, L, D and C.
 * a1 详细地址, a2 城市, a3 CO2 系数, a4 收益系数, a5 国家, a6 币种, a7 电站名称, a8 装机容量,
 * a9 时区, a10 纬度, a11 经度, l 组件功率. Empty fields are left out of the request map.
 */
public class RegisterPlant {
    private String a1;
    private String a2;
    private String a3;
    private String a4;
    private String a5;
    private String a6;
    private String a7;
    private String a8;
    private String a9;
    private String a10;
    private String a11;
    private String l;
    private String d;
    private String c;

    /**
     * A LinkedHashMap keeps the keys in order: A1..A11, then L, D and C.
     */
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new LinkedHashMap<>();
        // The array position gives the key, so values[i] becomes "A" + (i + 1). The order must
        // stay a1 to a11.
        String[] values = {a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11};
        for (int i = 0; i < values.length; i++) {
            put(map, "A" + (i + 1), values[i]);
        }
        put(map, "L", l);
        put(map, "D", d);
        put(map, "C", c);
        return map;
    }

    /**
     * Null and empty values are dropped. With a1 = "x", a2 = null and a3 = "", only A1 is sent.
     */
    private static void put(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    public void setA1(String a1) {
        this.a1 = a1;
    }

    public void setA2(String a2) {
        this.a2 = a2;
    }

    public void setA3(String a3) {
        this.a3 = a3;
    }

    public void setA4(String a4) {
        this.a4 = a4;
    }

    public void setA5(String a5) {
        this.a5 = a5;
    }

    public void setA6(String a6) {
        this.a6 = a6;
    }

    public void setA7(String a7) {
        this.a7 = a7;
    }

    public void setA8(String a8) {
        this.a8 = a8;
    }

    public void setA9(String a9) {
        this.a9 = a9;
    }

    public void setA10(String a10) {
        this.a10 = a10;
    }

    public void setA11(String a11) {
        this.a11 = a11;
    }

    public void setL(String l) {
        this.l = l;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }
}
