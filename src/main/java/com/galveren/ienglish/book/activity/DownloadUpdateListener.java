/*
 * Opens DownloadByModuleActivity to update the whole of activity.bookId.
 */
package com.galveren.ienglish.book.activity;

import android.content.Intent;
import android.view.View;

import com.galveren.flippedjxb.activity.DownloadByModuleActivity;

class DownloadUpdateListener implements View.OnClickListener {
    final BookContentActivity activity;

    DownloadUpdateListener(BookContentActivity of) {
        this.activity = of;
    }

    @Override
    public void onClick(View v) {
        // The started activity receives three string extras, title, bookID and action. Their keys
        // must match what that activity reads, and the title text means whole-book update.
        Intent intent = new Intent(activity, DownloadByModuleActivity.class);
        intent.putExtra("title", "整书更新");
        intent.putExtra("bookID", activity.bookId);
        intent.putExtra("action", "downloadByUpdate");
        activity.startActivity(intent);
    }
}
