/*
 * Runnable that asks the pager's current fragment to resume playback, so setPrimaryItem must
 * already have set that fragment.
 */
package com.galveren.ienglish.book.activity;

class ContentRefreshRunnable implements Runnable {
    final BookContentActivity activity;

    ContentRefreshRunnable(BookContentActivity of) {
        this.activity = of;
    }
    
	@Override
	public void run() {
        activity.pagerAdapter.getCurrentFragment().resumePlay();
	}
}
