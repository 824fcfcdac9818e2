/*
 * Handles iFlytek evaluator callbacks for SpeechTestFragment and scores the sentence at
 * currentIndex in testItems. An accepted final result uses up one of remainingChances, keeps the
 * item's best score, stores the score details and highlighted text, and posts message 3 so
 * SpeechTestHandler shows the result. Rejections and errors only stop the recording progress,
 * clear isEvaluating and show a toast.
 */
package com.galveren.ienglish.speech.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.ise.result.Result;
import com.iflytek.ise.result.xml.XmlResultParser;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.ienglish.speech.model.sentence.SpeechItem;
import com.galveren.ienglish.speech.util.ScoreTextUtil;

class SpeechTestEvaluatorListener implements EvaluatorListener
{

    final SpeechTestFragment fragment;
    
    SpeechTestEvaluatorListener(SpeechTestFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onVolumeChanged(int volume, byte[] data)
    {
    }
    
    @Override
    public void onResult(EvaluatorResult result, boolean islast)
    {
        if (islast && fragment.testType.equals("口语评测"))
        {
            // isEvaluating is cleared as soon as a final result arrives, so it is false whichever
            // branch follows.
            fragment.isEvaluating = false;
            String sentence = result.getResultString();
            fragment.resultXml = "" + sentence;
            
            if (!TextUtils.isEmpty(fragment.resultXml))
            {
                // 解析xml
                XmlResultParser resultParser = new XmlResultParser();
                fragment.evalResult = resultParser.parse(fragment.resultXml);
                
                // A rejected reading stops the progress indicator and costs no chance; this path
                // posts no message 3, so the result panel is not brought up.
                if (fragment.evalResult.is_rejected)
                {
                    fragment.recordProgress.stopProgress();
                    if (fragment.getActivity() != null)
                    {
                        FlippedjxbUtils.showToast(fragment.getActivity(), "检测到无音量或音量小", 1000);
                    }
                }
                else
                {
                    // 解析结果中的分数
                    fragment.score = (int)(((Result)fragment.evalResult).total_score * 20);
                    
                    fragment.scoreDetails = fragment.buildScoreDetails(fragment.evalResult.sentences);
                    
                    // 只有一个分数时以该分数为准
                    String[] parts = fragment.scoreDetails[1].split(",");
                    // Scoring matches the list screen: total_score times 20, truncated, so 4.26
                    // gives 85, and a lone sentence score such as "3.8" overrides it as 76.
                    if (parts.length == 1)
                    {
                        float wordScore = Float.parseFloat(parts[0]);
                        fragment.score = (int)(wordScore * 20);
                    }
                    
                    // The item keeps its highest score across attempts, while fragment.score holds
                    // the latest attempt; message 3 shows both.
                    if (((SpeechItem)fragment.testItems.get(fragment.currentIndex)).getScore() < fragment.score)
                    {
                        ((SpeechItem)fragment.testItems.get(fragment.currentIndex)).setScore(fragment.score);
                    }
                    
                    // Only accepted attempts use up a chance; SpeechTestHandler resets the count
                    // to 3 on message 1.
                    --fragment.remainingChances;
                    
                    ((SpeechItem)fragment.testItems.get(fragment.currentIndex)).setScoreDetails(fragment.scoreDetails);
                    
                    ((SpeechItem)fragment.testItems.get(fragment.currentIndex)).setSpannable(ScoreTextUtil.buildScoreText(((SpeechItem)fragment.testItems.get(fragment.currentIndex)).getText(),
                        fragment.scoreDetails));
                    fragment.uiHandler.sendEmptyMessage(3);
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
        // Every error, including no volume, ends the attempt without using a chance or posting
        // message 3.
        fragment.recordProgress.stopProgress();
        fragment.isEvaluating = false;
        if (fragment.getActivity() != null)
        {
            // The code treats 11401 as no or low volume and shows a fixed hint instead of the
            // engine's description.
            if (error.getErrorCode() == 11401)
            {
                FlippedjxbUtils.showToast(fragment.getActivity(), "检测到无音量或音量小", 1000);
            }
            else
            {
                if (fragment.getActivity() != null)
                {
                    FlippedjxbUtils.showToast(fragment.getActivity(), "出错了，" + error.getErrorDescription(), 1000);
                }
            }
        }
    }
    
    @Override
    public void onEndOfSpeech()
    {
        if (null != fragment.getActivity())
        {
            FlippedjxbUtils.showToast(fragment.getActivity(), "正在评测", 800);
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
