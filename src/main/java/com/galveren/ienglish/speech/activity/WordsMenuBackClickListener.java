/*
 * Back handler for WordsMenuActivity: any click finishes the activity and does nothing else.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

class WordsMenuBackClickListener implements View.OnClickListener {

    final WordsMenuActivity activity;

    WordsMenuBackClickListener(WordsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
