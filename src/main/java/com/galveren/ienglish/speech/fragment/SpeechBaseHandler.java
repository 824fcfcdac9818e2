/*
 * Forwards message 16 to the base fragment's onItemUpdate, passing the item index carried in
 * msg.obj. That object must be an Integer; every other message code is ignored.
 */
package com.galveren.ienglish.speech.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 口语评测更新View
 */
class SpeechBaseHandler extends Handler
{

    final SpeechBaseFragment fragment;
    
    SpeechBaseHandler(SpeechBaseFragment fragment)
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
