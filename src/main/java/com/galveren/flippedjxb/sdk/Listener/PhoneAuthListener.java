package com.galveren.flippedjxb.sdk.Listener;

/**
 * Result of asking the user to authorise the book.
 */
public interface PhoneAuthListener {

    void onPhoneAuthSuccess(String token);

    void onPhoneAuthError(String content);

    void onPhoneAuthCancle();
}
