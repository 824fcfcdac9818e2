package com.galveren.flippedjxb.sdk.service;

import android.content.Context;

import com.galveren.flippedjxb.sdk.manager.DownloadManager;

/**
 * Holds the one download manager of the process, made on first use.
 */
public class DownloadService {

    private static DownloadManager downloadManager;

    /**
     * Synchronized so that concurrent first calls still build only one manager.
     */
    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            // The manager is built on the application context, so it does not hold the caller's
            // activity.
            downloadManager = new DownloadManager(context.getApplicationContext());
        }
        return downloadManager;
    }

    public static DownloadManager getInstance(Context context) {
        return getDownloadManager(context);
    }

    public static void init(Context context) {
        getDownloadManager(context);
    }
}
