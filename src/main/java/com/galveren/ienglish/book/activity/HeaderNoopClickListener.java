package com.galveren.ienglish.book.activity;

import android.view.View;

class HeaderNoopClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    HeaderNoopClickListener(BookContentActivity of) {
        this.activity = of;
    }

    /**
     * Empty so the header takes taps without passing them on.
     */
    @Override
    public void onClick(View v) {
    }
}
