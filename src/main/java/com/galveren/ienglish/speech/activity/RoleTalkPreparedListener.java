/*
 * Once the MediaPlayer is prepared, restores the saved playback position and sizes the seek bar
 * and duration label to the track length. It then starts progress updates by sending
 * progressMessage to the activity handler.
 */
package com.galveren.ienglish.speech.activity;

import android.media.MediaPlayer;

import com.galveren.flippedjxb.utils.TimeUtils;

class RoleTalkPreparedListener implements MediaPlayer.OnPreparedListener {

    final RoleTalkActivity activity;

    RoleTalkPreparedListener(RoleTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        activity.mediaPlayer = mediaPlayer;
        activity.player.seekTo(activity.seekPosition);
        // Clearing seekPosition after use means a later prepare starts from 0 unless the position
        // is set again.
        activity.seekPosition = 0;
        activity.seekBar.setMax(activity.player.getDuration());
        activity.durationText.setText(TimeUtils.toTime(activity.player.getDuration()));
        activity.handler.sendEmptyMessage(activity.progressMessage);
    }
}
