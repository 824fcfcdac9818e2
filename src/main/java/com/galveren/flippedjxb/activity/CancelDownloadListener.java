package com.galveren.flippedjxb.activity;

import android.view.View;

/**
 * Declining to download on mobile data: the question closes and nothing starts.
 */
class CancelDownloadListener implements View.OnClickListener {
    final DownloadByModuleActivity activity;

    CancelDownloadListener(DownloadByModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
