package com.galveren.ienglish.book.view;

import android.media.MediaPlayer;

import com.galveren.ienglish.book.activity.BookContentActivity;
import com.galveren.ienglish.book.event.PlayState;

/**
 * Decides what follows a finished speech clip: flip the page now, or schedule the next clip after
 * the configured pause.
 */
class SpeechCompletionListener implements MediaPlayer.OnCompletionListener {
    final BookInfoRelativeLayout layout;

    SpeechCompletionListener(BookInfoRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        this.layout.playing = true;
        // playSession drops by one on every completion; a flip can only happen once it reaches
        // zero or below.
        this.layout.playSession--;
        if (BookContentActivity.speechSettings.getPlayMode() == PlayState.REPEAT.getCode()) {
            // In repeat mode a flip needs all of these: same cid, sequenced match at the stored
            // index, not single, no pending sessions. getEndPosition() must parse as an
            // int.
            if (this.layout.speechReadEntities.get(this.layout.speechPosition).getCid().equals(BookContentActivity.speechSettings.getEndCid()) && this.layout.speechReadEntities.get(Integer.parseInt(BookContentActivity.speechSettings.getEndPosition())).getSequenced() == this.layout.sequencedPlaying && !BookContentActivity.speechSettings.isSingle() && this.layout.playSession <= 0) {
                this.layout.updateListener.onMenuAction(PlayState.FLIPP, "false");
            } else if (this.layout.handler != null) {
                // appending "000" turns the seconds setting into milliseconds
                this.layout.handler.postDelayed(this.layout.sendMessageRunnable, Integer.parseInt(BookContentActivity.speechSettings.getSpeedSeconds() + "000"));
            }
        } else if (this.layout.handler != null) {
            // For example, a setting of "3" becomes "3000", a 3000 ms delay.
            this.layout.handler.postDelayed(this.layout.sendMessageRunnable, Integer.parseInt(BookContentActivity.speechSettings.getSpeedSeconds() + "000"));
        }
    }
}
