/*
 * Relays the lifecycle of one file download to the DownloadSingleFileListener registered under
 * "bookID%module#fileType" in the manager: waiting, start, progress with speed, unzip progress,
 * pause, success and failure. The request tag is the DownloadParameter behind every key; the
 * parameter field is used only to restart work after a binding failure. While the file's key sits
 * in pendingKeys, progress calls delete its stored DownloadInfo instead of reporting, and
 * cancellation clears that key. A non-null success response triggers a version check and the
 * download-success and unzip-start calls. A null response clears version rows when a current
 * version is set, and reports unzip success.
 */
package com.galveren.flippedjxb.sdk.api;

import android.text.TextUtils;

import com.iss.access.exception.DbException;
import com.iss.access.exception.HttpException;
import com.iss.access.http.ResponseInfo;
import com.galveren.flippedjxb.download.FileDownloadCallBack;
import com.galveren.flippedjxb.sdk.Listener.DownloadSingleFileListener;
import com.galveren.flippedjxb.sdk.bean.DownloadParameter;
import com.galveren.flippedjxb.sdk.db.DownloadInfo;
import com.galveren.flippedjxb.sdk.service.SystemService;

import java.io.File;

class DownloadTaskCallback extends FileDownloadCallBack {
    /**
     * 上一次进度回调的字节
     */
    long lastBytes = 0;
    /**
     * 上一次进度回调时间
     */
    long lastTime = 0;
    final DownloadParameter parameter;
    final DownloadManager manager;

    DownloadTaskCallback(DownloadManager manager, Object userTag, DownloadParameter parameter) {
        super(userTag);
        this.manager = manager;
        this.parameter = parameter;
    }

    @Override
    public void onWaiting() {
        super.onWaiting();
        DownloadSingleFileListener listener = this.manager.listenerMap.get(((DownloadParameter) getUserTag()).getBookID() + "%" + ((DownloadParameter) getUserTag()).getModuleName() + "#" + ((DownloadParameter) getUserTag()).getFileType().value());
        if (listener != null) {
            listener.onDownloadWaite();
        }
    }

    @Override
    public void onStart() {
        DownloadSingleFileListener listener = this.manager.listenerMap.get(((DownloadParameter) getUserTag()).getBookID() + "%" + ((DownloadParameter) getUserTag()).getModuleName() + "#" + ((DownloadParameter) getUserTag()).getFileType().value());
        if (listener != null) {
            listener.onDownloadStart();
        }
        // Seeds lastTime so the first progress call measures from the start of the download.
        lastTime = System.currentTimeMillis();
    }

