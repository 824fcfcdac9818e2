package com.galveren.flippedjxb.utils;

import java.util.Locale;

/**
 * Durations as text.
 */
public class TimeUtils {

    /**
     * Milliseconds as "mm:ss", e.g. 83000 gives "01:23".
     */
    public static String toTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
