/*
 * Handles the usable-module result for one book and hands it straight to the book's
 * SystemListener. When a user id is set, it requests version info for each comma-separated module,
 * then starts the permission and binding checks. Without a user id it reports 8006, 8005 and 8004,
 * each with false. Errors are forwarded with their own code and message.
 */
package com.galveren.flippedjxb.sdk.manager;

import android.text.TextUtils;

import com.galveren.flippedjxb.sdk.Listener.UseModuleListener;
import com.galveren.flippedjxb.sdk.api.UserManager;
import com.galveren.flippedjxb.sdk.data.FileType;

import java.util.LinkedHashMap;

/****
 * @Name ModuleInfoListener
 */
class ModuleInfoListener implements UseModuleListener {
    final SystemSyncManager manager;
    final String bookId;

    ModuleInfoListener(SystemSyncManager systemSyncManager, String bookId) {
        manager = systemSyncManager;
        this.bookId = bookId;
    }

    @Override
    public void onUseModuleString(LinkedHashMap<String, String> moduleMap, String moduleString) {
//      当前系统回调用户的方法
        manager.listeners.get(bookId).onUseModuleString(moduleMap, moduleString);
        if (!TextUtils.isEmpty(UserManager.getUser().getUserID())) {
            // Example: "A,B" gives two requests, one for each FileType that stringToFileType
            // returns.
            String[] moduleStrings = moduleString.split(",");
            for (String s : moduleStrings) {
                manager.requestFileTypes(bookId, FileType.stringToFileType(s));
            }
            manager.notifyModuleInfo(bookId);
            manager.notifyBingStatus(bookId);
        } else {
            manager.logger.info("[同步系统信息]用户未登陆");
            manager.listeners.get(bookId).onMessage(8006, false);
            manager.listeners.get(bookId).onMessage(8005, false);
            manager.listeners.get(bookId).onMessage(8004, false);
        }

    }

    @Override
    public void onError(int errorCode, String errorMsg) {

        manager.logger.info("[同步系统信息]可用单元信息查询出错，暂停所有权限查询，用户返回");
        manager.listeners.get(bookId).onMessage(errorCode, errorMsg);
    }
}
