package com.solvolin.goodbaba.app.presentation.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Short sounds that tell a right answer (or a finished job) from a wrong one.
 */
public class HintSound {

    private static final int VOLUME = 80;
    private static final int DURATION_MS = 300;

    public static void testRightSound(Context context) {
        play(ToneGenerator.TONE_PROP_ACK);
    }

    public static void testWrongSound(Context context) {
        play(ToneGenerator.TONE_PROP_NACK);
    }

    private static void play(int tone) {
        try {
            final ToneGenerator generator = new ToneGenerator(AudioManager.STREAM_MUSIC, VOLUME);
            generator.startTone(tone, DURATION_MS);
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    generator.release();
                }
            }, DURATION_MS + 100);
        } catch (RuntimeException e) {
            // no audio output to play on
        }
    }
}
