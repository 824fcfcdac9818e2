package com.galveren.ienglish.book.activity;

import android.view.View;

class ToolbarNoopClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    ToolbarNoopClickListener(BookContentActivity of) {
        this.activity = of;
    }

    /**
     * Empty so the toolbar takes taps without any action.
     */
    @Override
    public void onClick(View v) {
    }
}
