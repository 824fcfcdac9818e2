/*
 * Receives the save callback from SpeechReadSetDialog. onSave changes no state and does not read
 * speechRelative.
 */
package com.galveren.ienglish.book.view;

import com.galveren.ienglish.book.dialog.SpeechReadSetDialog;

class SpeechSaveListener implements SpeechReadSetDialog.OnSaveListener {
    final SpeechRelative speechRelative;

    SpeechSaveListener(SpeechRelative speechRelative) {
        this.speechRelative = speechRelative;
    }

    @Override
    public void onSave() {
    }
}
