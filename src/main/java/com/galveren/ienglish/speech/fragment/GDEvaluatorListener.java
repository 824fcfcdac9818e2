/*
 * Receives iFlytek evaluator callbacks while a sentence from GDFragment's list is read aloud, and
 * turns them into scores, toasts and list updates on that fragment. A final result is parsed from
 * XML into a score; the item's score is set, and a SaveScoreTask on a new thread persists it and
 * then posts message 3 to the fragment's uiHandler. Rejected or empty results post message 3
 * directly. The no-volume error drives the auto-play chain: it advances currentPosition and
 * schedules a ReplayTask, and stops once failCount reaches 2.
 */
package com.galveren.ienglish.speech.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.ise.result.Result;
import com.iflytek.ise.result.xml.XmlResultParser;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.ienglish.speech.R;
import com.galveren.ienglish.speech.model.sentence.SpeechItem;
import com.galveren.ienglish.speech.util.ScoreTextUtil;
import com.galveren.ienglish.speech.view.CircleProgress;

import java.util.Arrays;

/**
 * 评测监听回调
 */
class GDEvaluatorListener implements EvaluatorListener
{

    /**
     * Index in speechData of the item this listener scores; it is fixed at construction, so it
     * stays tied to that sentence even if currentPosition moves later.
     */
    final int position;
    final GDFragment fragment;
    
    GDEvaluatorListener(GDFragment fragment, int position)
    {
        this.fragment = fragment;
        this.position = position;
    }
    
    @Override
    public void onVolumeChanged(int volume, byte[] data)
    {

    }
    
    @Override
    public void onResult(EvaluatorResult result, boolean islast)
    {
        // Only the final chunk of a spoken-evaluation session is handled; partial results and
        // other test types are ignored.
        if (islast && fragment.testType.equals("口语评测"))
        {
            String sentence = result.getResultString();
            fragment.resultXml = "" + sentence;
            
            if (!TextUtils.isEmpty(fragment.resultXml))
            {
                // 解析xml
                XmlResultParser resultParser = new XmlResultParser();
                fragment.evalResult = resultParser.parse(fragment.resultXml);
                // A rejected reading counts toward failCount only when the fragment is attached,
                // but message 3 is posted either way so the list can refresh.
                if (fragment.evalResult.is_rejected)
                {
                    if (null != fragment.getActivity())
                    {
                        fragment.failCount++;
                        FlippedjxbUtils.showToast(fragment.getActivity(), "检测到无音量或音量小", 1000);
                    }
                    fragment.uiHandler.sendEmptyMessage(3);
                }
                else
                {
                    // 解析结果中的分数
                    fragment.score = (int)(((Result)fragment.evalResult).total_score * 20);
                    
                    // scoreDetails holds word scores at index 0 and comma-separated sentence
                    // scores at index 1, which is how SaveScoreTask stores them.
                    fragment.scoreDetails = fragment.buildScoreDetails(fragment.evalResult.sentences);
                    
                    // 只有一个分数时以该分数为准
                    String[] parts = fragment.scoreDetails[1].split(",");
                    // The overall score is total_score times 20, truncated: 4.26 gives 85.2,
                    // stored as 85. A lone sentence score such as "3.8" replaces it with 76.
                    if (parts.length == 1)
                    {
                        float wordScore = Float.parseFloat(parts[0]);
                        fragment.score = (int)(wordScore * 20);
                    }
                    
                    ((SpeechItem)fragment.speechData.getItems().get(position)).setScore(fragment.score);
                    System.out.println(((SpeechItem)fragment.speechData.getItems().get(position)).getText() + "/"
                        + Arrays.toString(fragment.scoreDetails));
                    
                    // The highlighted text is built here and handed to the save task, which
                    // attaches it to the item only after the database step.
                    SpannableStringBuilder builder =
                        ScoreTextUtil.buildScoreText(((SpeechItem)fragment.speechData.getItems().get(position)).getText(), fragment.scoreDetails);
                    // The save task posts message 3 when it finishes, rather than this callback,
                    // so the list refreshes only after the score is stored.
                    SaveScoreTask saveRun = new SaveScoreTask(this, builder);
                    fragment.saveThread = new Thread(saveRun);
                    fragment.saveThread.start();
                }
            }
            else
            {
                fragment.uiHandler.sendEmptyMessage(3);
            }
        }
    }
    
    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj)
    {
    }
    
    @Override
    public void onError(SpeechError error)
    {
        // The code treats 11401 as no or low volume; any other error resets failCount, stops
        // evaluation and shows the engine's description.
        if (error.getErrorCode() == 11401)
        {
            // 暂时无声音
            try
            {
                fragment.failCount++;
                FlippedjxbUtils.showToast(fragment.getActivity(), "检测到无音量或音量小", 1000);
                fragment.adapter.notifyDataSetChanged();
                // In auto-play, the first no-volume failure moves on to the next sentence. Once
                // failCount reaches 2, or outside auto-play, the counter resets and evaluation
                // stops.
                if (fragment.autoPlay && fragment.failCount < 2)
                {
                    fragment.currentPosition++;
                    if (fragment.currentPosition < fragment.speechData.getItems().size())
                    {
                        // The interval is in seconds, so 1.5 gives a 1500 ms delay before
                        // ReplayTask plays the next sentence.
                        long time = (long)(fragment.settings.getInterval() * 1000);
                        Runnable runnable = new ReplayTask(this);
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(runnable, time);
                    }
                    else
                    {
                        // Past the last item, currentPosition is pulled back to the last valid
                        // index before stopping, so later reads of it stay in range.
                        fragment.currentPosition = fragment.speechData.getItems().size() - 1;
                        fragment.stopEvaluation();
                    }
                }
                else
                {
                    fragment.failCount = 0;
                    fragment.stopEvaluation();
                }
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            fragment.failCount = 0;
            fragment.stopEvaluation();
            if (fragment.getActivity() != null)
            {
                FlippedjxbUtils.showToast(fragment.getActivity(), "出错了，" + error.getErrorDescription(), 1000);
            }
        }
    }
    
    @Override
    public void onEndOfSpeech()
    {
        if (null != fragment.getActivity())
        {
            FlippedjxbUtils.showToast(fragment.getActivity(), "正在评测", 800);
            // ReplayTask checks isRecording before it starts the next playback.
            fragment.isRecording = false;
            try
            {
                // getChildAt indexes only the visible rows, so the adapter position is offset by
                // the first visible one: position 7 with row 5 first gives child 2. An off-screen
                // row makes the lookup fail, and the icon reset is skipped.
                CircleProgress soundProgress =
                    (CircleProgress)fragment.listView.getChildAt(fragment.currentPosition - fragment.listView.getFirstVisiblePosition()).findViewById(R.id.adapter_record_volum);
                soundProgress.setBackgroundResource(R.drawable.ienglish_sound_off);
                soundProgress.stopProgress();
            }
            catch (Exception e)
            {
            }
        }
    }
    
    @Override
    public void onBeginOfSpeech()
    {
        if (null != fragment.getActivity())
        {
            FlippedjxbUtils.showToast(fragment.getActivity(), "请朗读", 800);
        }
    }
}
