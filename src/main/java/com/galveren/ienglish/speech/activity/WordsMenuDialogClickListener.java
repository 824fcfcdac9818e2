/*
 * Positive-button handler for WordsMenuMessageReceiver's alert: it finishes the activity. Only for
 * code 8001, the signed-in-elsewhere message, does it also call saveBean for the module.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.crypto.CoreService;

class WordsMenuDialogClickListener implements View.OnClickListener {

    final WordsMenuMessageReceiver receiver;

    final int code;

    WordsMenuDialogClickListener(WordsMenuMessageReceiver receiver, int code) {
        this.receiver = receiver;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        receiver.activity.finish();
        if (code == 8001) {
            SDKClient.getService(CoreService.class)
                    .saveBean(receiver.activity, receiver.activity.module);
        }
    }
}
