/*
 * Public entry point for file downloads. download decides whether a request needs a login, then
 * calls startDownload, which builds the URL, the save folder and the store key and hands the job
 * to the shared download store. resumeDownload pauses a stored task and points its callback at a
 * new delegate; cancelDownload pauses, removes and deletes a task. Listeners are stored under the
 * full book ID as bookId%module#type, while store keys use the ID with its last two characters
 * removed, except for grammar and dictionary downloads.
 */
package com.galveren.flippedjxb.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.iss.access.exception.DbException;
import com.iss.access.http.HttpHandler;
import com.iss.access.http.callback.RequestCallBack;
import com.galveren.flippedjxb.sdk.Listener.DownloadSingleFileListener;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.bean.DownloadParameter;
import com.galveren.flippedjxb.sdk.data.FileType;
import com.galveren.flippedjxb.sdk.db.DownloadInfo;
import com.galveren.flippedjxb.sdk.crypto.CoreService;
import com.galveren.flippedjxb.sdk.net.UrlBuilder;
import com.galveren.flippedjxb.sdk.service.DownloadService;
import com.galveren.flippedjxb.sdk.service.SystemService;
import com.galveren.flippedjxb.utils.FileUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * 功能：文件下载管理
 */
public class DownloadManager {
    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DownloadManager instance;

    private static Logger logger = Logger.getLogger(DownloadManager.class);

    /**
     * Set only by the first getInstance call and later used for user login.
     */
    static Context context;
    /**
     * Reassigned on every getInstance call, before the null check, so it tracks the most recent
     * context.
     */
    static com.galveren.flippedjxb.sdk.manager.DownloadManager downloadStore;
    /**
     * Formats with at least one integer digit and exactly two decimals, for example 3.14159 as
     * "3.14".
     */
    DecimalFormat decimalFormat = new DecimalFormat("###0.00");

    /**
     * Callers' listeners, keyed by the full book ID as bookId%module#type; startDownload and
     * resumeDownload look them up with that key.
     */
    ConcurrentHashMap<String, DownloadSingleFileListener> listenerMap = new ConcurrentHashMap<String, DownloadSingleFileListener>();
    /**
     * Holds keys written as bookId+module+type with no separators: resumeDownload adds one, and a
     * later download call for the same file removes it.
     */
    Vector<String> pendingKeys = new Vector<String>();

