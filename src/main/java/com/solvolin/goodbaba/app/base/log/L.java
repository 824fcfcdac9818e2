package com.solvolin.goodbaba.app.base.log;

/**
 * The app's log under the older package name; it writes through
 * {@link com.solvolin.goodbaba.app.presentation.utils.log.L}.
 */
public class L {

    public static void d(String tag, String msg) {
        com.solvolin.goodbaba.app.presentation.utils.log.L.d(tag, msg);
    }
}
