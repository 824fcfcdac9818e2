/*
 * Receives the outcome of deleting one row's files and edits the activity's shared row list in
 * place. On success it resets the row and redraws the list; on failure it only shows a toast with
 * the message and code.
 */
package com.galveren.flippedjxb.activity;

import android.widget.Toast;

import com.galveren.flippedjxb.sdk.Listener.DeleteSingleFileListener;
import com.galveren.flippedjxb.sdk.data.FileState;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;

/**
 * Result of deleting one row's files: the row reads as not downloaded again.
 */
class DeleteFileListener implements DeleteSingleFileListener {
    final DownloadByModuleActivity activity;
    final int position;

    DeleteFileListener(DownloadByModuleActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess() {
        activity.fileList.get(position).setFileState(FileState.UNDOWNLOAD);
        // Zeroing the downloaded count matters because the adapter draws progress as current over
        // total, so the bar drops back to 0 percent.
        activity.fileList.get(position).setCurrent(0);
        activity.adapter.notifyDataSetChanged();
        FlippedjxbUtils.showToast(activity, "删除成功", Toast.LENGTH_SHORT);
    }

    @Override
    public void onError(int code, String message) {
        FlippedjxbUtils.showToast(activity, message + "错误码：" + code, Toast.LENGTH_SHORT);
    }
}
