package com.solvolin.goodbaba.app.presentation.utils;

import android.content.Context;

/**
 * Holds the application context for code that runs away from any screen. The application sets it
 * when it starts.
 */
public class AppContextHolder {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context get() {
        return sContext;
    }
}
