package com.galveren.ienglish.book.activity;

import android.view.View;

import com.galveren.flippedjxb.dialog.DownloadDialog;
import com.galveren.ienglish.book.R;

/**
 * Starts a download when clicked. Mode 0 downloads the whole book through the activity. Any other
 * mode opens a DownloadDialog for activity.moduleName, and a successful download there reloads the
 * current page.
 */
class DownloadModuleClickListener implements View.OnClickListener {
    final BookContentActivity activity;
	final int mode;
	final String bookId;

    DownloadModuleClickListener(BookContentActivity activity, int mode, String bookId) {
        this.activity = activity;
		this.mode = mode;
		this.bookId = bookId;
    }

	@Override
	public void onClick(View v) {
		if (this.mode == 0) {
			activity.downloadWholeBook();
		} else {
			// The dialog uses the bookId given to the constructor, not activity.bookId, and takes
			// the module name as both its module and its title.
			DownloadDialog downloadDialog = new DownloadDialog(activity, R.style.dialog);
			downloadDialog.setBookID(bookId);
			downloadDialog.setModuleName(activity.moduleName);
			downloadDialog.setDialogTitle(activity.moduleName);
			downloadDialog.setListener(new DownloadDialogCallback(this));
			downloadDialog.show();
		}
	}
}
