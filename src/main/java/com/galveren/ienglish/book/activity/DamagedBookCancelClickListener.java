/*
 * Click handler for a damaged-book dialog's cancel button; it holds the reader activity passed in
 * and closes it through tryExit(true).
 */
package com.galveren.ienglish.book.activity;

import android.view.View;

class DamagedBookCancelClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    DamagedBookCancelClickListener(BookContentActivity of) {
        this.activity = of;
    }

    @Override
    public void onClick(View v) {
        // Only exits the book, the same as MessageDialogConfirmClickListener.
        activity.tryExit(true);
    }
}
