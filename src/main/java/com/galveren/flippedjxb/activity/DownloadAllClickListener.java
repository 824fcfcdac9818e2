package com.galveren.flippedjxb.activity;

import android.view.View;

/**
 * "Download all": restarts every row that is not downloaded or downloading, in the background.
 */
class DownloadAllClickListener implements View.OnClickListener {
    final PopupItemClickListener popupListener;

    DownloadAllClickListener(PopupItemClickListener popupListener) {
        this.popupListener = popupListener;
    }

    @Override
    public void onClick(View v) {
        DownloadByModuleActivity.ResumeDownloadsTask task = popupListener.activity.new ResumeDownloadsTask();
        task.activity = popupListener.activity;
        task.execute();
    }
}