    public static DownloadManager getInstance(Context context) {
        downloadStore = DownloadService.getDownloadManager(context);
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    DownloadManager.context = context;
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取文件保存文件夹路径
     *
     * @return 文件保存路径
     */
    private String getSaveDir(DownloadParameter param) {
        // Grammar and dictionary files share fixed folders; every other type goes into a per-book
        // folder named from the encoded, stripped book ID. Every path ends with a separator so
        // that a file name can be appended.
        String saveDir;
        switch (param.getFileType()) {
            case GRAMMERS:
                saveDir = SdkSettings.getInstance().getConfig().getSavePath() + SDKClient.getService(CoreService.class).encodeName32("bookDown")
                        + File.separator + SDKClient.getService(CoreService.class).encodeName32("grammers") + File.separator;
                break;
            case DICT:
                saveDir = SdkSettings.getInstance().getConfig().getSavePath() + SDKClient.getService(CoreService.class).encodeName32("bookDown")
                        + File.separator + SDKClient.getService(CoreService.class).encodeName32("dict") + File.separator;
                break;
            default:
                saveDir = SdkSettings.getInstance().getConfig().getSavePath() + SDKClient.getService(CoreService.class).encodeName32("bookDown")
                        + File.separator + SDKClient.getService(CoreService.class)
                        .encodeName32(param.getBookID().substring(0, param.getBookID().length() - 2)) + File.separator;
                break;
        }
        return saveDir;
    }

    /**
     * Example: "100101" becomes "1001", while the GRAMMERS or DICT value is returned unchanged so
     * that it matches the keys startDownload writes.
     */
    static String storeBookId(String bookId) {
        if (bookId.equals(FileType.GRAMMERS.value()) || bookId.equals(FileType.DICT.value())) {
            return bookId;
        }
        return bookId.substring(0, bookId.length() - 2);
    }

    /**
     * 真正开始下载
     *
     * @param param 传入下载参数
     */
    final void startDownload(DownloadParameter param) {
        logger.info("[下载]用户信息：" + "用户ID-" + UserManager.getUser().getUserID() + "  用户ID号：" + UserManager.getUser().getThirdID());
        String bookId = param.getBookID();
        String module = param.getModuleName();
        String requestUrl = UrlBuilder.buildDownloadUrl(UserManager.getUser().getUserID(), param);
        String saveDir = getSaveDir(param);
        // The listener is looked up before the book ID is stripped, matching the key that download
        // stored.
        DownloadSingleFileListener test = listenerMap.get(param.getBookID() + "%" + param.getModuleName() + "#" + param.getFileType().value());

        // 开始下载文件
        try {
            if (!bookId.equals(FileType.GRAMMERS.value()) && !bookId.equals(FileType.DICT.value())) {
                bookId = bookId.substring(0, bookId.length() - 2);
            }

            File saveFile = new File(saveDir);
            // An existing folder passes without further checks; a new folder fails if mkdirs fails
            // or the result cannot be written or read, and the listener gets 9010.
            if (!saveFile.exists() && (!saveFile.mkdirs() || !saveFile.canWrite() || !saveFile.canRead())) {
                if (test != null) {
                    test.onError(9010, "文件创建失败");
                }
                return;
            }
            logger.info("[下载]文件保存路径:" + saveDir);

            if (test != null) {
                test.onMessage("开始下载");
            }
            // The record name and the file name are both stripped-id%module#type, so later lookups
            // by storeBookId find this task.
            downloadStore.download(requestUrl, bookId + "%" + module + "#" + param.getFileType().value(),
                    saveDir + bookId + "%" + module + "#" + param.getFileType().value(), param.isCompel(),
                    new DownloadTaskCallback(this, param, param));
        } catch (DbException exception) {
            if (test != null) {
                test.onError(205, exception.getMessage());
            }
        }
    }

    /**
     * 开始下载方法
     *
     * @param param        传入下载参数
     * @param dlFileLister 下载监听器
     */
    public void download(DownloadParameter param, DownloadSingleFileListener dlFileLister) {
        String bookId = param.getBookID();
        String module = param.getModuleName();
        String fileType = param.getFileType().value();
        String key = bookId + "%" + module + "#" + fileType;
        // 增加回调监听
        if (dlFileLister != null) {
            listenerMap.put(key, dlFileLister);
        }
        // A new download request clears any pause mark left by resumeDownload for the same file.
        if(pendingKeys.contains(bookId + module + fileType)){
            pendingKeys.remove(bookId + module + fileType);
        }
        // 没有用户则是提供公共下载
        if ((TextUtils.isEmpty(UserManager.getUser().getThirdID()) && param.getFileType() == FileType.BOOK)
                || param.getFileType() == FileType.DICT || param.getFileType() == FileType.GRAMMERS) {
            startDownload(param);
            return;
        }
        // 检查登录状态
        if (UserManager.getUser().getUserID() == null && !param.getModuleName().contains("MODULE 1 - Unit 1")) {
            if (TextUtils.isEmpty(UserManager.getUser().getThirdID())) {
                // 回调没有设置thirdID
                if (dlFileLister != null) {
                    dlFileLister.onError(9008, "请设置USERID");
                }
            } else {
                logger.info("[下载]用户登陆");
                if (dlFileLister != null) {
                    dlFileLister.onMessage("正在获取用户信息");
                }
                SystemService.getInstance(context).loginUser("", new DownloadMessageListener(this, param));

            }
        } else {
            // 已登录或为免费模块，开始下载
            startDownload(param);
        }
    }

    /**
     * 暂停下载
     *
     * @param param
     * @param dlFileLister
     */
    public void resumeDownload(DownloadParameter param, final DownloadSingleFileListener dlFileLister) {
        // Despite the name, this pauses the stored task. The listener is registered first so that
        // the replacement delegate can report to it.
        try {
            if (dlFileLister != null) {
                listenerMap.put(param.getBookID() + "%" + param.getModuleName() + "#" + param.getFileType().value(), dlFileLister);
            }
            pendingKeys.add(param.getBookID() + param.getModuleName() + param.getFileType().value());
            // 这个方法中的bookId已经包含key
            DownloadInfo downloadInfo = downloadStore.findDownloadInfo(storeBookId(param.getBookID())
                    + "%" + param.getModuleName() + "#" + param.getFileType().value());

            if (downloadInfo != null) {
                downloadStore.pause(downloadInfo);
                HttpHandler<File> handler = downloadInfo.getHandler();
                if (handler != null) {
                    RequestCallBack<File> callback = handler.getRequestCallBack();
                    // Only a store DownloadCallback can take a delegate; afterwards its events go
                    // through DownloadRequestCallback for this request.
                    if (callback instanceof com.galveren.flippedjxb.sdk.manager.DownloadManager.DownloadCallback) {
                        ((com.galveren.flippedjxb.sdk.manager.DownloadManager.DownloadCallback) callback).setDelegate(new DownloadRequestCallback(this, param));
                    }
                }

            }
        } catch (DbException e) {
            DownloadSingleFileListener test = listenerMap.get(param.getBookID() + "%" + param.getModuleName() + "#" + param.getFileType().value());
            if (test != null) {
                test.onError(205, e.getMessage());
            }
        }
    }

    /**
     * 取消下载
     *
     * @param param 下载参数
     */
    public void cancelDownload(DownloadParameter param) {
        try {
            DownloadInfo downloadInfo = downloadStore.findDownloadInfo(storeBookId(param.getBookID())
                    + "%" + param.getModuleName() + "#" + param.getFileType().value());
            if (downloadInfo != null) {
                // 停止任务
                downloadStore.pause(downloadInfo);
                // 删除任务
                downloadStore.remove(downloadInfo);
                // 删除本地文件
                FileUtil.removeFile(downloadInfo.getFileSavePath());
            }
        } catch (DbException e) {
            // 删除异常
            e.printStackTrace();
        }
    }

    /**
     * 检测是否存在新版本文件
     *
     * @param param
     */
    final void checkFileVersion(DownloadParameter param) {
        // A module name equal to the user key is reported as "base".
        String moduleName = param.getModuleName();
        // 对key做检测
        if (moduleName.equals(SdkSettings.getInstance().getUserKey())) {
            moduleName = "base";
        }
        // Without a third-party ID, the report uses "preview" instead of a user ID.
        String userID = TextUtils.isEmpty(UserManager.getUser().getThirdID()) ? "preview" : UserManager.getUser().getUserID();
        // 增加全书预添加
        if (param.getFileType() == FileType.BOOK) {
            // For a whole book, module placeholders are added to the store under the stripped ID
            // before the report is sent.
            downloadStore.addModulePlaceholders(param.getBookID().substring(0, param.getBookID().length() - 2));
        }
        SdkApi.reportDownload(userID, param.getBookID().substring(0, param.getBookID().length() - 2),
                moduleName, param.getFileType(), new NoopStringCallback(this));
    }

    /**
     * 开始后台下载任务
     * @param param
     */
    final void startBackgroundTask(final DownloadParameter param){
        // The device-binding query drives what happens next; DownloadSystemListener carries the
        // parameters into that step.
        DownloadHelper.queryDeviceBinding(new DownloadSystemListener(this, param));
    }
}
