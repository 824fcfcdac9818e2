package com.galveren.flippedjxb.sdk.Help;

import android.media.MediaPlayer;

/**
 * The one MediaPlayer the reader plays its audio through, with the reader's play state:
 * 0 stopped, 1 paused, 2 playing.
 */
public class MediaPlayerHelp {

    private static MediaPlayer mediaPlayer;
    private static int state;

    public static synchronized MediaPlayer getInstance() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    public static int getState() {
        return state;
    }

    public static void setState(int state) {
        MediaPlayerHelp.state = state;
    }

    /**
     * Resumes the prepared audio; a player with nothing prepared stays as it is.
     */
    public static void play() {
        try {
            getInstance().start();
            state = 2;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and resets the player, so the next audio can be set.
     */
    public static void stop() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        state = 0;
    }
}
