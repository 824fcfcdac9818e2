package com.galveren.flippedjxb.sdk.Listener;

/**
 * Result of deleting downloaded files.
 */
public interface DeleteSingleFileListener {

    void onSuccess();

    void onError(int code, String message);
}
