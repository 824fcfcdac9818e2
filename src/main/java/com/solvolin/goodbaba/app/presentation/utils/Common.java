package com.solvolin.goodbaba.app.presentation.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facts about the installed app.
 */
public class Common {

    /**
     * The manifest meta-data that names the store the app was got from.
     */
    private static final String META_CHANNEL = "UMENG_CHANNEL";

    /**
     * The manifest's version name, or "" when it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The channel and version of this copy of the app as JSON, e.g.
     * {"channel":"official","version":"1.0"}, sent along with an order so the server can tell
     * where it came from. The channel is "" when the manifest names none.
     */
    public static String getChannelJson(Context context) {
        String channel = "";
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(META_CHANNEL) != null) {
                channel = String.valueOf(info.metaData.get(META_CHANNEL));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no channel
        }
        JSONObject json = new JSONObject();
        try {
            json.put("channel", channel);
            json.put("version", getAppVersionName(context));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
