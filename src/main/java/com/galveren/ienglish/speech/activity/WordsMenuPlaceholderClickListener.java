/*
 * Click listener for WordsMenuActivity with an empty onClick; it swallows clicks on its view.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

class WordsMenuPlaceholderClickListener implements View.OnClickListener {

    final WordsMenuActivity activity;

    WordsMenuPlaceholderClickListener(WordsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

    }
}
