/*
 * HTTP callback for a file request whose tag is a DownloadParameter. Success and failure do
 * nothing; only cancellation has an effect. On cancel it removes the file's pending key from the
 * manager and tells the registered per-file listener, if any, that the download paused.
 */
package com.galveren.flippedjxb.sdk.api;

import com.iss.access.exception.HttpException;
import com.iss.access.http.ResponseInfo;
import com.iss.access.http.callback.RequestCallBack;
import com.galveren.flippedjxb.sdk.Listener.DownloadSingleFileListener;
import com.galveren.flippedjxb.sdk.bean.DownloadParameter;

import java.io.File;

class DownloadRequestCallback extends RequestCallBack<File> {
    final DownloadManager manager;

    DownloadRequestCallback(DownloadManager manager, Object userTag) {
        super(userTag);
        this.manager = manager;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {

    }

    @Override
    public void onFailure(HttpException e, String s) {

    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // pendingKeys entries are bookID + module + fileType joined with no separators, while
        // listenerMap keys use "%" and "#". Both forms must be built the same way wherever they
        // are read.
        manager.pendingKeys.remove(((DownloadParameter) getUserTag()).getBookID() + ((DownloadParameter) getUserTag()).getModuleName() + ((DownloadParameter) getUserTag()).getFileType().value());
        DownloadSingleFileListener listener = manager.listenerMap.get(((DownloadParameter) getUserTag()).getBookID() + "%" + ((DownloadParameter) getUserTag()).getModuleName() + "#" + ((DownloadParameter) getUserTag()).getFileType().value());
        if (listener != null) {
            listener.onPause();
        }
    }
}
