/*
 * Back handler for RoleTalkActivity: any click just finishes the activity, with no cleanup of its
 * own.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

class RoleTalkBackClickListener implements View.OnClickListener {

    final RoleTalkActivity activity;

    RoleTalkBackClickListener(RoleTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
