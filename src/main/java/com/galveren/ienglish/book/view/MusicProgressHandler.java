/*
 * Updates MusicRelaitive's current-time label with the player position on each message that
 * MusicProgressTask sends.
 */
package com.galveren.ienglish.book.view;

import android.os.Handler;
import android.os.Message;

class MusicProgressHandler extends Handler {
    final MusicRelaitive music;

    MusicProgressHandler(MusicRelaitive music) {
        this.music = music;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // This runs on the handler's looper thread, not the Timer thread. Any exception, such
            // as from a released player, is dropped and the label keeps its old text.
            this.music.currentTimeView.setText(this.music.formatTime(this.music.mediaPlayer.getCurrentPosition()));
        } catch (Exception e) {
        }
    }
}
