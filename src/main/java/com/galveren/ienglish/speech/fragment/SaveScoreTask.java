/*
 * Runs on a worker thread started by GDEvaluatorListener and persists a new score for the sentence
 * at the listener's position. It looks up the stored record by testIdPrefix plus the item id; only
 * when the new score beats the stored one does it copy the recording and update the record. It
 * then attaches the highlighted text to the item, resets failCount and posts message 3 so the list
 * refreshes.
 */
package com.galveren.ienglish.speech.fragment;

import android.text.SpannableStringBuilder;

import com.iss.access.db.sqlite.Selector;
import com.iss.access.exception.DbException;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.crypto.CoreService;
import com.galveren.flippedjxb.utils.FileUtil;
import com.galveren.ienglish.speech.entity.SpeechScoreRecord;
import com.galveren.ienglish.speech.model.sentence.SpeechItem;

class SaveScoreTask implements Runnable
{

    final SpannableStringBuilder builder;
    final GDEvaluatorListener listener;
    
    SaveScoreTask(GDEvaluatorListener listener, SpannableStringBuilder builder)
    {
        this.listener = listener;
        this.builder = builder;
    }
    
    @Override
    public void run()
    {
        try
        {
            // 查询数据库
            SpeechScoreRecord record = (SpeechScoreRecord)listener.fragment.db.findFirst(Selector
                .from(SpeechScoreRecord.class)
                .where("testId", "=", listener.fragment.testIdPrefix + ((SpeechItem)listener.fragment.speechData.getItems().get(listener.position)).getId()));
            // Lower or equal scores leave the database and the saved recording untouched; with 80
            // stored, a new 80 changes nothing.
            if (listener.fragment.score > record.getScore())
            {
                // 取得录音文件路径
                String filePath = listener.fragment.recordDir + SDKClient.getService(CoreService.class).d16(listener.fragment.bookId) + "/msc/" + ((SpeechItem)listener.fragment.speechData.getItems().get(listener.position)).getId() + "copy.pcm";
                
                // 进行录音文件拷贝
                FileUtil.copyFile(((SpeechItem)listener.fragment.speechData.getItems().get(listener.position)).getRecordPath(), filePath);
                
                // The record is pointed at the copy named from the item id plus "copy.pcm", not at
                // the item's own recording path.
                record.setScore(listener.fragment.score);
                record.setRecordPath(filePath);
                record.setSentenceScores(listener.fragment.scoreDetails[1]);
                record.setWordScores(listener.fragment.scoreDetails[0]);
                // 保存数据
                listener.fragment.db.saveOrUpdate(record);
            }
            
            ((SpeechItem)listener.fragment.speechData.getItems().get(listener.position)).setSpannable(builder);
        }
        catch (DbException dbe)
        {
        }
        
        // 通知更新界面
        listener.fragment.failCount = 0;
        // This is reached even after a DbException; in that case the spannable is not set, but the
        // UI still refreshes.
        listener.fragment.uiHandler.sendEmptyMessage(3);
    }
    
}
