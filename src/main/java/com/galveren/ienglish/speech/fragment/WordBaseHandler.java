/*
 * Forwards message 16 to the word fragment's onItemUpdate, using the Integer position in msg.obj;
 * any other message code does nothing.
 */
package com.galveren.ienglish.speech.fragment;

import android.os.Handler;
import android.os.Message;

class WordBaseHandler extends Handler
{

    final WordBaseFragment fragment;
    
    WordBaseHandler(WordBaseFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 16:
                fragment.onItemUpdate(((Integer)msg.obj).intValue());
                break;
        }
    }
}
