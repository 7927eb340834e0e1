/*
 * Wraps one private SharedPreferences file chosen by name. Subclasses read and write String and
 * boolean values through the protected helpers.
 */
package com.norverio.esolar.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preferences file with String and boolean values.
 */
public abstract class AbstractSharedPreference {

    private final SharedPreferences sharedPreferences;

    public AbstractSharedPreference(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected String read(String key, String defaultValue) {
        // Returns defaultValue when the key is absent; a key stored with another type makes
        // getString throw ClassCastException.
        return sharedPreferences.getString(key, defaultValue);
    }

    protected boolean read(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    protected void write(String key, String value) {
        // commit writes synchronously on the calling thread, so the value is on disk when write
        // returns.
        sharedPreferences.edit().putString(key, value).commit();
    }

    protected void write(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).commit();
    }
}
