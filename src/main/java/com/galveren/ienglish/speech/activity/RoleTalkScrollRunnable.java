/*
 * Returns the dialogue list to row 0: it requests focus from touch, selects the first row and
 * smooth-scrolls to it.
 */
package com.galveren.ienglish.speech.activity;

class RoleTalkScrollRunnable implements Runnable {

    final RoleTalkActivity activity;

    RoleTalkScrollRunnable(RoleTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.requestFocusFromTouch();
        activity.listView.setSelection(0);
        activity.listView.smoothScrollToPosition(0);
    }
}
