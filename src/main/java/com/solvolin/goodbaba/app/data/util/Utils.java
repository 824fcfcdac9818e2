/*
 * Static helpers: one reports whether the ConnectivityManager has an active network that is
 * connected or connecting, and the other counts whole days between two Dates.
 */
package com.solvolin.goodbaba.app.data.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.Date;

public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    public static boolean isThereInternetConnection(Context context) {

        ConnectivityManager connectionManager =
                (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
        boolean res = networkInfo != null && networkInfo.isConnectedOrConnecting();
        Log.d(TAG, "isThereInternetConnection---" + res);
        return res;
    }

    public static int daysOfTwo(Date before, Date after){
        Date fDate = (Date)before.clone();
        fDate.setHours(0);
        fDate.setMinutes(0);
        fDate.setSeconds(0);
        Date oDate = (Date)after.clone();
        oDate.setHours(0);
        oDate.setMinutes(0);
        oDate.setSeconds(0);
        // Both Dates are cloned and set to 00:00:00, but milliseconds are not reset, and the added
        // 1,000,000 ms absorbs those leftovers before the division truncates. Example: from 9:30
        // on day 1 to 8:00 on day 3 gives (172,800,000+1,000,000)/86,400,000 = 2.
        int days=(int)((oDate.getTime()-fDate.getTime()+1000000)/(1000*3600*24));
        return days;
    }
}
