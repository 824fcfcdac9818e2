/*
 * Opens the speech view through the layout's updateListener, passing the book cover and name from
 * bookConfig with the flag false.
 */
package com.galveren.ienglish.book.view;

import com.galveren.flippedjxb.dialog.ActionSheetDialog;

class SendSheetItemClickListener implements ActionSheetDialog.OnSheetItemClickListener {
    final BookInfoRelativeLayout layout;

    SendSheetItemClickListener(BookInfoRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(int which) {
        // The sheet item index is ignored, so every item routed here does the same thing.
        this.layout.updateListener.openSpeech(this.layout.bookConfig.getCover(), this.layout.bookConfig.getBookName(), false);
    }
}
