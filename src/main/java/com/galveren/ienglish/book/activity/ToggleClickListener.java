package com.galveren.ienglish.book.activity;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    ToggleClickListener(BookContentActivity of) {
        this.activity = of;
    }

    @Override
    public void onClick(View v) {
        // Only exits the book; ResetOverlayClickListener does the same.
        activity.tryExit(true);
    }
}
