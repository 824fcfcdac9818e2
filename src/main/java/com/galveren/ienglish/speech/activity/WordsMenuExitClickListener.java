/*
 * Exit handler: stores the module under bookId with CoreService.putSerializable and finishes
 * WordsMenuActivity. If WordsActivity's static instance is set, that activity is finished too, so
 * both close together.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.crypto.CoreService;

class WordsMenuExitClickListener implements View.OnClickListener {

    final WordsMenuActivity activity;

    WordsMenuExitClickListener(WordsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SDKClient.getService(CoreService.class)
              .putSerializable(activity, activity.bookId, activity.module);
        activity.finish();
        if (WordsActivity.instance != null) {
            WordsActivity.instance.finish();
        }
    }
}
