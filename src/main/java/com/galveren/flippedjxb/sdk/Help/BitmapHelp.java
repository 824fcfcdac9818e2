/*
 * Creates one shared BitmapUtils on first use, with a default display config that decodes images
 * as RGB_565 and shows the same fallback drawable while loading and after a failed load.
 */
package com.galveren.flippedjxb.sdk.Help;

import android.content.Context;
import android.graphics.Bitmap;

import com.iss.access.BitmapUtils;
import com.iss.access.bitmap.BitmapDisplayConfig;
import com.galveren.flippedjxb.sdk.R;

/**
 * 功能：图片加载工具类
 */
public class BitmapHelp {

    private BitmapHelp() {
    }

    private static BitmapUtils bitmapUtils;

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * the argument.
     */
    public static BitmapUtils getBitmapUtils(Context context) {

        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(context);
            BitmapDisplayConfig deConfig = new BitmapDisplayConfig();
            deConfig.setBitmapConfig(Bitmap.Config.RGB_565);
            deConfig.setLoadingDrawable(context.getApplicationContext().getResources().getDrawable(R.drawable.ienglish_fail_img));
            deConfig.setLoadFailedDrawable(context.getApplicationContext().getResources().getDrawable(R.drawable.ienglish_fail_img));
            bitmapUtils.configDefaultDisplayConfig(deConfig);
        }
        return bitmapUtils;
    }
}
