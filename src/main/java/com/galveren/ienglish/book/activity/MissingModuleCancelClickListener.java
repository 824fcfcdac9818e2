package com.galveren.ienglish.book.activity;

import android.view.View;

class MissingModuleCancelClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    MissingModuleCancelClickListener(BookContentActivity of) {
        this.activity = of;
    }

    /**
     * Empty: the missing-resource prompt closes itself after any button, and the unit is not
     * downloaded again.
     */
    @Override
    public void onClick(View v) {
    }
}
