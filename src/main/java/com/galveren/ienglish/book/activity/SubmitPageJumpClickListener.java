/*
 * Checks the typed page number when the submit button is pressed, the same way
 * PageJumpEditorActionListener checks it. Blank input, or a number larger than getShowPagerToal,
 * shows a toast and keeps the input row open. Otherwise the pager jumps and the row collapses.
 */
package com.galveren.ienglish.book.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.galveren.flippedjxb.utils.FlippedjxbUtils;

class SubmitPageJumpClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    SubmitPageJumpClickListener(BookContentActivity of) {
        this.activity = of;
    }

    @Override
    public void onClick(View v) {
        // trim makes an entry of only spaces count as empty.
        if (activity.pageInput.getText().toString().trim().equals("")) {
            FlippedjxbUtils.showToast(activity, "请输入页数",
                    Toast.LENGTH_SHORT);
        } else if (Integer.parseInt(activity.pageInput.getText().toString()
                .trim()) > activity.bookInfo.getShowPagerToal()) {
            // The limit is the shown page total, so a number equal to it is still accepted.
            FlippedjxbUtils.showToast(activity, "输入值不能大于总页数",
                    Toast.LENGTH_SHORT);
        } else {
            // The visible page number leaves out the cover pages. With 2 cover pages, entering 1
            // moves the pager to item 3.
            activity.pager.setCurrentItem(Integer.parseInt(activity.pageInput.getText()
                    .toString().trim())
                    + activity.bookInfo.getCoverPageTotal());
            // Collapsing and hiding the keyboard happen only on this branch, so the field stays
            // open after a rejected value.
            activity.jumpLayoutOne.setVisibility(View.GONE);
            activity.jumpLayoutZero.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    activity.pageInput.getWindowToken(), 0);
        }
    }
}
