/*
 * Fills testItems for SpeechTestFragment with at most ten sentences taken from speechData. It then
 * posts loadData's result code to uiHandler, so the code doubles as the UI message; sentences are
 * selected only when that code is 1.
 */
package com.galveren.ienglish.speech.fragment;

import java.util.ArrayList;
import java.util.Random;

/**
 * 加载题目
 */
class LoadQuestionsTask implements Runnable
{

    final SpeechTestFragment fragment;
    
    LoadQuestionsTask(SpeechTestFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void run()
    {
        fragment.currentIndex = 0;
        fragment.testItems.clear();
        int count = fragment.loadData();
        
        if (count != 1)
        {
            fragment.uiHandler.sendEmptyMessage(count);
        }
        else
        {
            // 不超过10道题时全部使用，否则随机抽取10道
            if (fragment.speechData.getItems().size() <= 10)
            {
                // The clone is shallow, so the test shares item objects with speechData, and
                // scores set on them show in both.
                fragment.testItems = (ArrayList)((ArrayList)fragment.speechData.getItems()).clone();
            }
            else
            {
                Random rd = new Random();
                int position = 0;
                
                // Each pick is removed from speechData, so no sentence repeats; for example, 25
                // items leave 15 in speechData afterwards.
                for (int i = 0; i < 10; i++)
                {
                    position = rd.nextInt(fragment.speechData.getItems().size());
                    
                    fragment.testItems.add(fragment.speechData.getItems().get(position));
                    
                    fragment.speechData.getItems().remove(position);
                }
            }
            
            // The message is sent only after testItems is filled, because handling code 1 reads
            // the item at currentIndex.
            fragment.uiHandler.sendEmptyMessage(count);
        }
    }
}
