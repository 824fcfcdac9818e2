/*
 * Handles a finished download by reaching the activity through its owning click listener and
 * telling it to parse the book again.
 */
package com.galveren.ienglish.book.activity;

import com.galveren.flippedjxb.dialog.DownloadDialog;

class DownloadSuccessListener implements DownloadDialog.OnDownloadListener {

    final DownloadClickListener owner;

    DownloadSuccessListener(DownloadClickListener owner) {
        this.owner=owner;
    }

    @Override
    public void onSuccess() {
        owner.activity.parseBook();
    }
}
