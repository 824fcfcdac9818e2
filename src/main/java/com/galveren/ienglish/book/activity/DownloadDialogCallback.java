/*
 * Success callback for the module download dialog. It reaches the activity through the
 * DownloadModuleClickListener that created it and reloads the current page, leaving the update
 * button as it is.
 */
package com.galveren.ienglish.book.activity;

import com.galveren.flippedjxb.dialog.DownloadDialog;

class DownloadDialogCallback implements DownloadDialog.OnDownloadListener {
	final DownloadModuleClickListener owner;

    DownloadDialogCallback(DownloadModuleClickListener of) {
		owner = of;
    }

	@Override
	public void onSuccess() {
		owner.activity.pagerAdapter.getCurrentFragment().loadPage();
	}
}
