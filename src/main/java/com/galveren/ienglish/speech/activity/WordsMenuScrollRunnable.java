/*
 * Jumps WordsMenuActivity's list to scrollPosition without animation, reading the position when
 * run rather than when created.
 */
package com.galveren.ienglish.speech.activity;

class WordsMenuScrollRunnable implements Runnable {

    final WordsMenuActivity activity;

    WordsMenuScrollRunnable(WordsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setSelection(activity.scrollPosition);
    }
}
