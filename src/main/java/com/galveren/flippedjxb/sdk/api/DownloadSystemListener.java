/*
 * SystemListener bound to one DownloadParameter that turns manager messages into calls on the
 * file's listener. Code 8003 forwards the message text and then starts the download through the
 * manager. Every other code becomes onError with the data's string form. Module list callbacks are
 * ignored.
 */
package com.galveren.flippedjxb.sdk.api;

import com.galveren.flippedjxb.sdk.Listener.DownloadSingleFileListener;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.bean.DownloadParameter;

import java.util.HashMap;

class DownloadSystemListener implements SystemListener {
    final DownloadParameter parameter;
    final DownloadManager manager;

    DownloadSystemListener(DownloadManager manager, DownloadParameter parameter) {
        this.manager = manager;
        this.parameter = parameter;
    }

    @Override
    public void onUseModuleString(HashMap<String, String> moduleMap, String useModuleString) {

    }

    @Override
    public void onMessage(int code, Object data) {
        // The listener is looked up on each message, so it follows the current registration in
        // listenerMap rather than one taken at construction.
        DownloadSingleFileListener listener = manager.listenerMap.get(parameter.getBookID() + "%" + parameter.getModuleName() + "#" + parameter.getFileType().value());
        switch (code) {
            default:
                listener.onError(code, data.toString());
                break;
            case 8003:
                listener.onMessage(data.toString());
                manager.startDownload(parameter);
                break;
        }
    }
}
