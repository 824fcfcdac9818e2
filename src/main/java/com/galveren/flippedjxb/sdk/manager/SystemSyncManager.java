/*
 * Coordinates sync for each book. syncModule registers the book's listener, then either logs in
 * first through LoginSyncListener or calls startSync directly. startSync fetches the usable
 * modules, chosen by network type, into ModuleInfoListener, which calls back into
 * requestFileTypes, notifyModuleInfo and notifyBingStatus. The package-level callbacks read
 * listeners, moduleFlags, dbUtils, context and logger directly, and listeners are keyed by book
 * id.
 */
package com.galveren.flippedjxb.sdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.iss.access.DbUtils;
import com.iss.access.db.sqlite.Selector;
import com.iss.access.exception.DbException;
import com.galveren.flippedjxb.sdk.Config.DBManager;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.Listener.UseModuleListener;
import com.galveren.flippedjxb.sdk.Listener.UserListener;
import com.galveren.flippedjxb.sdk.api.DownloadHelper;
import com.galveren.flippedjxb.sdk.api.SdkApi;
import com.galveren.flippedjxb.sdk.api.UserManager;
import com.galveren.flippedjxb.sdk.data.FileType;
import com.galveren.flippedjxb.sdk.db.DownloadInfo;
import com.galveren.flippedjxb.sdk.db.FileVersionInfo;
import com.galveren.flippedjxb.utils.NetUtils;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/****
 * @Name SystemSyncManager
 * @Description 系统同步管理类
 */
public class SystemSyncManager {

    static Logger logger = Logger.getLogger(SystemSyncManager.class);
    Context context;
    DbUtils dbUtils;

    /**
     * Field initializers run before this body, so moduleFlags is ready here even though it is
     * declared below.
     */
    public SystemSyncManager(Context context) {

        this.context = context;
        try {
            dbUtils = DbUtils.create(DBManager.getDaoConfig(context));
            // Unlike DownloadManager, this loads rows for every app id. Each file name containing
            // "#" becomes a key mapped to true, and the map is later handed to VersionChecker.
            List<DownloadInfo> downloadInfos = dbUtils.findAll(Selector.from(DownloadInfo.class));
            if (downloadInfos != null) {
                for (DownloadInfo info : downloadInfos) {
                    if (info.getFileName().contains("#"))
                        moduleFlags.put(info.getFileName(), true);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps full file names to true; it is empty when the constructor's query fails.
     */
    HashMap<String, Boolean> moduleFlags = new HashMap<>();
    /**
     * Holds one listener per book id; a later syncModule for the same book replaces it.
     */
    HashMap<String, SystemListener> listeners = new HashMap<>();

    /***
     * 入口方法 同步
     * @param bookId
     * @param listener
     */
    public void syncModule(String bookId, SystemListener listener) {
        // A null listener keeps whatever listener was registered earlier for that book.
        if (listener != null)
            listeners.put(bookId, listener);
        // A non-empty third-party id means the token login runs first, and LoginSyncListener calls
        // startSync on code 8003.
        if (!TextUtils.isEmpty(UserManager.getUser().getThirdID())) {
            loginUser(UserManager.getUser().getToken(), new LoginSyncListener(this, bookId));
        } else {
            startSync(bookId);
        }
    }

    final void startSync(String bookId) {
        fetchUseModules(bookId, new ModuleInfoListener(this, bookId));
    }

    private void fetchUseModules(String bookId, UseModuleListener useModuleListener) {
        // Network type 0 selects loadUseModules; any other type selects fetchModuleUsage. Both
        // report to the same listener.
        if (NetUtils.getNetWorkType(context) != 0)
            DownloadHelper.fetchModuleUsage(context, bookId, useModuleListener);
        else {
            DownloadHelper.loadUseModules(context, bookId, useModuleListener);
        }
    }

    /***
     * 通知书本权限信息
     * @param bookId
     */

    final void notifyModuleInfo(String bookId) {
        // Online, the permission check goes to DownloadHelper with the listener. Offline, 8006 is
        // reported with the result of hasBookPermission.
        if (NetUtils.getNetWorkType(context) != 0)
            DownloadHelper.checkBookAuthOnline(context, bookId, listeners.get(bookId));
        else
            listeners.get(bookId).onMessage(8006, DownloadHelper.hasBookPermission(context, bookId));
    }


    final void notifyBingStatus(String bookId) {
        // Online, binding goes to DownloadHelper; offline, 8005 is reported with the user's isBing
        // flag.
        if (NetUtils.getNetWorkType(context) != 0)
            DownloadHelper.bindDevice(context, listeners.get(bookId));
        else
            listeners.get(bookId).onMessage(8005, UserManager.getUser().isBing());
    }

    void requestFileTypes(String bookId, FileType fileType) {
        // The file type's value becomes the request tag, which FileTypeQueryCallback reads back as
        // the fileType column value.
        SdkApi.fetchOfflineVersion(UserManager.getUser().getUserID(), bookId, new FileTypeQueryCallback(this, fileType.value(), bookId));
    }

    public void checkBookDownloaded(String bookId) {

        try {
            // Code 8004 with false is reported only when the book has no FileVersionInfo rows;
            // otherwise nothing is sent.
            long count = dbUtils.count(Selector.from(FileVersionInfo.class).where("bookID", "=", bookId));
            if (count == 0) {
                listeners.get(bookId).onMessage(8004, false);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }


    public void loginUser(String token, UserListener listener) {
        // The result reaches the given listener through a LoginCallback bound to this manager.
        SdkApi.checkPermission(token, "", new LoginCallback(SystemSyncManager.this, listener));
    }


}
