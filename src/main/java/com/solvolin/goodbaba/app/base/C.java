package com.solvolin.goodbaba.app.base;

import android.content.Context;

/**
 * The application's context and preferences under the older package name; it reads and writes
 * the same store as {@link com.solvolin.goodbaba.app.presentation.utils.C}.
 */
public class C {

    public static Context get() {
        return com.solvolin.goodbaba.app.presentation.utils.C.get();
    }

    public static <T> T getPreference(String key, T defValue) {
        return com.solvolin.goodbaba.app.presentation.utils.C.getPreference(key, defValue);
    }

    public static <T> void setPreference(String key, T value) {
        com.solvolin.goodbaba.app.presentation.utils.C.setPreference(key, value);
    }
}
