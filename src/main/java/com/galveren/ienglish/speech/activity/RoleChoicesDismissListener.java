/*
 * Whenever the role-choice popup is dismissed, by any means, the top indicator's background is
 * reset to the ienglish_activity_gd_top_down drawable.
 */
package com.galveren.ienglish.speech.activity;

import android.widget.PopupWindow;

import com.galveren.ienglish.speech.R;

class RoleChoicesDismissListener implements PopupWindow.OnDismissListener {

    final RoleChoicesActivity activity;

    RoleChoicesDismissListener(RoleChoicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.topIndicator.setBackgroundResource(
                R.drawable.ienglish_activity_gd_top_down);
    }
}
