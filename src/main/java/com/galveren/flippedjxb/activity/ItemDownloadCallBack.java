/*
 * Mirrors one file's download and unzip events into the activity's shared row list. Each event
 * stores a FileState on the row at the fixed position, and the progress event also stores the byte
 * counts. It then posts a list redraw to the UI thread. The redraw is skipped while the activity
 * reports scrolling, so the stored state waits for the next redraw.
 */
package com.galveren.flippedjxb.activity;

import android.widget.Toast;

import com.galveren.flippedjxb.sdk.Listener.DownloadSingleFileListener;
import com.galveren.flippedjxb.sdk.bean.FileDownload;
import com.galveren.flippedjxb.sdk.data.FileState;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;

/**
 * Shows one row's download and unzip events in the list.
 */
class ItemDownloadCallBack extends DownloadSingleFileListener {
    final DownloadByModuleActivity activity;
    final int position;

    ItemDownloadCallBack(DownloadByModuleActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onDownloadWaite() {
        show(FileState.WAITINGDOWNLOAD);
    }

    @Override
    public void onDownloadStart() {
        show(FileState.STARTEDDOWNLOAD);
    }

    @Override
    public void onDownloadProgress(long current, long total, String speed) {
        // The adapter derives the bar's percentage from these two counts; a total of 0 shows an
        // empty bar.
        row().setCurrent(current);
        row().setTotal(total);
        show(FileState.DOWNLOADLOADING);
    }

    @Override
    public void onPause() {
        show(FileState.PAUSEDOWNLOAD);
    }

    @Override
    public void onDownloadSuccess() {
        show(FileState.DOWNLOADSUCCESS);
    }

    @Override
    public void onUnzipStart() {
        show(FileState.WAITINGUNZIP);
    }

    @Override
    public void onUnzipProgress() {
        show(FileState.UNZIPLOADING);
    }

    @Override
    public void onUnzipSuccess() {
        show(FileState.UNZIPSUCCESS);
    }

    /**
     * 204 is a failed unzip; any other code a failed download.
     */
    @Override
    public void onError(final int code, final String message) {
        show(code == 204 ? FileState.UNZIPERROR : FileState.DOWNLOADERROR);
        // The toast is posted through runOnUiThread so it is shown on the UI thread whichever
        // thread delivered the error.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FlippedjxbUtils.showToast(activity, message + "错误码：" + code, Toast.LENGTH_SHORT);
            }
        });
    }

    private FileDownload row() {
        return activity.fileList.get(position);
    }

    private void show(FileState state) {
        // The state is written at once even when the redraw below is skipped, so the row reads
        // correctly the next time the list is drawn.
        row().setFileState(state);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.scrolling) {
                    activity.adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
