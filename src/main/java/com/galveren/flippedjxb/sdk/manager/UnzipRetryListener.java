/*
 * Follows the re-unzip that DownloadCallback starts when a download fails with 416, using the same
 * DownloadInfo and delegate. Progress saves UNZIPLOADING and signals onLoading(-1, -1, false).
 * Success stores UNZIPSUCCESS with the output path and calls onSuccess(null). An error removes the
 * record from the list and the database and reports code 204 with a message asking for a new
 * download.
 */
package com.galveren.flippedjxb.sdk.manager;

import com.iss.access.exception.DbException;
import com.iss.access.exception.HttpException;
import com.galveren.flippedjxb.sdk.Listener.UnzipFileListener;
import com.galveren.flippedjxb.sdk.data.FileState;

/****
 * @Name UnzipRetryListener
 * @Description 文件已下载完成时重新解压的监听
 */
class UnzipRetryListener extends UnzipFileListener {
    final DownloadManager.DownloadCallback downloadCallback;

    UnzipRetryListener(DownloadManager.DownloadCallback callback) {
        downloadCallback = callback;
    }

    @Override
    public void onProgress() {
        downloadCallback.info.setFileState(FileState.UNZIPLOADING.value());
        // Both counts are -1 because the unzip reports no sizes.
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
            // State and the new path are set before a single save, so the row never holds one
            // without the other.
            downloadCallback.info.setFileState(FileState.UNZIPSUCCESS.value());
            //重新设置下载路径
            downloadCallback.info.setFileSavePath(output);
            downloadCallback.manager.dbUtils.saveOrUpdate(downloadCallback.info);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (downloadCallback.delegate != null) {
            downloadCallback.delegate.onSuccess(null);
        }
    }

    @Override
    public void onError(int code, String message) {
        try {
            // Removing the record cancels any active handler and deletes its row, so a later
            // download() starts over from a new record.
            downloadCallback.manager.remove(downloadCallback.info);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The failure reaches the caller as code 204 instead of the original 416.
        downloadCallback.delegate.onFailure(new HttpException(204, "Maybe you need to download it again."), "Maybe you need to download it again.");
    }
}
