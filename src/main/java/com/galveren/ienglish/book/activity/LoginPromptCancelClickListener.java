package com.galveren.ienglish.book.activity;

import android.view.View;

class LoginPromptCancelClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    LoginPromptCancelClickListener(BookContentActivity of) {
        this.activity = of;
    }

    /**
     * Empty: the login prompt closes itself after any button.
     */
    @Override
    public void onClick(View v) {
    }
}
