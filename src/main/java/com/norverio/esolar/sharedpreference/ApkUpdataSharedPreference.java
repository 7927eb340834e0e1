/*
 * Static helpers that store the last known APK version name and a time value in the private "info"
 * SharedPreferences file of the application context.
 */
package com.norverio.esolar.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.norverio.esolar.AppContext;

public class ApkUpdataSharedPreference {
    private static SharedPreferences getSp() {
        return AppContext.getInstance().getSharedPreferences("info", Context.MODE_PRIVATE);
    }

    /**
     * 保存版本信息
     */
    public static void putApkInfoString(String value) {
        // commit() writes synchronously and returns a boolean, which is ignored here.
        getSp().edit().putString("apkName", value).commit();
    }

    /**
     * 获取版本信息
     */
    public static String getApkInfoString(String defaultVal) {
        return getSp().getString("apkName", defaultVal);

    }
    /**
     * 保存时间
     */
    public static void putTime(int value) {
        // putTime and putTimeStr share the key timeMillis with different types. Read it back with
        // the getter that matches the last writer, because getInt on a stored String throws
        // ClassCastException.
        getSp().edit().putInt("timeMillis", value).commit();
    }

    /**
     * 保存时间
     */
    public static void putTimeStr(String value) {
        getSp().edit().putString("timeMillis", value).commit();
    }

    /**
     * 获取时间
     */
    public static int getTime(int defaultVal) {
        return getSp().getInt("timeMillis", defaultVal);

    }

    /**
     * 获取时间
     */
    public static String getTimeStr(String defaultVal) {
        return getSp().getString("timeMillis", defaultVal);

    }
}
