package com.galveren.ienglish.book.activity;

import android.view.View;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.crypto.CoreService;

class ExitShareClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    ExitShareClickListener(BookContentActivity of) {
        this.activity = of;
    }

    @Override
    public void onClick(View v) {
        // Saves with activity.bookId and openType, then closes only this activity instead of
        // calling tryExit.
        SDKClient.getService(CoreService.class).putSerializableWithTag(activity, activity.bookId, activity.bookSerial, BookContentActivity.openType);
        activity.finish();
    }
}
