// Stand-in for iFlytek's SpeechUtility (speech evaluation, not served by any registry): takes the given settings and reaches no service.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
