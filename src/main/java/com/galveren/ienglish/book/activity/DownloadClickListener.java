/*
 * Opens a download dialog for the activity's book and, when the dialog reports success, has the
 * activity parse the book through a DownloadSuccessListener.
 */
package com.galveren.ienglish.book.activity;

import android.view.View;

import com.galveren.flippedjxb.dialog.DownloadDialog;
import com.galveren.ienglish.book.R;

class DownloadClickListener implements View.OnClickListener {
    final BookContentActivity activity;
    DownloadClickListener(BookContentActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        DownloadDialog dialog=new DownloadDialog(activity,R.style.dialog);
        dialog.setBookID(activity.bookId);
        dialog.setDialogTitle("书本");
        // The listener gets this object so it can reach the activity later.
        dialog.setListener(new DownloadSuccessListener(this));
        dialog.show();
    }
}
