/*
 * Starts playback once MusicRelaitive's player is prepared and sets up the progress display. A new
 * Timer runs progressTask, playState becomes 2, and the seek bar and total-time label take the
 * track duration.
 */
package com.galveren.ienglish.book.view;

import android.media.MediaPlayer;

import com.galveren.ienglish.book.R;

import java.util.Timer;

class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
    final MusicRelaitive music;

    MusicPreparedListener(MusicRelaitive music) {
        this.music = music;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.music.timer = new Timer();
        // Runs progressTask at once and then every 10 ms. A TimerTask that has been scheduled
        // before cannot be scheduled again, so progressTask must be a fresh task on each prepare.
        this.music.timer.schedule(this.music.progressTask, 0, 10);
        mp.start();
        this.music.playState = 2;
        this.music.playButton.setBackgroundResource(R.drawable.ienglish_video_btn_on);
        // The bar's max is the duration in ms, which matches the getCurrentPosition() values that
        // MusicProgressTask writes as progress.
        this.music.seekBar.setMax(this.music.mediaPlayer.getDuration());
        this.music.totalTimeView.setText(this.music.formatTime(this.music.mediaPlayer.getDuration()));
    }
}
