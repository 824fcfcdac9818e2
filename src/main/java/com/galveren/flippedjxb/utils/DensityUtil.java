/*
 * Reads the width and height in pixels from the context's display metrics, widened from int to
 * float.
 */
package com.galveren.flippedjxb.utils;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class DensityUtil {

    public static float getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
