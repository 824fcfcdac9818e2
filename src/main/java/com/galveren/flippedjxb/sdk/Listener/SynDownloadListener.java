package com.galveren.flippedjxb.sdk.Listener;

/**
 * Progress of moving old download records into the current table.
 */
public interface SynDownloadListener {

    void onStart();

    void onProgress(int current, int total);

    void onSuccess();

    void onError(String message);
}
