/*
 * Click handler for a message dialog's confirm button; it keeps the reader activity it was built
 * with and closes it through tryExit(true).
 */
package com.galveren.ienglish.book.activity;

import android.view.View;

class MessageDialogConfirmClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    MessageDialogConfirmClickListener(BookContentActivity of) {
        this.activity = of;
    }

    @Override
    public void onClick(View v) {
        // Only exits the book; DamagedBookCancelClickListener does the same.
        activity.tryExit(true);
    }
}
