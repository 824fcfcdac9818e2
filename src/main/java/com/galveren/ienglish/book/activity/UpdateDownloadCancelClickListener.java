package com.galveren.ienglish.book.activity;

import android.view.View;

class UpdateDownloadCancelClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    UpdateDownloadCancelClickListener(BookContentActivity of) {
        this.activity = of;
    }

    /**
     * Empty: the update download prompt closes itself after any button, and no update is started.
     */
    @Override
    public void onClick(View v) {
    }
}
