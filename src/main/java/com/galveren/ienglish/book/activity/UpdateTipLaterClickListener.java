/*
 * Handles the later button of the update prompt. If pagerAdapter is still null, the activity exits
 * through tryExit(true); once the adapter exists, the tap does nothing.
 */
package com.galveren.ienglish.book.activity;

import android.view.View;

class UpdateTipLaterClickListener implements View.OnClickListener {
    final BookContentActivity activity;

    UpdateTipLaterClickListener(BookContentActivity of) {
        this.activity = of;
    }

    @Override
    public void onClick(View v) {
        if (activity.pagerAdapter == null) {
            activity.tryExit(true);
        }
    }
}
