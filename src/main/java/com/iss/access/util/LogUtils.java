package com.iss.access.util;

import android.util.Log;

/**
 * android.util.Log with the calling class's simple name as the tag.
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void e(String msg, Throwable tr) {
        Log.e(callerTag(), String.valueOf(msg), tr);
    }

    private static String callerTag() {
        String className = new Throwable().getStackTrace()[2].getClassName();
        return className.substring(className.lastIndexOf('.') + 1);
    }
}
