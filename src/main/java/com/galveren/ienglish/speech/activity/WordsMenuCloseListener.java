/*
 * Close handler that finishes WordsMenuActivity on any click, with no other effect.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

class WordsMenuCloseListener implements View.OnClickListener {

    final WordsMenuActivity activity;

    WordsMenuCloseListener(WordsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
