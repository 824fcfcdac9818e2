package com.galveren.ienglish.book.activity;

import android.view.View;

class MenuNoopClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    MenuNoopClickListener(BookContentActivity of) {
        this.activity = of;
    }

    /**
     * Empty so the menu takes taps without passing them on.
     */
    @Override
    public void onClick(View v) {
    }
}
