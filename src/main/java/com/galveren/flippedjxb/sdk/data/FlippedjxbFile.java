/*
 * Wraps one DownloadParameter (book ID, module name, file type, current version) and forwards
 * download, stop, remove and delete requests for it to DownloadManager and DownloadDeleter.
 * downloadFile runs its app ID, book ID, permission, device code and network checks in that order.
 * It reports the first failure to the listener with a numeric code, and only after all checks
 * hands the request to the manager. deleteFile runs only the permission check and then picks a
 * delete operation from its flag.
 */
package com.galveren.flippedjxb.sdk.data;

import android.content.Context;
import android.text.TextUtils;

import com.galveren.flippedjxb.sdk.Listener.DeleteSingleFileListener;
import com.galveren.flippedjxb.sdk.Listener.DownloadSingleFileListener;
import com.galveren.flippedjxb.sdk.api.DownloadDeleter;
import com.galveren.flippedjxb.sdk.api.DownloadManager;
import com.galveren.flippedjxb.sdk.api.SdkSettings;
import com.galveren.flippedjxb.sdk.bean.DownloadParameter;
import com.galveren.flippedjxb.utils.NetUtils;
import com.galveren.flippedjxb.utils.SDKUtils;

//已经不建议使用了

@Deprecated
public class FlippedjxbFile {
    /**
     * Flag values for deleteFile: SPEECH selects the user book cache, and any other value, BOOK
     * included, deletes the book files.
     */
    public static final int SPEECH = 1;
    public static final int BOOK = 2;

    /**
     * Holds the book and module that every method acts on; it is set by the constructors and, for
     * downloads, updated with the compel flag.
     */
    private DownloadParameter downloadParameter;

    /**
     * Leaves the parameter without a book ID, so downloadFile called with a listener fails at once
     * with code 101.
     */
    public FlippedjxbFile() {
        downloadParameter = new DownloadParameter();
    }


    /**
     * Fills the module name with the user key from SdkSettings and uses type BOOK with an empty
     * current version.
     */
    public FlippedjxbFile(String bookID) {
        this(bookID, SdkSettings.getInstance().getUserKey(), FileType.BOOK, "");
    }

    public FlippedjxbFile(String bookID, String moduleName, FileType fileType) {
        this(bookID, moduleName, fileType, "");
    }

    public FlippedjxbFile(String bookID, String moduleName, FileType fileType, String currVersion) {
        downloadParameter = new DownloadParameter();
        downloadParameter.setBookID(bookID);
        downloadParameter.setFileType(fileType);
        downloadParameter.setModuleName(moduleName);
        downloadParameter.setCurrVersion(currVersion);
    }


    private static void checkPerMission() {
        if (TextUtils.isEmpty(SdkSettings.getInstance().getAppId())) {
            new IllegalArgumentException("appID为空，请在Application中完成初始化");
        }
    }

    public void stopDownload(Context context) {
        stopDownload(context, null);
    }

    public void stopDownload(Context context, DownloadSingleFileListener downloadSingleFileListener) {
        DownloadManager mgr = DownloadManager.getInstance(context);
        mgr.resumeDownload(downloadParameter, downloadSingleFileListener);
    }

    public void removeDownload(Context context) {
        DownloadManager mgr = DownloadManager.getInstance(context);
        mgr.cancelDownload(downloadParameter);
    }

    public void downloadFile(Context context, boolean compel) {
        downloadFile(context, compel, null);
    }

    public void downloadFile(Context context, boolean compel, DownloadSingleFileListener downloadSingleFileListener) {
        checkPerMission();

        if (TextUtils.isEmpty(downloadParameter.getBookID()) && downloadSingleFileListener != null) {
            downloadSingleFileListener.onError(101, "书本ID为空");
            return;
        }

        String checkResult = SDKUtils.checkPermission(context);


        if (!TextUtils.isEmpty(checkResult) && downloadSingleFileListener != null) {
            downloadSingleFileListener.onError(9012, checkResult);
            return;
        }
        // Unlike the checks above, a missing device code ends the call whether or not a listener
        // is present.
        if (TextUtils.isEmpty(SdkSettings.getInstance().getDeviceCode())) {
            if (downloadSingleFileListener != null) {
                downloadSingleFileListener.onError(9014, "设备码为空");
            }
            return;
        }
        DownloadManager mgr = DownloadManager.getInstance(context);

        downloadParameter.setCompel(compel);
        // Any network type other than 0 counts as connected.
        boolean isNetwork = NetUtils.getNetWorkType(context) != 0;

        if (!isNetwork && downloadSingleFileListener != null) {
            downloadSingleFileListener.onError(8008, "请联网");
            return;
        }

        mgr.download(downloadParameter, downloadSingleFileListener);
    }

    public void deleteFile(Context context, int flag) {
        deleteFile(context, flag, null);
    }

    public void deleteFile(Context context, int flag, DeleteSingleFileListener deleteSingleFileListener) {
        DownloadDeleter downloadDeleter = DownloadDeleter.getInstance(context);
        // The listener is attached to the deleter before the permission check, so it is in place
        // for whichever delete call follows.
        downloadDeleter.setDeleteListener(deleteSingleFileListener);

        String checkResult = SDKUtils.checkPermission(context);


        if (!TextUtils.isEmpty(checkResult) && deleteSingleFileListener != null) {
            deleteSingleFileListener.onError(9012, checkResult);
            return;
        }

        if (flag == SPEECH) {
            downloadDeleter.deleteUserBookCache(downloadParameter.getBookID());
        } else {
            downloadDeleter.deleteBookFiles(downloadParameter.getBookID());
        }

    }

    /**
     * Deletes one module by the given book ID and module name, ignoring the stored parameter and
     * skipping the permission check.
     */
    public void deleteFile(Context context, String bookID, String moduleName, DeleteSingleFileListener deleteSingleFileListener) {
        DownloadDeleter downloadDeleter = DownloadDeleter.getInstance(context);
        downloadDeleter.setDeleteListener(deleteSingleFileListener);
        downloadDeleter.deleteModuleFiles(bookID, moduleName);

    }
}
