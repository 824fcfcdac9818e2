/*
 * Logout handler: finishes WordsMenuActivity, then saves the module with CoreService.saveBean;
 * finish() only schedules the close, so the save still runs.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.crypto.CoreService;

class WordsMenuLogoutClickListener implements View.OnClickListener {

    final WordsMenuActivity activity;

    WordsMenuLogoutClickListener(WordsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        SDKClient.getService(CoreService.class)
                .saveBean(activity, activity.module);
    }
}
