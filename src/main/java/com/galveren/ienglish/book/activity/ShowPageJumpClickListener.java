/*
 * Opens the page-jump input. It hides the collapsed row, shows the input row, focuses the page
 * field with the cursor after any earlier text and asks for the soft keyboard.
 */
package com.galveren.ienglish.book.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowPageJumpClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    ShowPageJumpClickListener(BookContentActivity of) {
        this.activity = of;
    }

    @Override
    public void onClick(View v) {
        activity.jumpLayoutZero.setVisibility(View.GONE);
        activity.jumpLayoutOne.setVisibility(View.VISIBLE);
        // showSoftInput only works on a view that has focus, so the field is made focusable and
        // given focus first.
        activity.pageInput.setFocusable(true);
        activity.pageInput.requestFocus();
        // The cursor goes to the end of the existing text, so an earlier number can be edited
        // instead of typed again.
        activity.pageInput.setSelection(activity.pageInput.getText().length());
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(activity.pageInput, 0);
    }
}
