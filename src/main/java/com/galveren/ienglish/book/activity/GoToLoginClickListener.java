/*
 * On click, deletes the stored bean for activity.bookSerial and then calls tryExit(true), so the
 * deletion happens before the activity starts to exit.
 */
package com.galveren.ienglish.book.activity;

import android.view.View;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.crypto.CoreService;

class GoToLoginClickListener implements View.OnClickListener {
	final BookContentActivity activity;

	GoToLoginClickListener(BookContentActivity of) {
		this.activity = of;
	}

	@Override
	public void onClick(View v) {
		SDKClient.getService(CoreService.class).deleteBean(activity, activity.bookSerial);
		activity.tryExit(true);
	}
}
