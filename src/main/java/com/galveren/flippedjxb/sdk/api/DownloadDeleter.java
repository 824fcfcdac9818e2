/*
 * Deletes downloaded book content (a whole book, one module, one user's book cache or one download
 * record) and reports the result to an optional DeleteSingleFileListener. getInstance ties the
 * instance to the shared download store and to a DbUtils built from DBManager's configuration.
 * Most methods drop the last two characters (the version type) from the book ID, match download
 * records whose names follow the pattern id%module#type, remove those records from the store and
 * then delete the folder on disk. The listener set through setDeleteListener receives the success
 * or error code.
 */
package com.galveren.flippedjxb.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.iss.access.DbUtils;
import com.iss.access.db.sqlite.Selector;
import com.iss.access.exception.DbException;
import com.galveren.flippedjxb.sdk.Config.DBManager;
import com.galveren.flippedjxb.sdk.Listener.DeleteSingleFileListener;
import com.galveren.flippedjxb.sdk.data.FileType;
import com.galveren.flippedjxb.sdk.db.DownloadInfo;
import com.galveren.flippedjxb.sdk.net.CryptoUtils;
import com.galveren.flippedjxb.sdk.service.DownloadService;
import com.galveren.flippedjxb.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 功能：文件删除器
 */
public class DownloadDeleter {

    /**
     * Shared with the store and database handle below; all three are assigned together by the
     * first getInstance call.
     */
    private static DownloadDeleter instance;
    private static com.galveren.flippedjxb.sdk.manager.DownloadManager downloadStore;
    private DeleteSingleFileListener deleteListener;

    private static DbUtils dbUtils;

