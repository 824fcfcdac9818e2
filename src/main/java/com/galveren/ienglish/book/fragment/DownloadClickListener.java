/*
 * When the download button is clicked, asks the page's overlay to check the download and then
 * play.
 */
package com.galveren.ienglish.book.fragment;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final BookContentFragment fragment;

    DownloadClickListener(BookContentFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.contentLayout.checkDownloadThenPlay();
    }
}
