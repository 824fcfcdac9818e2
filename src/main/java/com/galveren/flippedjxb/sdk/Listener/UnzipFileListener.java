package com.galveren.flippedjxb.sdk.Listener;

/**
 * Events of unzipping a downloaded package; onSuccess gets the folder it was unzipped to.
 */
public abstract class UnzipFileListener {

    public abstract void onProgress();

    public abstract void onSuccess(String output);

    public abstract void onError(int code, String message);
}
