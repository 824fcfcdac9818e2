/*
 * Runs on the Timer thread every 10 ms. Unless tracking is set, it asks the handler to refresh the
 * time label and moves the seek bar to the player position.
 */
package com.galveren.ienglish.book.view;

import java.util.TimerTask;

class MusicProgressTask extends TimerTask {
    final MusicRelaitive music;

    MusicProgressTask(MusicRelaitive music) {
        this.music = music;
    }

    @Override
    public void run() {
        // While tracking is true, both updates are skipped, so the seek bar is not overwritten.
        if (!this.music.tracking) {
            this.music.handler.sendEmptyMessage(0);
            try {
                // Exceptions from the player or the bar are dropped, so the timer keeps running.
                this.music.seekBar.setProgress(this.music.mediaPlayer.getCurrentPosition());
            } catch (Exception e) {
            }
        }
    }
}
