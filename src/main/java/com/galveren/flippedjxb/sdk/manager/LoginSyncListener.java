/*
 * Receives the login result started by SystemSyncManager.syncModule and decides how sync
 * continues. Code 8003 starts module sync for the book, and 9003, 8007 and 8001 are passed
 * unchanged to the book's SystemListener. Any other code is logged and reported as 8002 with the
 * original message; for example, 1234 becomes 8002.
 */
package com.galveren.flippedjxb.sdk.manager;

import com.galveren.flippedjxb.sdk.Listener.UserListener;

/****
 * @Name LoginSyncListener
 */
class LoginSyncListener extends UserListener {

    final SystemSyncManager manager;
    final String bookId;

    LoginSyncListener(SystemSyncManager systemSyncManager, String bookId) {
        manager = systemSyncManager;
        this.bookId = bookId;
    }

    /**
     * 用户登录结果回调
     */
    @Override
    public void onMessage(int resultCode, String message) {

        if (resultCode == 8003) {
            manager.startSync(bookId);
        } else if (resultCode == 9003) {
            manager.listeners.get(bookId).onMessage(resultCode, message);
        } else if (resultCode == 8007) {
            manager.listeners.get(bookId).onMessage(resultCode, message);
        } else if (resultCode == 8001) {
            manager.listeners.get(bookId).onMessage(resultCode, message);
        } else {
            manager.logger.info("[同步系统信息]用户登录失败:" + message);
            manager.listeners.get(bookId).onMessage(8002, message);
        }
    }
}
