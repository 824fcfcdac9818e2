/*
 * Forwards each refresh result code except 8002, which covers server and parse errors, to the
 * owning timer's ProgressListener.onProgress. The message text is dropped.
 */
package com.galveren.flippedjxb.sdk.task;

import com.galveren.flippedjxb.sdk.Listener.UserListener;

/**
 * @类描述 把刷新结果码（8002 除外）转给定时任务的回调
 */
class AuthRefreshCallback extends UserListener {
    final AuthRefreshTimer timer;

    AuthRefreshCallback(AuthRefreshTimer authRefreshTimer) {
        this.timer = authRefreshTimer;
    }

    @Override
    public void onMessage(int code, String message) {
        if (code != 8002) {
            timer.callback.onProgress(code);
        }
    }
}
