/*
 * Handles an action sheet item click by doing nothing: onClick ignores the index and never reads
 * the held layout.
 */
package com.galveren.ienglish.book.view;

import com.galveren.flippedjxb.dialog.ActionSheetDialog;

class EmptySheetItemClickListener implements ActionSheetDialog.OnSheetItemClickListener {
    final BookInfoRelativeLayout layout;

    EmptySheetItemClickListener(BookInfoRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(int which) {
    }
}
