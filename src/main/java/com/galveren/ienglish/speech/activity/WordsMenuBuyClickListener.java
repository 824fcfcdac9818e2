/*
 * Buy handler: calls CoreService.deleteBean for the activity's module through SDKClient, then
 * finishes WordsMenuActivity. deleteBean runs while the activity is still open.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.crypto.CoreService;

class WordsMenuBuyClickListener implements View.OnClickListener {

    final WordsMenuActivity activity;

    WordsMenuBuyClickListener(WordsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SDKClient.getService(CoreService.class)
                .deleteBean(activity, activity.module);
        activity.finish();
    }
}
