package com.galveren.flippedjxb.sdk.Listener;

/**
 * Result of binding a phone number.
 */
public interface PhoneBingListener {

    void onSuccess(String message);

    void onError(String message);

    void onCancle();
}
