/*
 * Resets MusicRelaitive's player when a track ends: it rewinds and pauses, shows the "down" button
 * and sets playState to 1.
 */
package com.galveren.ienglish.book.view;

import android.media.MediaPlayer;

import com.galveren.ienglish.book.R;

class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
    final MusicRelaitive music;

    MusicCompletionListener(MusicRelaitive music) {
        this.music = music;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Seeking to 0 before pausing means the next start plays from the beginning instead of at
        // the end.
        mp.seekTo(0);
        mp.pause();
        this.music.playButton.setBackgroundResource(R.drawable.ienglish_video_btn_down);
        this.music.playState = 1;
    }
}
