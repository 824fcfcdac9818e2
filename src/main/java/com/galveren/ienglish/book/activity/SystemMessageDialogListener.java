/*
 * Handles the OK button of the system-message alert. It always calls tryExit(true), and for code
 * 8001 it also saves the bean for activity.bookSerial afterwards.
 */
package com.galveren.ienglish.book.activity;

import android.view.View;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.crypto.CoreService;

class SystemMessageDialogListener implements View.OnClickListener {
    final SystemMessageReceiver receiver;
	final int code;


	SystemMessageDialogListener(SystemMessageReceiver receiver, int code) {
		this.receiver = receiver;
		this.code = code;
	}

	@Override
    public void onClick(View v) {
		// The activity is reached through the receiver that built the alert.
		receiver.activity.tryExit(true);
        if (code == 8001) {
            SDKClient.getService(CoreService.class).saveBean(receiver.activity, receiver.activity.bookSerial);
        }
    }
}
