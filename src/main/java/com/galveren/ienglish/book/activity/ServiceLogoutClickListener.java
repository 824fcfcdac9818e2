/*
 * On click, starts a service through the CoreService taken from SDKClient and then calls
 * saveAndFinish on the activity.
 */
package com.galveren.ienglish.book.activity;

import android.view.View;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.crypto.CoreService;

class ServiceLogoutClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    ServiceLogoutClickListener(BookContentActivity of) {
        this.activity = of;
    }

    @Override
    public void onClick(View v) {
        // The service is started first, while the activity is still running and can act as its
        // Context.
        SDKClient.getService(CoreService.class).startService(activity);
        activity.saveAndFinish();
    }
}
