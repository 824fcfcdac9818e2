package com.galveren.ienglish.book.activity;

import android.view.View;

class ResetOverlayClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    ResetOverlayClickListener(BookContentActivity of) {
        this.activity = of;
    }

    @Override
    public void onClick(View v) {
        // Only exits the book, the same as ToggleClickListener.
        activity.tryExit(true);
    }
}
