package com.solvolin.goodbaba.app.presentation.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The application's context and its default shared preferences. The application sets the
 * context with {@link #init(Context)} when it starts.
 */
public class C {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context get() {
        return sContext;
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(sContext);
    }

    /**
     * Reads the value stored under key, of the same type as defValue (Integer, Long, Float,
     * Boolean or String), or defValue when none is stored.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getPreference(String key, T defValue) {
        SharedPreferences preferences = preferences();
        Object value;
        if (defValue instanceof Integer) {
            value = preferences.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = preferences.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            value = preferences.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Boolean) {
            value = preferences.getBoolean(key, (Boolean) defValue);
        } else {
            value = preferences.getString(key, (String) defValue);
        }
        return (T) value;
    }

    /**
     * Stores value under key; an Integer, Long, Float or Boolean keeps its type, anything else is
     * stored as its string.
     */
    public static <T> void setPreference(String key, T value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static void removePreference(String key) {
        preferences().edit().remove(key).apply();
    }
}
