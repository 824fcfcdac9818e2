package com.solvolin.goodbaba.app.presentation.utils;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.ise.result.Result;
import com.iflytek.ise.result.entity.Sentence;
import com.iflytek.ise.result.entity.Word;
import com.iflytek.ise.result.xml.XmlResultParser;
import com.solvolin.goodbaba.app.presentation.bean.AttributeWord;

import java.io.File;

/**
 * Records a sentence read aloud and has the speech evaluator score it. The evaluator records from
 * the microphone and keeps the recording as a WAV file named after the sentence and the time it
 * began, so each reading is kept and the latest is played back. The score goes to the
 * {@link OnScoreListener}: the reading's total from 0 to 100, with the JSON list of the words'
 * scores that {@link com.solvolin.goodbaba.app.presentation.view.widget.AttributeTextView} shows.
 */
public class RecordUtil {

    private static final String RECORD_DIR = "record";
    private static final String RECORD_FILE_EXTENSION = ".wav";
    /** The evaluator scores English from 0 to 5; the app shows 0 to 100. */
    private static final float SCORE_SCALE = 20f;
    /** Words the evaluator gives for the silence and filler around the reading. */
    private static final String WORD_SILENCE = "sil";
    private static final String WORD_FILLER = "fil";

    private final SpeechEvaluator mEvaluator;
    private OnScoreListener mOnScoreListener;
    private boolean mNeedScore;
    private OnRecordStatusListener mOnRecordStatusListener;

    public interface OnScoreListener {
        void getScore(float score, String jsonString, boolean needScore);
    }

    public interface OnRecordStatusListener {
        void onVolumeChange(int value);

        void onVolumeFinish();

        void onError(SpeechError error);
    }

    public RecordUtil(Context context) {
        SpeechEvaluator evaluator = SpeechEvaluator.getEvaluator();
        mEvaluator = evaluator != null ? evaluator : SpeechEvaluator.createEvaluator(context, null);
    }

    public void setOnScoreListener(OnScoreListener onScoreListener, boolean needScore) {
        this.mOnScoreListener = onScoreListener;
        this.mNeedScore = needScore;
    }

    /**
     * Starts recording and evaluating text. The recording is written next to filePath (the
     * sentence's directory and file name, without extension), with the start time added.
     */
    public void startRecord(String text, String filePath, OnRecordStatusListener onRecordStatusListener) {
        this.mOnRecordStatusListener = onRecordStatusListener;
        File recordFile = new File(filePath + "_" + System.currentTimeMillis() + RECORD_FILE_EXTENSION);
        File dir = recordFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        mEvaluator.setParameter("language", "en_us");
        mEvaluator.setParameter("category", "read_sentence");
        mEvaluator.setParameter("text_encoding", "utf-8");
        mEvaluator.setParameter("result_level", "complete");
        mEvaluator.setParameter("audio_format", "wav");
        mEvaluator.setParameter("ise_audio_path", recordFile.getAbsolutePath());
        mEvaluator.startEvaluating(text, null, mEvaluatorListener);
    }

    /**
     * Ends the reading; its score then goes to onScoreListener.
     */
    public void stopRecord(OnScoreListener onScoreListener) {
        this.mOnScoreListener = onScoreListener;
        if (mEvaluator.isEvaluating()) {
            mEvaluator.stopEvaluating();
        }
    }

    /**
     * Drops the reading without scoring it.
     */
    public void cancelRecord() {
        mEvaluator.cancel();
    }

    /**
     * The folder of a lesson's recordings.
     */
    public static String getRecordFileDirectoryName(String publishingId, String bookId, String lessonId) {
        return C.get().getFilesDir().getAbsolutePath() + File.separator + RECORD_DIR
                + File.separator + publishingId + File.separator + bookId + File.separator + lessonId;
    }

    /**
     * The name a sentence's recordings start with.
     */
    public static String getRecordFileName(int sentenceId) {
        return String.valueOf(sentenceId);
    }

    /**
     * The name of the latest recording of fileName in dirName, or null when there is none.
     */
    public static String getLatestRecording(String dirName, String fileName) {
        File[] files = new File(dirName).listFiles();
        if (files == null) {
            return null;
        }
        String latest = null;
        long latestTime = -1;
        String prefix = fileName + "_";
        for (File file : files) {
            String name = file.getName();
            if (!name.startsWith(prefix) || !name.endsWith(RECORD_FILE_EXTENSION)) {
                continue;
            }
            try {
                long time = Long.parseLong(name.substring(prefix.length(),
                        name.length() - RECORD_FILE_EXTENSION.length()));
                if (time > latestTime) {
                    latestTime = time;
                    latest = name;
                }
            } catch (NumberFormatException e) {
                // another sentence whose id starts the same way
            }
        }
        return latest;
    }

    /**
     * The score of a reading from the evaluator's result: the total and each word's, 0 to 100.
     */
    static float score(Result result) {
        return result.total_score * SCORE_SCALE;
    }

    static String wordScoresJson(Result result) {
        JSONArray words = new JSONArray();
        for (Sentence sentence : result.sentences) {
            for (Word word : sentence.words) {
                if (WORD_SILENCE.equals(word.content) || WORD_FILLER.equals(word.content)) {
                    continue;
                }
                AttributeWord attributeWord = new AttributeWord();
                attributeWord.setWord(word.content);
                attributeWord.setScore(word.total_score * SCORE_SCALE);
                words.add(attributeWord);
            }
        }
        return words.toJSONString();
    }

    private final EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            if (mOnRecordStatusListener != null) {
                mOnRecordStatusListener.onVolumeChange(volume);
            }
        }

        @Override
        public void onResult(EvaluatorResult evaluatorResult, boolean isLast) {
            if (!isLast || mOnScoreListener == null) {
                return;
            }
            Result result = new XmlResultParser().parse(evaluatorResult.getResultString());
            if (result == null || result.is_rejected) {
                mOnScoreListener.getScore(0, "[]", mNeedScore);
            } else {
                mOnScoreListener.getScore(score(result), wordScoresJson(result), mNeedScore);
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onError(SpeechError error) {
            if (mOnRecordStatusListener != null) {
                mOnRecordStatusListener.onError(error);
            }
        }

        @Override
        public void onEndOfSpeech() {
            if (mOnRecordStatusListener != null) {
                mOnRecordStatusListener.onVolumeFinish();
            }
        }

        @Override
        public void onBeginOfSpeech() {
        }
    };
}
