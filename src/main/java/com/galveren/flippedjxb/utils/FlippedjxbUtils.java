/*
 * Static helpers used by the SDK's screens: showing a toast, converting dp to pixels and reading
 * the screen size from the context's display metrics, checking whether a service class is among
 * the running services, matching a mobile number, and filtering repeated clicks. The only shared
 * state is the last click time, which isFastDoubleClick reads and replaces on each call.
 */
package com.galveren.flippedjxb.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Small helpers of the SDK's screens.
 */
public class FlippedjxbUtils {

    /**
     * For example, 13812345678 matches, while 12812345678 (second digit 2) and any 10- or 12-digit
     * string fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final long DOUBLE_CLICK_MS = 500;
    /**
     * Starts at 0, so the first call reports a slow click; being static, it is one timer shared by
     * clicks on every view.
     */
    private static long lastClickTime;

    /**
     * Shows the message and returns its toast.
     */
    public static Toast showToast(Context context, String message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        toast.show();
        return toast;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 2.75
        // is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Rounds to the nearest int.
     */
    public static int convertFloatToInt(float value) {
        return Math.round(value);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(serviceClass.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNO(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }

    /**
     * True when the previous click was less than half a second ago.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < DOUBLE_CLICK_MS;
        lastClickTime = now;
        return fast;
    }
}
