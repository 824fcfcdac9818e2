/*
 * UserListener whose tag is a DownloadParameter. Code 8003 restarts the download through the
 * DownloadManager. Any other code goes as an error to the per-file listener registered under
 * "bookID%module#fileType", when one is registered.
 */
package com.galveren.flippedjxb.sdk.api;

import com.galveren.flippedjxb.sdk.Listener.DownloadSingleFileListener;
import com.galveren.flippedjxb.sdk.Listener.UserListener;
import com.galveren.flippedjxb.sdk.bean.DownloadParameter;

class DownloadMessageListener extends UserListener {
    final DownloadManager manager;

    DownloadMessageListener(DownloadManager manager, Object userTag) {
        super(userTag);
        this.manager = manager;
    }

    @Override
    public void onMessage(int code, String message) {
        // The key is built in the same "bookID%module#fileType" form the other download callbacks
        // use for listenerMap.
        DownloadSingleFileListener listener = manager.listenerMap.get(((DownloadParameter) getUserTag()).getBookID() + "%" + ((DownloadParameter) getUserTag()).getModuleName() + "#" + ((DownloadParameter) getUserTag()).getFileType().value());
        if (code != 8003) {
            if (listener != null)
                listener.onError(code, message);
        } else {
            manager.startDownload(((DownloadParameter) getUserTag()));
        }
    }
}
