/*
 * Handles evaluator callbacks for WordsActivity. It prompts at speech start, stops the record
 * button countdown at speech end, and on the final result shows the scaled score on the word page
 * and score panel. Unlike RoleTalkEvalListener, it records no failure state; problems only produce
 * toasts.
 */
package com.galveren.ienglish.speech.activity;

import android.os.Bundle;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.ise.result.Result;
import com.iflytek.ise.result.xml.XmlResultParser;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;

class WordsEvalListener implements EvaluatorListener {

    final WordsActivity activity;

    WordsEvalListener(WordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVolumeChanged(int i, byte[] bytes) {

    }

    @Override
    public void onResult(EvaluatorResult evaluatorResult, boolean b) {
        // Only the final callback (b true) is parsed.
        if (b) {
            XmlResultParser xmlResultParser = new XmlResultParser();
            Result xmlResult = xmlResultParser.parse(
                    evaluatorResult.getResultString());
            if (!xmlResult.is_rejected) {
                // Both views get total_score times 20, truncated; for example 4.25 gives 85.
                activity.getWordPage().showScore(
                        Integer.valueOf((int) (xmlResult.total_score * 20)));
                activity.getScorePanel().setScore(
                        (int) (xmlResult.total_score * 20));
            } else {
                FlippedjxbUtils.showToast(activity, "检测到无音量或音量小", 1000);
            }
        }
    }

    @Override
    public void onEvent(int i, int i2, int i3, Bundle bundle) {

    }

    @Override
    public void onError(SpeechError speechError) {
        // Error code 11401 shares the rejected-result toast; other errors show their description.
        if (speechError.getErrorCode() == 11401) {
            FlippedjxbUtils.showToast(activity, "检测到无音量或音量小", 1000);
        } else {
            FlippedjxbUtils.showToast(activity, "出错了，" + speechError.getErrorDescription(), 1000);
        }
    }

    @Override
    public void onEndOfSpeech() {
        // The countdown stops as soon as speech ends, before the result arrives.
        activity.recordButton.stopCountdown();
        FlippedjxbUtils.showToast(activity, "正在评测", 800);
    }

    @Override
    public void onBeginOfSpeech() {
        FlippedjxbUtils.showToast(activity, "请朗读", 800);
    }
}
