/*
 * On click, calls putSerializableWithTag with the activity, the bookId given to the constructor,
 * activity.bookSerial and the static openType. Unlike ExitShareClickListener, it leaves the
 * activity open.
 */
package com.galveren.ienglish.book.activity;

import android.view.View;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.crypto.CoreService;

class ShareClickListener implements View.OnClickListener {
    final BookContentActivity activity;
	final String bookId;

    ShareClickListener(BookContentActivity of, String bookId) {
        this.activity = of;
		this.bookId = bookId;
    }

    @Override
    public void onClick(View v) {
        SDKClient.getService(CoreService.class).putSerializableWithTag(activity, bookId, activity.bookSerial, BookContentActivity.openType);
    }
}
