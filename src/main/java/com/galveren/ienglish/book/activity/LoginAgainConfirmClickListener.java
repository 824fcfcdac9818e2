/*
 * Confirms the re-login prompt by calling tryExit(true) and then saving the bean for
 * activity.bookSerial. This is the opposite order to GoToLoginClickListener, which deletes the
 * bean before exiting.
 */
package com.galveren.ienglish.book.activity;

import android.view.View;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.crypto.CoreService;

class LoginAgainConfirmClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    LoginAgainConfirmClickListener(BookContentActivity of) {
        this.activity = of;
    }

    @Override
    public void onClick(View v) {
        activity.tryExit(true);
        SDKClient.getService(CoreService.class).saveBean(activity, activity.bookSerial);
    }
}
