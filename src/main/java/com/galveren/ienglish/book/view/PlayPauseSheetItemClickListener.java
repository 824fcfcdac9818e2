/*
 * Routes the chosen sheet item to the layout's updateListener, depending on the static
 * BookContentActivity.purchased flag.
 */
package com.galveren.ienglish.book.view;

import com.galveren.flippedjxb.dialog.ActionSheetDialog;
import com.galveren.ienglish.book.activity.BookContentActivity;

class PlayPauseSheetItemClickListener implements ActionSheetDialog.OnSheetItemClickListener {
    final BookInfoRelativeLayout layout;

    PlayPauseSheetItemClickListener(BookInfoRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(int which) {
        // When purchased is true, onLoginRequired is called. Otherwise onDownloadNeeded is called.
        // The item index is ignored.
        if (BookContentActivity.purchased) {
            this.layout.updateListener.onLoginRequired();
        } else {
            this.layout.updateListener.onDownloadNeeded();
        }
    }
}
