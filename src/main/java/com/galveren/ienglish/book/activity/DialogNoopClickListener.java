package com.galveren.ienglish.book.activity;

import android.view.View;

class DialogNoopClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    DialogNoopClickListener(BookContentActivity of) {
        this.activity = of;
    }

    /**
     * Empty so the dialog area takes taps without any action.
     */
    @Override
    public void onClick(View v) {
    }
}
