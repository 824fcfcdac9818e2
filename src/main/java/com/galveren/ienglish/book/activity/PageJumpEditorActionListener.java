/*
 * Handles the Go key of the page-number field with the same checks as SubmitPageJumpClickListener.
 * An empty field, or a number larger than getShowPagerToal, shows a toast and leaves the field
 * open. Otherwise the pager moves to that page past the cover pages, the input row collapses and
 * the keyboard is hidden.
 */
package com.galveren.ienglish.book.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.galveren.flippedjxb.utils.FlippedjxbUtils;

class PageJumpEditorActionListener implements TextView.OnEditorActionListener {
    final BookContentActivity activity;

    PageJumpEditorActionListener(BookContentActivity of) {
        this.activity = of;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go action is acted on, but the method returns true for every action, so the
        // editor treats each one as handled.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            // Input that is blank or only spaces stops here with a prompt asking for a page
            // number.
            if (v.getText().toString().trim().equals("")) {
                FlippedjxbUtils.showToast(activity, "请输入页数",
                        Toast.LENGTH_SHORT);
            } else if (Integer.parseInt(v.getText().toString().trim()) > activity.bookInfo
                    .getShowPagerToal()) {
                // A number equal to the shown total is accepted; only larger numbers are rejected
                // here.
                FlippedjxbUtils.showToast(activity, "输入值不能大于总页数",
                        Toast.LENGTH_SHORT);
            } else {
                // Shown page numbers leave out the cover pages, so the cover total is added. With
                // 3 cover pages, typing 4 selects pager item 7.
                activity.pager.setCurrentItem(Integer.parseInt(v.getText().toString()
                        .trim())
                        + activity.bookInfo.getCoverPageTotal());
                // The row collapses only after a jump succeeds; a rejected value leaves it open so
                // it can be corrected.
                activity.jumpLayoutOne.setVisibility(View.GONE);
                activity.jumpLayoutZero.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        activity.pageInput.getWindowToken(), 0);
            }
        }
        return true;
    }
}
