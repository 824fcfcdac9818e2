/*
 * When the dialog button is clicked, finishes the host activity, closing the book screen.
 */
package com.galveren.ienglish.book.fragment;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final BookContentFragment fragment;

    FinishClickListener(BookContentFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.getActivity().finish();
    }
}
