/*
 * Empty click listener for WordsMenuActivity; clicks on its view do nothing.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

class WordsMenuSpacerClickListener implements View.OnClickListener {

    final WordsMenuActivity activity;

    WordsMenuSpacerClickListener(WordsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
