package com.solvolin.goodbaba.app.presentation.utils.log;

import android.util.Log;

/**
 * The app's log, written through {@link Log}.
 */
public class L {

    /**
     * Logs msg's text, so any value (a flag, a number, null) can be logged.
     */
    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
