package com.solvolin.goodbaba.app.presentation.utils;

import android.content.Context;

/**
 * Screen sizes and dp to pixel conversion.
 */
public class DensityUtil {

    /**
     * Pixels for dpValue density-independent pixels, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth() {
        return C.get().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return C.get().getResources().getDisplayMetrics().heightPixels;
    }
}
