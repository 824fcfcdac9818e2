/*
 * Click handler for the footer that does nothing when tapped; the activity reference it keeps is
 * not used.
 */
package com.galveren.ienglish.book.activity;

import android.view.View;

class FooterNoopClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    FooterNoopClickListener(BookContentActivity of) {
        this.activity = of;
    }

    @Override
    public void onClick(View v) {
    }
}
