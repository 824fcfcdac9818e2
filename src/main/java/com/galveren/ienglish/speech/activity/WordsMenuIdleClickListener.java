/*
 * Click listener for WordsMenuActivity with an empty onClick, so clicks are consumed with no
 * effect.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

class WordsMenuIdleClickListener implements View.OnClickListener {

    final WordsMenuActivity activity;

    WordsMenuIdleClickListener(WordsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
