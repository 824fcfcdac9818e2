package com.galveren.ienglish.book.activity;

import android.view.View;

class BackToBookClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    BackToBookClickListener(BookContentActivity of) {
        this.activity = of;
    }

    /**
     * Empty: the exit prompt closes itself after any button, and the book stays open.
     */
    @Override
    public void onClick(View v) {
    }
}
