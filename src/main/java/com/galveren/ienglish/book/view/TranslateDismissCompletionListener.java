/*
 * Handles the end of a translation clip: it resets sequencedPlaying, clears the buttons and sends
 * TRANSLATEDIMSS with empty text.
 */
package com.galveren.ienglish.book.view;

import android.media.MediaPlayer;

import com.galveren.ienglish.book.event.PlayState;

class TranslateDismissCompletionListener implements MediaPlayer.OnCompletionListener {
    final BookInfoRelativeLayout layout;

    TranslateDismissCompletionListener(BookInfoRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // -1 is the value the repeat-mode check in SpeechCompletionListener compares against an
        // entry's getSequenced().
        this.layout.sequencedPlaying = -1;
        this.layout.clearButtons();
        this.layout.updateListener.onMenuAction(PlayState.TRANSLATEDIMSS, "");
    }
}
