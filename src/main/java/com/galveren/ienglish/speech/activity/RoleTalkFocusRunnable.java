/*
 * Returns the dialogue list to its first row: it takes focus from touch, selects row 0 and
 * smooth-scrolls there.
 */
package com.galveren.ienglish.speech.activity;

class RoleTalkFocusRunnable implements Runnable {

    final RoleTalkActivity activity;

    RoleTalkFocusRunnable(RoleTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.requestFocusFromTouch();
        activity.listView.setSelection(0);
        activity.listView.smoothScrollToPosition(0);
    }
}
