/*
 * After a download dialog reports success, reloads the page on screen and hides the update button.
 */
package com.galveren.ienglish.book.activity;

import android.view.View;

import com.galveren.flippedjxb.dialog.DownloadDialog;

class DownloadCompleteListener implements DownloadDialog.OnDownloadListener {
    final BookContentActivity activity;

    DownloadCompleteListener(BookContentActivity of) {
        this.activity = of;
    }

    @Override
    public void onSuccess() {
        // getCurrentFragment returns the fragment last passed to setPrimaryItem, so the page on
        // screen is the one reloaded.
        activity.pagerAdapter.getCurrentFragment().loadPage();
        activity.updateButton.setVisibility(View.GONE);
    }
}
