/*
 * Takes speech-evaluation callbacks for one dialogue sentence and writes the outcome into
 * RoleTalkActivity's shared fields. onBeginOfSpeech arms the record button with a countdown, and
 * onEndOfSpeech disarms it. onResult parses the final XML, scores the sentence, colours its text
 * and starts RoleTalkScoreSaveRunnable on a new thread. A rejected result or an error sets
 * failedIndex and calls updateRecordState(-1).
 */
package com.galveren.ienglish.speech.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.ise.result.xml.XmlResultParser;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.ienglish.speech.R;
import com.galveren.ienglish.speech.util.SpanHelper;

class RoleTalkEvalListener implements EvaluatorListener {

    final RoleTalkActivity activity;

    /**
     * Position in talkData's sentence list that this evaluation belongs to; every write in
     * onResult targets that entry.
     */
    final int index;

    /**
     * Recording file that the save runnable copies when the new score is kept.
     */
    final String audioPath;

    /**
     * Milliseconds; onBeginOfSpeech divides it by 1000 for the countdown, so 15000 gives 15 and
     * 1500 truncates to 1.
     */
    final long duration;

    RoleTalkEvalListener(RoleTalkActivity activity, int index,
                         String audioPath,
                         long duration) {
        this.activity = activity;
        this.index = index;
        this.audioPath = audioPath;
        this.duration = duration;
    }

    @Override
    public void onVolumeChanged(int volume, byte[] bytes) {

    }

    @Override
    public void onResult(EvaluatorResult result, boolean b) {
        // Recording is stopped on every result callback, before the final-result check.
        activity.stopRecording();
        // Only the final result (b true) is parsed; earlier callbacks stop recording and nothing
        // more.
        if (b) {
            String str = result.getResultString();
            // Prefixing "" makes a null result read as the text "null" rather than null.
            activity.resultString = "" + str;
            if (!TextUtils.isEmpty(activity.resultString)) {
                XmlResultParser xmlResultParser = new XmlResultParser();
                activity.evalResult = xmlResultParser.parse(activity.resultString);
                if (!activity.evalResult.is_rejected) {
                    activity.scoreDetails = activity.parseSentences(activity.evalResult.sentences);
                    // total_score is scaled by 20 and truncated; for example 4.37 gives 87.4,
                    // stored as 87.
                    activity.score = (int) (activity.evalResult.total_score * 20);
                    // With scoreDetails[1] equal to "4.5", the split has one part and the score
                    // becomes 90; "4.5,3.0" has two parts and keeps the total-based score.
                    String[] strArr = activity.scoreDetails[1].split(",");
                    // a single scored word takes its own score
                    if (strArr.length == 1) {
                        activity.score = (int) (
                                Float.parseFloat(strArr[0]) * 20);
                    }
                    // The score and the span-coloured text are stored on the sentence itself, so
                    // the adapter draws them after notifyDataSetChanged.
                    activity.talkData
                            .getSentences()
                            .get(index)
                            .setScore(activity.score);
                    SpannableStringBuilder spannableStringBuilder =
                            SpanHelper.buildScoredText(
                            activity.talkData
                                    .getSentences()
                                    .get(index)
                                    .getText(),
                                    activity.scoreDetails);
                    activity.talkData
                            .getSentences()
                            .get(index)
                            .setScoredText(spannableStringBuilder);

                    // The thread is kept in saveThread so RoleTalkMessageReceiver can interrupt
                    // it.
                    activity.saveThread = new Thread(
                            new RoleTalkScoreSaveRunnable(
                                    RoleTalkEvalListener.this));
                    activity.saveThread.start();
                } else {
                    // failedIndex records which sentence failed; updateRecordState then gets -1,
                    // the same call onError makes.
                    activity.failedIndex = index;
                    FlippedjxbUtils.showToast(activity, "检测到无音量或音量小", 1000);
                    activity.updateRecordState(-1);
                }
                // The list refresh runs for both accepted and rejected results, but not when the
                // result string is empty.
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onEvent(int i, int i2, int i3, Bundle bundle) {

    }

    @Override
    public void onError(SpeechError speechError) {
        // Errors are handled like a rejected result; only error code 11401 shares the low-volume
        // toast, and other errors show their description.
        activity.failedIndex = index;
        activity.updateRecordState(-1);
        if (speechError.getErrorCode() == 11401) {
            FlippedjxbUtils.showToast(activity, "检测到无音量或音量小", 1000);
        } else {
            FlippedjxbUtils.showToast(activity, "出错了，" + speechError.getErrorDescription(), 1000);
        }
    }

    @Override
    public void onEndOfSpeech() {
        // When speech ends, the button switches to the ienglish_btn_littlerecording look, its
        // countdown stops and its listener is removed, so taps do nothing while the result is
        // pending.
        activity.stopRecording();
        activity.recordButton.setBackgroundResource(
                R.drawable.ienglish_btn_littlerecording);
        activity.recordButton.stopCountdown();
        activity.recordButton.setOnClickListener(null);
        FlippedjxbUtils.showToast(activity, "正在评测", 800);
    }

    @Override
    public void onBeginOfSpeech() {
        FlippedjxbUtils.showToast(activity, "请朗读", 800);
        activity.recordButton.setBackgroundResource(
                R.drawable.ienglish_btn_record);
        activity.recordButton.startCountdown((int) (duration / 1000));
        activity.recordButton.setVisibility(View.VISIBLE);
        // The activity is the button's click listener only between begin and end of speech.
        activity.recordButton.setOnClickListener(activity);
    }
}
