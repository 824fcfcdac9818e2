/*
 * Click handler for one row: it announces the start in a toast with the module name and file type,
 * then asks the activity to download that position.
 */
package com.galveren.flippedjxb.activity;

import android.view.View;
import android.widget.Toast;

import com.galveren.flippedjxb.sdk.bean.FileDownload;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;

/**
 * Starts the download of one row once the network check lets it.
 */
class StartDownloadClickListener implements View.OnClickListener {
    final DownloadByModuleActivity activity;
    final FileDownload fileDownload;
    /**
     * The row index into the activity's list; downloadFile works by index, not by the FileDownload
     * object.
     */
    final int position;

    StartDownloadClickListener(DownloadByModuleActivity activity, FileDownload fileDownload, int position) {
        this.activity = activity;
        this.fileDownload = fileDownload;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        FlippedjxbUtils.showToast(activity, "开始下载" + fileDownload.getModuleName() + "单元"
                + fileDownload.getFileType().value(), Toast.LENGTH_SHORT);
        activity.downloadFile(position, false);
    }
}
