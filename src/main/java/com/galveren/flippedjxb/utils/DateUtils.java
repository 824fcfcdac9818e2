package com.galveren.flippedjxb.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date text to time.
 */
public class DateUtils {

    /**
     * Milliseconds of the date in the given pattern (e.g. "yyyy-MM-dd"), local time.
     */
    public static long stringToLong(String strTime, String formatType) throws ParseException {
        return new SimpleDateFormat(formatType, Locale.US).parse(strTime).getTime();
    }
}
