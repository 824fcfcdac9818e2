package com.solvolin.goodbaba.app.presentation.utils;

import android.content.Context;

/**
 * A short toast in one call.
 */
public class Toast {

    public static void show(Context context, String message) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }
}
