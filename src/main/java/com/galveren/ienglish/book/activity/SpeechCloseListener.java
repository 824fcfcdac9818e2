/*
 * Turns off repeat-reading mode when the speech chooser closes. It hides the chooser, resets the
 * read state, sets the shared play mode to PlayState.UNNORMAL, shows a toast and lets the pager
 * swipe again.
 */
package com.galveren.ienglish.book.activity;

import android.view.View;
import android.widget.Toast;

import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.ienglish.book.event.PlayState;
import com.galveren.ienglish.book.view.SpeechChooseRelative;

class SpeechCloseListener implements SpeechChooseRelative.OnCloseListener {
    final BookContentActivity activity;

    SpeechCloseListener(BookContentActivity of) {
        this.activity = of;
    }

    @Override
    public void onClose() {
        activity.speechChooseView.setVisibility(View.GONE);
        activity.speechView.resetReadState();
        // speechSettings is a static field on BookContentActivity, so every reader of that field
        // sees the new mode.
        BookContentActivity.speechSettings.setPlayMode(PlayState.UNNORMAL.getCode());
        FlippedjxbUtils.showToast(activity, "复读模式已关闭", Toast.LENGTH_SHORT);
        activity.pager.setScrollble(true);
    }
}
