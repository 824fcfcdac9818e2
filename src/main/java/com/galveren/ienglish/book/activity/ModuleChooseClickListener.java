/*
 * Passes a click on to activity.downloadModule with mode 1 and the bookId given to the
 * constructor.
 */
package com.galveren.ienglish.book.activity;

import android.view.View;

class ModuleChooseClickListener implements View.OnClickListener {
	final BookContentActivity activity;
	final String bookId;

	ModuleChooseClickListener(BookContentActivity activity, String bookId) {
		this.activity = activity;
		this.bookId = bookId;
	}

	@Override
	public void onClick(View v) {
		activity.downloadModule(1, bookId);
	}
	
}
