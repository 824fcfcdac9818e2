/*
 * Starts playback once the MediaPlayer has prepared. It then records the clip length on the
 * current test item and starts the playback progress indicator with that same value.
 */
package com.galveren.ienglish.speech.fragment;

import android.media.MediaPlayer;

import com.galveren.ienglish.speech.model.sentence.SpeechItem;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener
{

    final SpeechTestFragment fragment;
    
    PlayerPreparedListener(SpeechTestFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onPrepared(MediaPlayer mp)
    {
        // MediaPlayer only reports a valid duration after preparation, so the length is read here
        // rather than when the source is set.
        mp.start();
        ((SpeechItem)fragment.testItems.get(fragment.currentIndex))
            .setDuration(fragment.formatDuration(fragment.mediaPlayer.getDuration()));
        fragment.playProgress.startProgress(fragment.formatDuration(fragment.mediaPlayer.getDuration()));
    }
    
}
