/*
 * Delayed task that shows the overlay's sun guide. It only acts when the activity is alive, the
 * page is visible, the download button is hidden, and either the book is purchased or it is the
 * "MODULE 1 - Unit 1" unit.
 */
package com.galveren.ienglish.book.fragment;

import android.view.View;

import com.galveren.ienglish.book.activity.BookContentActivity;

class DelayedShowRunnable implements Runnable {
    final BookContentFragment fragment;

    DelayedShowRunnable(BookContentFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            if (this.fragment.visibleToUser && this.fragment.contentLayout != null && this.fragment.downloadLayout.getVisibility() == View.INVISIBLE) {
                if (BookContentActivity.purchased || this.fragment.bookConfig.getBookName().contains("MODULE 1 - Unit 1")) {
                    this.fragment.contentLayout.showSunGuide();
                }
            }
        }
    }
}
