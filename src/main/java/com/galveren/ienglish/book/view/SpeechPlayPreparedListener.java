/*
 * Starts speech audio once it is prepared and tells the rest of the screen about it. The current
 * entry's translation is sent, the media state is dismissed, MediaPlayerHelp state is set to 2 and
 * the buttons are cleared.
 */
package com.galveren.ienglish.book.view;

import android.media.MediaPlayer;

import com.galveren.flippedjxb.sdk.Help.MediaPlayerHelp;
import com.galveren.ienglish.book.event.PlayState;

class SpeechPlayPreparedListener implements MediaPlayer.OnPreparedListener {
    final BookInfoRelativeLayout layout;

    SpeechPlayPreparedListener(BookInfoRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
        // speechPosition must be a valid index into speechReadEntities, or get() throws.
        this.layout.updateListener.onMenuAction(PlayState.TRANSLATE, this.layout.speechReadEntities.get(this.layout.speechPosition).getTranslate());
        // A second onMenuAction call carries the "Dismiss" text for the MEDIAPLAYSTATE action.
        this.layout.updateListener.onMenuAction(PlayState.MEDIAPLAYSTATE, "Dismiss");
        MediaPlayerHelp.setState(2);
        this.layout.clearButtons();
    }
}