    @Override
    public void onCancelled() {
        String bookID = ((DownloadParameter) getUserTag()).getBookID();
        String moduleName = ((DownloadParameter) getUserTag()).getModuleName();
        String fileType = ((DownloadParameter) getUserTag()).getFileType().value();
        DownloadSingleFileListener listener = this.manager.listenerMap.get(bookID + "%" + moduleName + "#" + fileType);
        if (listener != null) {
            listener.onPause();
        }
        if (this.manager.pendingKeys.contains(bookID + moduleName + fileType)) {
            this.manager.pendingKeys.remove(bookID + moduleName + fileType);
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        String bookID = ((DownloadParameter) getUserTag()).getBookID();
        String moduleName = ((DownloadParameter) getUserTag()).getModuleName();
        String fileType = ((DownloadParameter) getUserTag()).getFileType().value();
        try {
            // While the key is pending, no progress is shown. The DownloadInfo stored under the
            // store's form of the book ID is deleted, and the call returns.
            if (this.manager.pendingKeys.contains(bookID + moduleName + fileType)) {
                DownloadInfo downloadInfo = DownloadManager.downloadStore.findDownloadInfo(DownloadManager.storeBookId(bookID) + "%" + moduleName + "#" + fileType);
                if (downloadInfo != null) {
                    DownloadManager.downloadStore.remove(downloadInfo);
                }
                return;
            }
            DownloadSingleFileListener listener = this.manager.listenerMap.get(bookID + "%" + moduleName + "#" + fileType);
            // A call counts as byte progress unless it is not uploading and both total and current
            // are -1; that all-minus-one case is forwarded as unzip progress.
            if (isUploading || total != -1 || current != -1) {
                // Both fields are reused. First they hold the elapsed milliseconds (at least 1, so
                // the division is safe) and the bytes since the previous call. Then they are reset
                // to now and to current for the next call.
                lastTime = Math.max(System.currentTimeMillis() - lastTime, 1);
                lastBytes = current - lastBytes;
                String speed;
                // Example: 512,000 more bytes in 500 ms gives 500 KB / 0.5 s = 1000, shown as
                // "1000k/s". 3,145,728 bytes in 1000 ms gives 3072, which is over 1024, so 3.0 is
                // formatted with decimalFormat and "MB/s" is appended.
                int downloadSpeed = (int) ((lastBytes / 1024f) / (lastTime / 1000f));
                speed = downloadSpeed + "k/s";
                if (downloadSpeed > 1024) {
                    speed = manager.decimalFormat.format(downloadSpeed / 1024.0f) + "MB/s";
                }
                lastTime = System.currentTimeMillis();
                lastBytes = current;
                if (listener != null) {
                    listener.onDownloadProgress(current, total, speed);
                }
                return;
            } else if (listener != null) {
                listener.onUnzipProgress();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        DownloadSingleFileListener listener = this.manager.listenerMap.get(((DownloadParameter) getUserTag()).getBookID() + "%" + ((DownloadParameter) getUserTag()).getModuleName() + "#" + ((DownloadParameter) getUserTag()).getFileType().value());
        if (responseInfo != null) {
            // The version check runs before the listener hears of the download success and the
            // unzip start.
            manager.checkFileVersion((DownloadParameter) getUserTag());
            if (listener != null) {
                listener.onDownloadSuccess();
                listener.onUnzipStart();
            }
        } else {
            // When a current version is set, the file's version rows are deleted and SystemService
            // rechecks whether the whole book is downloaded. This happens before unzip success is
            // reported.
            if (!TextUtils.isEmpty(((DownloadParameter) getUserTag()).getCurrVersion())) {
                DownloadHelper.deleteFileVersion(DownloadManager.context, ((DownloadParameter) getUserTag()).getBookID(), ((DownloadParameter) getUserTag()).getModuleName(), ((DownloadParameter) getUserTag()).getFileType().value());
                SystemService.getInstance(DownloadManager.context).checkBookDownloaded(((DownloadParameter) getUserTag()).getBookID());
            }
            if (listener != null) {
                listener.onUnzipSuccess();
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        DownloadSingleFileListener listener = this.manager.listenerMap.get(((DownloadParameter) getUserTag()).getBookID() + "%" + ((DownloadParameter) getUserTag()).getModuleName() + "#" + ((DownloadParameter) getUserTag()).getFileType().value());

        // Mapping and the background restart only happen when a listener is registered; without
        // one the failure is dropped.
        if (listener != null) {
            String msg = e.getMessage() + s;
            int code = e.getExceptionCode();
            // Exception codes map as follows: 0 to 8008, 444 to 8005, 9002 to 9004 and 401 to
            // 9005. Codes 203, 204, 107, 9006 and 9007 keep their code and use the server text
            // alone. Any other code keeps its value, with the exception message followed by the
            // server text.
            switch (e.getExceptionCode()) {
                case 0:
                    msg = "没有网络链接";
                    code = 8008;
                    break;
                case 444:
                    msg = "需要绑定";
                    code = 8005;
                    break;
                case 203:
                    msg = s;
                    code = 203;
                    break;
                case 9002:
                    code = 9004;
                    msg = "Bad sign";
                    break;
                case 401:
                    code = 9005;
                    msg = "unauthorized";
                    break;
                case 204:
                case 107:
                case 9006:
                case 9007:
                    msg = s;
                    code = e.getExceptionCode();
                    break;
            }
            // A binding-required failure is not reported as an error; instead the manager starts
            // its background task with this file's parameter.
            if (code == 8005) {
                this.manager.startBackgroundTask(parameter);
            } else {
                listener.onError(code, msg);
            }
        }
    }
}
