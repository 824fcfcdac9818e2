package com.galveren.ienglish.book.activity;

import android.view.View;

class PanelNoopClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    PanelNoopClickListener(BookContentActivity of) {
        this.activity = of;
    }

    /**
     * Left empty so the panel takes taps without any action.
     */
    @Override
    public void onClick(View v) {
    }
}
