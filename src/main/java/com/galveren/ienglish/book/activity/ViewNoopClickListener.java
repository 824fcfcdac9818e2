package com.galveren.ienglish.book.activity;

import android.view.View;

class ViewNoopClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    ViewNoopClickListener(BookContentActivity of) {
        this.activity = of;
    }

    /**
     * Having a listener makes the view clickable, so taps stop here and never reach the views
     * beneath.
     */
    @Override
    public void onClick(View v) {
    }
}
