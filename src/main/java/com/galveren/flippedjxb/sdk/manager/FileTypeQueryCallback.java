/*
 * Handles the response to the offline-version request that SystemSyncManager.requestFileTypes
 * makes for one book, with the file type carried as the user tag. On success, a VersionChecker
 * processes the response body, book id, type tag and the manager's moduleFlags, reporting to the
 * book's listener. On failure, code 8004 with true is reported only when a FileVersionInfo row
 * already exists for that book and type.
 */
package com.galveren.flippedjxb.sdk.manager;

import android.os.AsyncTask;

import com.iss.access.db.sqlite.Selector;
import com.iss.access.exception.DbException;
import com.iss.access.exception.HttpException;
import com.iss.access.http.ResponseInfo;
import com.iss.access.http.callback.RequestCallBack;
import com.galveren.flippedjxb.sdk.db.FileVersionInfo;
import com.galveren.flippedjxb.sdk.task.VersionChecker;

/****
 * @Name FileTypeQueryCallback
 * @Description 文件类型查询，请求文件版本信息
 */
class FileTypeQueryCallback extends RequestCallBack<String> {
    final SystemSyncManager manager;
    final String bookId;

    FileTypeQueryCallback(SystemSyncManager systemSyncManager, Object tag, String bookId) {
        super(tag);
        manager = systemSyncManager;
        this.bookId = bookId;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        VersionChecker checker = new VersionChecker(manager.context);
        checker.setListener(manager.listeners.get(bookId));
        // AsyncTask.SERIAL_EXECUTOR makes the checks for several file types run one after another
        // instead of in parallel.
        checker.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, responseInfo.result, bookId, getUserTag(), manager.moduleFlags);
    }

    @Override
    public void onFailure(HttpException e, String s) {
        try {
            FileVersionInfo info = manager.dbUtils.findFirst(Selector.from(FileVersionInfo.class).where("bookID", "=", bookId).and("fileType", "=", getUserTag()));
            if (info != null)
                manager.listeners.get(bookId).onMessage(8004, true);
        } catch (DbException e1) {
            e1.printStackTrace();
        }

    }
}
