/*
 * Reacts to connectivity broadcasts for SystemService. The first broadcast starts the service's
 * periodic AuthRefreshTimer. When the mobile network is connected and HttpUtils reports busy, it
 * shows a toast and pauses all downloads through DownloadService.
 */
package com.galveren.flippedjxb.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.iss.access.HttpUtils;
import com.iss.access.exception.DbException;
import com.galveren.flippedjxb.sdk.task.AuthRefreshTimer;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;

import java.util.Timer;

class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * The service whose timer and task fields this receiver sets, so the service's onDestroy can
     * cancel the schedule started here.
     */
    final SystemService service;

    ConnectivityReceiver(SystemService service) {
        this.service=service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the first broadcast creates the timer, so one refresh schedule runs per service
        // instance.
        if(service. timer==null){

            service.timer = new Timer(true);
            service.task=new AuthRefreshTimer(service,service);
            // Runs at once, then every 10*60*1000 = 600000 ms, that is, ten minutes.
            service.timer.schedule(service.task,0,10*60*1000);
        }

        ConnectivityManager cm =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Wi-Fi changes or a lost mobile link fall through with nothing paused.
        if (info != null && info.isConnected()) {
            HttpUtils http = new HttpUtils();
            if (http.isBusy()) {
                FlippedjxbUtils.showToast(context,"切换为手机流量模式，暂停所有下载", Toast.LENGTH_SHORT);
                try {
                    //主动暂停所有任务
                    DownloadService.getInstance(context).pauseAll();
                } catch (DbException e) {
                    // A database failure while pausing is only printed, after the toast has
                    // already shown.
                    e.printStackTrace();
                }
            }
        }
    }
}
