package com.galveren.flippedjxb.activity;

import android.view.View;

/**
 * The no-network notice's button: the notice closes and nothing starts.
 */
class NoNetworkConfirmListener implements View.OnClickListener {
    final DownloadByModuleActivity activity;

    NoNetworkConfirmListener(DownloadByModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
