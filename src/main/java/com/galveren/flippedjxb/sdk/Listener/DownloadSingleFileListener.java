/*
 * Callback base for one file's download and unzip. Every method has an empty body, so a subclass
 * overrides only the events it handles, as ItemDownloadCallBack does for all but onMessage.
 */
package com.galveren.flippedjxb.sdk.Listener;

/**
 * Events of one file's download and unzip; override the ones wanted.
 */
public abstract class DownloadSingleFileListener {

    public void onMessage(String message) {
    }

    public void onDownloadWaite() {
    }

    public void onDownloadStart() {
    }

    public void onDownloadProgress(long current, long total, String speed) {
    }

    public void onPause() {
    }

    public void onDownloadSuccess() {
    }

    public void onUnzipStart() {
    }

    public void onUnzipProgress() {
    }

    public void onUnzipSuccess() {
    }

    public void onError(int code, String message) {
    }
}
