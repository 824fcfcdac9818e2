/*
 * Plays a translation clip once it is prepared. The buttons are cleared before playback starts,
 * playing is set to false and the current entry's translation is sent.
 */
package com.galveren.ienglish.book.view;

import android.media.MediaPlayer;

import com.galveren.ienglish.book.event.PlayState;

class SpeechTranslatePreparedListener implements MediaPlayer.OnPreparedListener {
    final BookInfoRelativeLayout layout;

    SpeechTranslatePreparedListener(BookInfoRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        this.layout.clearButtons();
        player.start();
        // Unlike SpeechPlayPreparedListener, this listener clears playing and leaves
        // MediaPlayerHelp state alone.
        this.layout.playing = false;
        this.layout.updateListener.onMenuAction(PlayState.TRANSLATE, this.layout.speechReadEntities.get(this.layout.speechPosition).getTranslate());
    }
}
