/*
 * Follows the unzip started after a successful download and writes each step to the DownloadInfo
 * of the DownloadCallback that started it. Progress saves UNZIPLOADING and calls the caller's
 * onLoading(-1, -1, false). Success stores the unzip output path with UNZIPSUCCESS and then calls
 * onSuccess(null). An error removes the record, cancelling any active handler and deleting its
 * row, and reports failure code 204.
 */
package com.galveren.flippedjxb.sdk.manager;

import com.iss.access.exception.DbException;
import com.iss.access.exception.HttpException;
import com.galveren.flippedjxb.sdk.Listener.UnzipFileListener;
import com.galveren.flippedjxb.sdk.data.FileState;

/****
 * @Name UnzipBookListener
 * @Description 下载完成后的解压监听
 */
class UnzipBookListener extends UnzipFileListener {

    final DownloadManager.DownloadCallback downloadCallback;

    UnzipBookListener(DownloadManager.DownloadCallback callback) {
        downloadCallback = callback;
    }

    @Override
    public void onProgress() {
        downloadCallback.info.setFileState(FileState.UNZIPLOADING.value());
        // No byte counts are known while unzipping, so both total and current are -1.
        downloadCallback.delegate.onLoading(-1, -1, false);
        try {
            downloadCallback.manager.dbUtils.saveOrUpdate(downloadCallback.info);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String output) {
        try {
            // The save path becomes the unzip output, and path and state are persisted in one
            // write.
            downloadCallback.info.setFileSavePath(output);
            downloadCallback.info.setFileState(FileState.UNZIPSUCCESS.value());
            downloadCallback.manager.dbUtils.saveOrUpdate(downloadCallback.info);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (downloadCallback.delegate != null)
            downloadCallback.delegate.onSuccess(null);
    }

    @Override
    public void onError(int code, String message) {
        try {
            // Removing the record lets the next download() for the same name start from a new
            // record.
            downloadCallback.manager.remove(downloadCallback.info);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (downloadCallback.delegate != null)
            downloadCallback.delegate.onFailure(new HttpException(204, "decompression failed"), "decompression failed");
    }
}
