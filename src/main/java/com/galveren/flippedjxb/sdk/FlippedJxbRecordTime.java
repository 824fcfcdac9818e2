package com.galveren.flippedjxb.sdk;

/**
 * Times one reading session: onPause returns the milliseconds since onResume (0 without one).
 */
public class FlippedJxbRecordTime {

    private static long resumeTime;

    public static void onResume() {
        resumeTime = System.currentTimeMillis();
    }

    public static long onPause() {
        if (resumeTime == 0) {
            return 0;
        }
        long spent = System.currentTimeMillis() - resumeTime;
        resumeTime = 0;
        return spent;
    }
}
