/*
 * Updates SpeechTestFragment's views for the message codes posted by LoadQuestionsTask (the
 * loadData result) and SpeechTestEvaluatorListener. Code 1 prepares the sentence at currentIndex
 * for a fresh recording, and 3 shows the latest score and swaps to the result panel. Codes 4 and 5
 * dismiss the loading dialog and report to pageListener. Cases 1 and 3 read testItems at
 * currentIndex, so both must be set before those messages are sent.
 */
package com.galveren.ienglish.speech.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.galveren.ienglish.speech.R;
import com.galveren.ienglish.speech.activity.SpeechActivity;
import com.galveren.ienglish.speech.model.sentence.SpeechItem;

/**
 * 口语刷新界面
 */
class SpeechTestHandler extends Handler
{

    final SpeechTestFragment fragment;
    
    SpeechTestHandler(SpeechTestFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                // Each new sentence starts with three attempts and a score of 0; submit stays
                // disabled until message 3 re-enables it.
                fragment.remainingChances = 3;
                fragment.score = 0;
                fragment.submitButton.setEnabled(false);
                fragment.submitButton.setBackgroundResource(R.drawable.ienglish_fragment_speech_test_grey);
                // The title is the unit name up to its first hyphen, so "Unit 1-Hello" becomes
                // "Unit 1"; a name that starts with a hyphen or has none is shown whole.
                int index = fragment.unitName.indexOf("-");
                if (index > 0)
                {
                    fragment.titleView.setText(fragment.unitName.substring(0, index));
                }
                else
                {
                    fragment.titleView.setText(fragment.unitName);
                }
                // Progress is one-based: index 0 of 10 items shows 1/10.
                fragment.progressView.setText((fragment.currentIndex + 1) + "/" + fragment.testItems.size());
                fragment.sentenceView.setText(((SpeechItem)fragment.testItems.get(fragment.currentIndex)).getText());
                fragment.recordLayout.setVisibility(View.VISIBLE);
                fragment.resultLayout.setVisibility(View.GONE);
                // Outside test mode, pageListener hears false here and true on message 4.
                if (!SpeechActivity.isTestMode)
                {
                    fragment.pageListener.onStateChanged(false);
                }
                if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing())
                {
                    fragment.loadingDialog.dismiss();
                }
                break;
            
            case 4:
                if (null != fragment.loadingDialog && fragment.loadingDialog.isShowing())
                {
                    fragment.loadingDialog.dismiss();
                }
                // In test mode, message 4 ends the page with onFinish(false), whereas message 5
                // ends it with onFinish(true) in either mode.
                if (SpeechActivity.isTestMode)
                {
                    fragment.pageListener.onFinish(false);
                }
                else
                {
                    fragment.pageListener.onStateChanged(true);
                }
                break;
            
            
            case 5:
                if (null != fragment.loadingDialog && fragment.loadingDialog.isShowing())
                {
                    fragment.loadingDialog.dismiss();
                }
                fragment.pageListener.onFinish(true);
                break;
            
            case 3://更新得分
                // 显示结果
                if (fragment.settings.isHighlightEnabled())
                {
                    if (((SpeechItem)fragment.testItems.get(fragment.currentIndex)).getSpannable() == null)
                        fragment.sentenceView.setText(((SpeechItem)fragment.testItems.get(fragment.currentIndex)).getText());
                    else
                        fragment.sentenceView.setText(((SpeechItem)fragment.testItems.get(fragment.currentIndex)).getSpannable(), TextView.BufferType.SPANNABLE);
                }
                else
                {
                    fragment.sentenceView.setText(((SpeechItem)fragment.testItems.get(fragment.currentIndex)).getText());
                }
                
                fragment.recordProgress.stopProgress();
                fragment.submitButton.setEnabled(true);
                fragment.submitButton.setBackgroundResource(R.drawable.ienglish_fragment_speech_test_blue);
                fragment.scoreView.setText(fragment.score + "");
                // The score field shows the latest attempt, while this line shows the chances left
                // and the item's best score.
                fragment.chanceView.setText("您还有" + fragment.remainingChances + "次机会，目前最高分为" + ((SpeechItem)fragment.testItems.get(fragment.currentIndex)).getScore());
                // Both branches swap to the result panel; only the last item relabels the submit
                // button as finish.
                if (fragment.currentIndex == fragment.testItems.size() - 1)
                {
                    fragment.recordLayout.setVisibility(View.GONE);
                    fragment.resultLayout.setVisibility(View.VISIBLE);
                    fragment.submitButton.setText("完 成");
                }
                else
                {
                    fragment.recordLayout.setVisibility(View.GONE);
                    fragment.resultLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
