package com.solvolin.goodbaba.app.presentation.utils;

import android.content.Context;

/**
 * The application context for code that runs away from any screen: the one {@link C} holds.
 */
public class AppContextHolder {

    public static Context get() {
        return C.get();
    }
}
