/*
 * Plays the sentence at currentPosition once the auto-play delay scheduled by GDEvaluatorListener
 * has passed. It builds the sound file path from the fragment's soundDir, book id, unit name and
 * the item's sound file.
 */
package com.galveren.ienglish.speech.fragment;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.crypto.CoreService;
import com.galveren.ienglish.speech.model.sentence.SpeechItem;

import java.io.File;

class ReplayTask implements Runnable
{

    final GDEvaluatorListener listener;
    
    ReplayTask(GDEvaluatorListener listener)
    {
        this.listener = listener;
    }
    
    @Override
    public void run()
    {
        // Both flags are checked again at run time, because recording may have started or
        // auto-play may have been turned off during the delay.
        if (!listener.fragment.isRecording && listener.fragment.autoPlay)
        {
            String filePath =
                listener.fragment.soundDir + SDKClient.getService(CoreService.class).d16(listener.fragment.bookId) + File.separator + SDKClient.getService(CoreService.class).d32("data/" + listener.fragment.bookId + "/voice/"
                    + listener.fragment.unitName + "/sound/" + ((SpeechItem)listener.fragment.speechData.getItems().get(listener.fragment.currentPosition)).getSoundFile());
            listener.fragment.playSound(filePath, listener.fragment.currentPosition);
        }
    }
    
}
