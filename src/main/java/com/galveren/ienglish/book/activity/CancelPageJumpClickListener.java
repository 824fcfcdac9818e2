/*
 * Cancels the page-jump input. It trims the typed text, swaps the open input row (jumpLayoutOne)
 * back to the collapsed row (jumpLayoutZero) and hides the soft keyboard, without moving the
 * pager.
 */
package com.galveren.ienglish.book.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CancelPageJumpClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    CancelPageJumpClickListener(BookContentActivity of) {
        this.activity = of;
    }

    @Override
    public void onClick(View v) {
        // The trimmed text stays in the field, so ShowPageJumpClickListener reopens the field with
        // it and puts the cursor at its end.
        activity.pageInput.setText(activity.pageInput.getText().toString()
                .trim());
        activity.jumpLayoutOne.setVisibility(View.GONE);
        activity.jumpLayoutZero.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.pageInput.getWindowToken(), 0);
    }
}
