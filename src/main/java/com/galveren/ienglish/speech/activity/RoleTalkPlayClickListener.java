/*
 * Play handler: it sets permissionHelper's positive flag to true before calling request(), so the
 * flag is in place when the request runs.
 */
package com.galveren.ienglish.speech.activity;

import android.view.View;

class RoleTalkPlayClickListener implements View.OnClickListener {

    final RoleTalkActivity activity;

    RoleTalkPlayClickListener(RoleTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.permissionHelper.setIsPositive(true);
        activity.permissionHelper.request();
    }
}
