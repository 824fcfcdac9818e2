/*
 * Click handler for the bar that does nothing when tapped; it keeps the activity reference but
 * never reads it.
 */
package com.galveren.ienglish.book.activity;

import android.view.View;

class BarNoopClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    BarNoopClickListener(BookContentActivity of) {
        this.activity = of;
    }

    @Override
    public void onClick(View v) {
    }
}
