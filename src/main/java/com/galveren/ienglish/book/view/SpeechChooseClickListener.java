/*
 * Closes the speech choice view on click by calling onClose on SpeechChooseRelative's listener.
 */
package com.galveren.ienglish.book.view;

import android.view.View;

class SpeechChooseClickListener implements View.OnClickListener {
    final SpeechChooseRelative chooseRelative;

    SpeechChooseClickListener(SpeechChooseRelative chooseRelative) {
        this.chooseRelative = chooseRelative;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not read, so any view using this listener triggers the same close.
        this.chooseRelative.listener.onClose();
    }
}
