package com.galveren.ienglish.book.activity;

import android.view.View;

class NoNetworkConfirmClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    NoNetworkConfirmClickListener(BookContentActivity of) {
        this.activity = of;
    }

    /**
     * Empty: the no-network message closes itself after its button.
     */
    @Override
    public void onClick(View v) {
    }
}
