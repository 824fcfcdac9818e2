package com.galveren.ienglish.Listener;

/**
 * Answer of an open request: the screen was started, or why it was not.
 */
public interface OpenListener {

    void onSuccess();

    void onError(int errorCode, String errorMessage);
}
