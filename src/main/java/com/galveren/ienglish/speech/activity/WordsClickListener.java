/*
 * Click listener for WordsActivity with an empty onClick; clicks on its view are swallowed.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

class WordsClickListener implements View.OnClickListener {

    final WordsActivity activity;

    WordsClickListener(WordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

    }
}
