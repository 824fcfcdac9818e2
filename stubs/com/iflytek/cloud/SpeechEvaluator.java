// Stand-in for iFlytek's SpeechEvaluator (speech evaluation, not served by any registry): sessions start and stop, and each evaluation reports that no engine is present.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechEvaluator {
    /** Error code of an evaluation that no engine can score. */
    static final int ERROR_NO_ENGINE = 21001;
    private static final int SUCCESS = 0;

    private static SpeechEvaluator evaluator;

    private final Map<String, String> params = new HashMap<>();
    private EvaluatorListener listener;

    private SpeechEvaluator() {
    }

    /**
     * The evaluator can start and stop sessions, but there is no engine to score them, which
     * the init listener is told.
     */
    public static synchronized SpeechEvaluator createEvaluator(Context context, InitListener initListener) {
        if (evaluator == null) {
            evaluator = new SpeechEvaluator();
        }
        if (initListener != null) {
            initListener.onInit(ERROR_NO_ENGINE);
        }
        return evaluator;
    }

    public static synchronized SpeechEvaluator getEvaluator() {
        return evaluator;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    /**
     * Starts a session: the listener hears that speech began. A session already running is
     * dropped first.
     */
    public int startEvaluating(String text, String grammar, EvaluatorListener listener) {
        this.listener = listener;
        listener.onBeginOfSpeech();
        return SUCCESS;
    }

    /**
     * Ends the session's speech; the evaluation then fails, as no engine is present.
     */
    public void stopEvaluating() {
        EvaluatorListener ended = listener;
        listener = null;
        if (ended != null) {
            ended.onEndOfSpeech();
            ended.onError(new SpeechError(ERROR_NO_ENGINE, "No speech evaluation engine is present"));
        }
    }

    /**
     * Drops the session without telling its listener anything more.
     */
    public void cancel() {
        listener = null;
    }

    public boolean isEvaluating() {
        return listener != null;
    }

    public synchronized boolean destroy() {
        listener = null;
        if (evaluator == this) {
            evaluator = null;
        }
        return true;
    }
}
