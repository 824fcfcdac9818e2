/*
 * Runs a background service that cannot be bound and only listens for network changes through
 * ConnectivityReceiver, which also starts the shared refresh timer. getInstance starts the service
 * if it is not running and returns a SystemSyncManager created once and kept in a static field.
 * onCreate registers the receiver, and onDestroy cancels the timer and unregisters the receiver,
 * so refreshes and download pausing stop with the service. onProgress relays progress codes as
 * app-local broadcasts.
 */
package com.galveren.flippedjxb.sdk.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.galveren.flippedjxb.download.ProgressListener;
import com.galveren.flippedjxb.sdk.manager.SystemSyncManager;
import com.galveren.flippedjxb.sdk.task.AuthRefreshTimer;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;

import java.util.Timer;

/**
 * 监听网络变化并定时执行后台任务
 */

public class SystemService extends Service implements ProgressListener {

    /**
     * Created and scheduled by ConnectivityReceiver on its first broadcast; null means no schedule
     * is running.
     */
    Timer timer;
    AuthRefreshTimer task;
    private BroadcastReceiver receiver = new ConnectivityReceiver(this);
    private static SystemSyncManager instance = null;

    public static SystemSyncManager getInstance(Context context) {
        if (!FlippedjxbUtils.isServiceRunning(context,SystemService.class))
            context.startService(new Intent(context, SystemService.class));
        // Built from the context of the first call and reused for every later call.
        if (instance == null)
            instance = new SystemSyncManager(context);
        return instance;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service runs only through startService.
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        IntentFilter filter=new IntentFilter();

        //网络变化
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(receiver, filter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (timer != null) {
            timer.cancel();
            timer=null;
        }

        if (receiver != null) {

            try {
                unregisterReceiver(receiver);
                // Cleared so a repeated onDestroy skips unregistering; if unregistering throws,
                // the error is swallowed and the field stays set.
                receiver=null;
            }
            catch (Exception ex) {}
        }
    }

    /**
     * 发送系统广播消息
     * @param code
     */
    @Override
    public void onProgress(int code) {
        Intent intent = new Intent();
        intent.setAction("com.galveren.flippedjxb.SYSTEM_MESSAGE");
        intent.putExtra("code",code);
        // The local manager delivers only to receivers in this app registered for the action,
        // which read the value from the "code" extra.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
