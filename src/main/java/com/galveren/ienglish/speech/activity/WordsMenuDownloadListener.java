/*
 * When the download dialog reports success, refreshes WordsMenuActivity's list adapter so its rows
 * redraw from current data.
 */
package com.galveren.ienglish.speech.activity;

import com.galveren.flippedjxb.dialog.DownloadDialog;

class WordsMenuDownloadListener implements DownloadDialog.OnDownloadListener {

    final WordsMenuActivity activity;

    WordsMenuDownloadListener(WordsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.adapter.notifyDataSetChanged();
    }
}
