package com.galveren.flippedjxb.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks of what the SDK needs from the device.
 */
public class SDKUtils {

    private static final String[] PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Empty when the app holds the permissions downloads need, else a message naming the missing
     * ones.
     */
    public static String checkPermission(Context context) {
        StringBuilder missing = new StringBuilder();
        for (String permission : PERMISSIONS) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.append(missing.length() == 0 ? "" : ",").append(permission);
            }
        }
        return missing.length() == 0 ? "" : "缺少权限：" + missing;
    }
}
