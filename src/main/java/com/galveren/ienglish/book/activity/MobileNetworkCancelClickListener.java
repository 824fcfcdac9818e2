package com.galveren.ienglish.book.activity;

import android.view.View;

class MobileNetworkCancelClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    MobileNetworkCancelClickListener(BookContentActivity of) {
        this.activity = of;
    }

    /**
     * Empty: the mobile-network prompt closes itself after any button, and nothing is downloaded.
     */
    @Override
    public void onClick(View v) {
    }
}