    /**
     * 获取下载删除器
     *
     * @param context  上下文
     * @return 私有实例
     */
    public static DownloadDeleter getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                instance = new DownloadDeleter();
                downloadStore = DownloadService.getDownloadManager(context);
                dbUtils = DbUtils.create(DBManager.getDaoConfig(context));
            }
        }
        return instance;
    }

    /**
     * 设置删除监听器
     *
     * @param singleFileListener
     */
    public void setDeleteListener(DeleteSingleFileListener singleFileListener) {
        this.deleteListener = singleFileListener;
    }

    /**
     * 删除全书文件
     *
     * @param bookId 书本ID 含有versionType
     */
    public void deleteBookFiles(String bookId) {
        try {
            String savePath = "";
            boolean hasBook = false;
            if (bookId == null) {
                deleteListener.onError(9006, "书本ID为空");
                return;
            }
            bookId = bookId.substring(0, bookId.length() - 2);
            int allDownloadCount = downloadStore.getDownloadCount();
            ArrayList<DownloadInfo> deleteInfoList = new ArrayList<>();
            for (int i = 0; i < allDownloadCount; i++) {
                DownloadInfo downloadInfo = downloadStore.getDownloadInfo(i);
                // Matching uses the stripped ID followed by %, so every record of this book is
                // removed. The save path is taken only from the record keyed id%userKey#BOOK.
                if (downloadInfo.getFileName().startsWith(bookId + "%")) {
                    if (downloadInfo.getFileName().equals(bookId + "%" + SdkSettings.getInstance().getUserKey() + "#" + FileType.BOOK.value())) {
                        savePath = downloadInfo.getFileSavePath();
                        hasBook = true;
                    }
                    deleteInfoList.add(downloadInfo);
                }
            }
            // Records are removed only after the indexed scan, so the store does not change while
            // it is walked by position.
            for (DownloadInfo downloadInfo : deleteInfoList) {
                downloadStore.remove(downloadInfo);
            }
            // When no BOOK record supplied a path, the folder is rebuilt from the configured save
            // path and the encoded "bookDown" and book folder names.
            if (TextUtils.isEmpty(savePath)) {
                savePath = SdkSettings.getInstance().getConfig().getSavePath() + CryptoUtils.toFolderName("bookDown") + File.separator
                        + CryptoUtils.toFolderName(bookId);
            }
            // The folder is deleted even when no record matched.
            boolean isdelete = FileUtil.deleteAllfile(new File(savePath));
            // A missing BOOK record wins: the listener gets 9007 even if the folder was deleted;
            // otherwise it gets onSuccess or 9011, depending on the deletion result.
            if (!hasBook && deleteListener != null) {
                deleteListener.onError(9007, "文件不存在");
            } else if (deleteListener != null) {
                if (isdelete) {
                    deleteListener.onSuccess();
                } else {
                    deleteListener.onError(9011, "文件删除失败");
                }
            }

        } catch (DbException e) {
            if (deleteListener != null) {
                deleteListener.onError(9011, "文件删除失败：" + e.getMessage());
            }
        }
    }

    /**
     * 删除单个模块文件
     *
     * @param bookId 书本ID：含有versionType
     * @param module 模块ID
     */
    public void deleteModuleFiles(String bookId, String module) {
        try {
            bookId = bookId.substring(0, bookId.length() - 2);
            int allDownloadCount = downloadStore.getDownloadCount();
            ArrayList<DownloadInfo> deleteInfoList = new ArrayList<>();
            String savePath = "";
            boolean hasBook = false;
            for (int i = 0; i < allDownloadCount; i++) {
                DownloadInfo downloadInfo = downloadStore.getDownloadInfo(i);
                if (downloadInfo.getFileName().startsWith(bookId + "%" + module + "#")) {
                    savePath = downloadInfo.getFileSavePath() + CryptoUtils.toModuleFileName(module);
                    hasBook = true;
                    deleteInfoList.add(downloadInfo);
                }
            }
            for (DownloadInfo downloadInfo : deleteInfoList) {
                downloadStore.remove(downloadInfo);
            }
            if (TextUtils.isEmpty(savePath)) {
                savePath = SdkSettings.getInstance().getConfig().getSavePath() + CryptoUtils.toFolderName("bookDown") + File.separator
                        + CryptoUtils.toFolderName(bookId) + File.separator + CryptoUtils.toModuleFileName(module);
            }
            boolean isdelete = FileUtil.deleteAllfile(new File(savePath));
            if (!hasBook && deleteListener != null) {
                deleteListener.onError(9007, "文件不存在");
            } else if (deleteListener != null) {
                if (isdelete) {
                    deleteListener.onSuccess();
                } else {
                    deleteListener.onError(9011, "文件删除失败");
                }
            }
        } catch (Exception e) {
            if (deleteListener != null) {
                deleteListener.onError(9011, "文件删除失败：" + e.getMessage());
            }
        }
    }

    /**
     * 删除用户书本缓存
     *
     * @param bookId 书本ID：含有versionType
     */
    public void deleteUserBookCache(String bookId) {
        try {
            // A logged-in user ID is required, because the cache folder is per user.
            String userId = UserManager.getUser().getUserID();
            if (TextUtils.isEmpty(userId)) {
                if (deleteListener != null) {
                    deleteListener.onError(9011, "文件删除失败：未登录");
                }
                return;
            }
            bookId = bookId.substring(0, bookId.length() - 2);

            // Takes the first record for this stripped book ID, user and app ID; when none exists,
            // nothing is deleted and no callback fires.
            DownloadInfo downloadInfo = dbUtils.findFirst(Selector.from(DownloadInfo.class).where("bookId", "=", bookId)
                    .and("userId", "=", userId).and("value", "=", SdkSettings.getInstance().getAppId()));
            if (downloadInfo != null) {
                // Goes two directories up from the saved file. Example: "/sd/app/bookDown/abc/f"
                // gives "/sd/app/bookDown/", so the cache path is
                // "/sd/app/bookDown/data_cache/u1/1001".
                String folder = (new File(downloadInfo.getFileSavePath())).getParentFile().getParentFile().toString() + File.separator;
                String cachePath = folder + "data_cache" + File.separator + userId + File.separator + bookId;
                FileUtil.removeAllFile(cachePath);
                if (deleteListener != null) {
                    deleteListener.onSuccess();
                }
            }
        } catch (Exception e) {
            if (deleteListener != null) {
                deleteListener.onError(9011, "文件删除失败：" + e.getMessage());
            }
        }
    }

    /**
     * 删除文件方法
     *
     * @param bookId 书本ID：含有versionType
     * @param module 模块ID
     */
    public void deleteDownloadedFile(String bookId, String module) {
        // The lookup key is id%module without the #type suffix. It runs before the try block, so
        // an exception from a short bookId reaches the caller. No success callback is sent.
        DownloadInfo info = downloadStore.findDownloadInfo(bookId.substring(0, bookId.length() - 2) + "%" + module);
        try {
            if (info != null) {
                String path = info.getFileSavePath();
                FileUtil.deleteAllfile(new File(path));
                downloadStore.remove(info);
            } else if (deleteListener != null) {
                deleteListener.onError(9007, "文件不存在");
            }
        } catch (DbException e) {
            deleteListener.onError(9011, "文件删除失败：" + e.getMessage());
        }

    }
}
