/*
 * Keeps an in-memory list of DownloadInfo records for the current app id and mirrors every change
 * to the database through dbUtils. download() reuses or creates a record and starts an HTTP
 * download with a DownloadCallback that wraps the caller's callback. Each transfer event updates
 * the record's state, saves it, then forwards the event to the caller. After a successful download
 * the callback starts an UnzipTask with UnzipBookListener; an HTTP 416 failure instead re-unzips
 * with UnzipRetryListener. Both listeners reach this manager's dbUtils and remove() through the
 * callback's manager field.
 */
package com.galveren.flippedjxb.sdk.manager;

import android.content.Context;

import com.iss.access.DbUtils;
import com.iss.access.HttpUtils;
import com.iss.access.db.converter.ColumnConverterFactory;
import com.iss.access.db.sqlite.Selector;
import com.iss.access.exception.DbException;
import com.iss.access.exception.HttpException;
import com.iss.access.http.HttpHandler;
import com.iss.access.http.ResponseInfo;
import com.iss.access.http.callback.RequestCallBack;
import com.iss.access.http.client.HttpRequest;
import com.iss.access.util.LogUtils;
import com.galveren.flippedjxb.download.FileDownloadCallBack;
import com.galveren.flippedjxb.sdk.Config.DBManager;
import com.galveren.flippedjxb.sdk.api.SdkSettings;
import com.galveren.flippedjxb.sdk.converter.FileStateConverter;
import com.galveren.flippedjxb.sdk.data.FileState;
import com.galveren.flippedjxb.sdk.data.FileType;
import com.galveren.flippedjxb.sdk.db.DownloadInfo;
import com.galveren.flippedjxb.sdk.task.UnzipTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/****
 * @Name DownloadManager
 * @Description 下载管理
 */
public class DownloadManager {
    private List<DownloadInfo> downloadInfos;
    private Context context;
    DbUtils dbUtils;

    public DownloadManager(Context context) {
        // Registers the FileState converter globally before any query runs through dbUtils.
        ColumnConverterFactory.registerColumnConverter(FileState.class, new FileStateConverter());
        this.context = context;
        dbUtils = DbUtils.create(DBManager.getDaoConfig(context));
        try {
            // For the current app id, rows whose fileState is 2, 7 or 5 are rewritten to 3 before
            // loading, so the list below already holds the rewritten state.
            dbUtils.execNonQuery("update downloadInfo set fileState=3 where (fileState=2 or fileState=7 or fileState=5) and value='" + SdkSettings.getInstance().getAppId() + "'");
            // Only rows whose value column equals the current app id are loaded, which scopes the
            // whole manager to that app.
            downloadInfos = dbUtils.findAll(Selector.from(DownloadInfo.class).where("value", "=", SdkSettings.getInstance().getAppId()));
        } catch (DbException e) {
        }
        // On a DbException the list is still null here, so the manager starts with an empty list
        // instead.
        if (downloadInfos == null)
            downloadInfos = new ArrayList<DownloadInfo>();
    }

    /**
     * Linear scan that returns the first record matching both the file name and the current app
     * id, or null when none matches.
     */
    public DownloadInfo findDownloadInfo(String fileName) {
        DownloadInfo downloadInfo = null;
        for (int i = 0; i < downloadInfos.size(); i++) {
            if (downloadInfos.get(i).getFileName().equals(fileName) && downloadInfos.get(i).getValue().equals(SdkSettings.getInstance().getAppId())) {

                downloadInfo = downloadInfos.get(i);
                break;
            }
        }
        return downloadInfo;
    }

    public int getDownloadCount() {
        return downloadInfos.size();
    }

    /**
     * Valid indexes run from 0 to getDownloadCount() - 1; any other index throws
     * IndexOutOfBoundsException.
     */
    public DownloadInfo getDownloadInfo(int index) {
        return downloadInfos.get(index);
    }

    public void download(String requestUrl, String fileName, String path, boolean autoResume, FileDownloadCallBack downloadCallBack) throws DbException {
        DownloadInfo info = findDownloadInfo(fileName);
        HttpUtils httpUtils = new HttpUtils();
        /**
         * 当下载信息已存在且已解压成功时，
         * 直接返回成功
         * 已存在时并且强制重新下载时，重新下载
         * 已下载未解压，解压中，直接提示
         * 其他状态时，开启新的下载
         * */
        if (info != null) {
            // Example: a record in UNZIPSUCCESS with autoResume false reports success at once;
            // with autoResume true it falls through and is downloaded again.
            if (info.getFileState() == FileState.UNZIPSUCCESS.value() && !autoResume) {
                downloadCallBack.onSuccess(null);
                return;
            } else if (info.getFileState() == FileState.UNZIPLOADING.value() || info.getFileState() == FileState.DOWNLOADSUCCESS.value()) {
                downloadCallBack.onFailure(new HttpException(107, "请等待解压完成！"), "请等待解压完成！");
                return;
            }
            // Any active handler gets onCancel and the record is saved before a new handler is
            // created for the same DownloadInfo.
            pause(info);
            HttpHandler<File> httpHandler;
            // File names ending in "%META#book" go through downloadByBook and all others go
            // through downloadByModule. Both calls get the same arguments and a DownloadCallback
            // bound to this record.
            if (fileName.endsWith("%META#book")) {
                httpHandler = httpUtils.downloadByBook(HttpRequest.HttpMethod.GET, requestUrl, path, null, true, false, new DownloadCallback(info, downloadCallBack));
            } else {
                httpHandler = httpUtils.downloadByModule(HttpRequest.HttpMethod.GET, requestUrl, path, null, true, false, new DownloadCallback(info, downloadCallBack));
            }
            // The caller's onCancelled2 runs right after the request is created and before the
            // handler is stored on the record.
            downloadCallBack.onCancelled2();
            info.setHandler(httpHandler);
            info.setFileState(FileState.WAITINGDOWNLOAD.value());
            info.setFileSavePath(path);

            // The existing row is written with update, while a new record below has no row yet and
            // is written with saveOrUpdate.
            dbUtils.update(info);
        } else {

            // The new record carries the current app id, so findDownloadInfo can match it on later
            // calls.
            info = new DownloadInfo();
            info.setFileName(fileName);
            info.setValue(SdkSettings.getInstance().getAppId());
            info.setFileSavePath(path);
            HttpHandler<File> httpHandler;
            if (fileName.endsWith("%META#book")) {
                httpHandler = httpUtils.downloadByBook(HttpRequest.HttpMethod.GET, requestUrl, path, null, true, false, new DownloadCallback(info, downloadCallBack));
            } else {
                httpHandler = httpUtils.downloadByModule(HttpRequest.HttpMethod.GET, requestUrl, path, null, true, false, new DownloadCallback(info, downloadCallBack));
            }
            downloadCallBack.onCancelled2();
            info.setHandler(httpHandler);
            info.setFileState(FileState.WAITINGDOWNLOAD.value());
            downloadInfos.add(info);
            dbUtils.saveOrUpdate(info);
        }
    }


    /**
     * Adds PDF and TEXT records named fileType + "%MODULE 1 - Unit 1#" + type value, each already
     * marked UNZIPSUCCESS and pointing at the book record's save path. The book record is looked
     * up as fileType + "%" + user key + "#" + BOOK value. If no book record exists,
     * getFileSavePath throws a NullPointerException, which the catch below absorbs, so nothing is
     * added.
     */
    public void addModulePlaceholders(String fileType) {
        try {
            DownloadInfo pdfInfo = findDownloadInfo(fileType + "%MODULE 1 - Unit 1#" + FileType.PDF.value());
            DownloadInfo bookInfo = findDownloadInfo(fileType + "%" + SdkSettings.getInstance().getUserKey() + "#" + FileType.BOOK.value());
            String bookPath = bookInfo.getFileSavePath();
            if (pdfInfo == null) {
                pdfInfo = new DownloadInfo();
                // Length and progress are both 100, so the placeholder's progress reads as
                // complete.
                pdfInfo.setFileLength(100l);
                pdfInfo.setProgress(100l);
                pdfInfo.setFileName(fileType + "%MODULE 1 - Unit 1#" + FileType.PDF.value());
                pdfInfo.setValue(SdkSettings.getInstance().getAppId());
                pdfInfo.setFileSavePath(bookPath);
                pdfInfo.setFileState(FileState.UNZIPSUCCESS.value());
                downloadInfos.add(pdfInfo);
                dbUtils.saveOrUpdate(pdfInfo);
            }
            // The TEXT placeholder is checked on its own, so each kind is added only when it is
            // missing; the pdfInfo variable is reused for it.
            if (findDownloadInfo(fileType + "%MODULE 1 - Unit 1#" + FileType.TEXT.value()) == null) {
                pdfInfo = new DownloadInfo();
                pdfInfo.setFileLength(100l);
                pdfInfo.setProgress(100l);
                pdfInfo.setFileName(fileType + "%MODULE 1 - Unit 1#" + FileType.TEXT.value());
                pdfInfo.setValue(SdkSettings.getInstance().getAppId());
                pdfInfo.setFileSavePath(bookPath);
                pdfInfo.setFileState(FileState.UNZIPSUCCESS.value());
                downloadInfos.add(pdfInfo);
                dbUtils.saveOrUpdate(pdfInfo);
            }


        } catch (Exception e) {
        }

    }

    /**
     * Cancels an active handler, then removes the record from the list and deletes its row, so the
     * next download() for that name builds a fresh record.
     */
    public void remove(DownloadInfo downloadInfo) throws DbException {
        HttpHandler<File> handler = downloadInfo.getHandler();
        if (handler != null && !handler.isCancelled()) {
            handler.cancel();
        }
        downloadInfos.remove(downloadInfo);
        dbUtils.delete(downloadInfo);
    }

    public void pause(DownloadInfo downloadInfo) throws DbException {
        // Records in UNZIPSUCCESS are left as they are. For others, the handler gets onCancel,
        // unlike remove, which calls cancel, and the record is saved.
        if (downloadInfo.getFileState() != FileState.UNZIPSUCCESS.value()) {
        HttpHandler<File> handler = downloadInfo.getHandler();
        if (handler != null && !handler.isCancelled()) {
            handler.onCancel();
        }
            dbUtils.saveOrUpdate(downloadInfo);
        }
    }

    //pause all downloadInfo
    public void pauseAll() throws DbException {
        // A DbException from one record stops the loop and leaves the remaining records unpaused.
        for (DownloadInfo downloadInfo : downloadInfos) {
            pause(downloadInfo);
        }
    }

    //saveorupdate all downloadInfo and close the db
    public void saveAndClose() throws DbException {
        for (DownloadInfo downloadInfo : downloadInfos) {
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
            }
        }
        // Writes the whole list and then closes dbUtils, so later calls on this manager that touch
        // the database run against a closed connection.
        dbUtils.saveOrUpdateAll(downloadInfos);
        dbUtils.close();
    }

    /**
     * Saves the list passed in, which shadows the field, not the manager's own list. A DbException
     * is printed, not thrown.
     */
    public void saveAll(List<DownloadInfo> downloadInfos) {
        try {
            dbUtils.saveOrUpdateAll(downloadInfos);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the caller's callback. Each event first sets and saves the record's state, then
     * forwards to delegate when one is set. As an inner class it uses the enclosing manager's
     * dbUtils.
     */
    public class DownloadCallback extends RequestCallBack<File> {

        RequestCallBack<File> delegate;
        DownloadInfo info;
        // 所属的下载管理，供解压监听访问
        final DownloadManager manager = DownloadManager.this;

        /**
         * The constructor is private, so only DownloadManager creates these callbacks.
         */
        private DownloadCallback(DownloadInfo downloadInfo, RequestCallBack<File> callback) {
            this.delegate = callback;
            this.info = downloadInfo;
        }

        public void setDelegate(RequestCallBack<File> requestCallBack) {
            this.delegate = requestCallBack;
        }

        /**
         * The user tag lives on the delegate; with no delegate it reads as null, and setUserTag
         * does nothing.
         */
        @Override
        public Object getUserTag() {
            return delegate == null ? null : delegate.getUserTag();
        }

        @Override
        public void setUserTag(Object userTag) {
            if (delegate != null) delegate.setUserTag(userTag);
        }

        @Override
        public void onStart() {
            HttpHandler<File> handler = info.getHandler();
            if (handler != null) {
            }
            // The state is saved before the delegate hears onStart. A DbException is only logged,
            // so the delegate is still notified.
            info.setFileState(FileState.STARTEDDOWNLOAD.value());
            try {
                dbUtils.saveOrUpdate(info);
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }

            if (delegate != null) {
                delegate.onStart();
            }
        }

        @Override
        public void onCancelled() {
            HttpHandler<File> handler = info.getHandler();
            if (handler != null) {
            }
            // A cancelled transfer stays in the list and in the database as PAUSEDOWNLOAD rather
            // than being removed.
            info.setFileState(FileState.PAUSEDOWNLOAD.value());//下载被暂停
            try {
                dbUtils.saveOrUpdate(info);
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }
            if (delegate != null) {
                delegate.onCancelled();
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            HttpHandler<File> handler = info.getHandler();
            if (handler != null) {
            }
            // Every progress tick writes a row. Example: total 1000 and current 250 are stored as
            // fileLength 1000 and progress 250, then forwarded unchanged.
            info.setFileState(FileState.DOWNLOADLOADING.value());
            info.setFileLength(total);
            info.setProgress(current);
            try {
                dbUtils.saveOrUpdate(info);
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }
            if (delegate != null) {
                delegate.onLoading(total, current, isUploading);
            }
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            HttpHandler<File> handler = info.getHandler();
            if (handler != null) {
            }
            // The delegate gets onSuccess with the HTTP response here and, if unzipping succeeds,
            // a second onSuccess(null) from UnzipBookListener. While the state is DOWNLOADSUCCESS
            // or UNZIPLOADING, download() refuses the same file.
            info.setFileState(FileState.DOWNLOADSUCCESS.value());
            try {
                dbUtils.saveOrUpdate(info);
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }
            if (delegate != null) {
                delegate.onSuccess(responseInfo);
            }
            UnzipTask unzipTask = new UnzipTask();
            unzipTask.setListener(new UnzipBookListener(this));
            // The unzip gets the downloaded file's path and name; the listener holds this callback
            // so it can update info and reach the manager.
            unzipTask.execute(responseInfo.result.getPath(), responseInfo.result.getName());
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // For 416, which the code treats as an already complete file, the stored save path and
            // file name are unzipped again. The state is not changed here, and the delegate is not
            // told of the failure.
            if (416 == error.getExceptionCode()) {
                //文件已下载完成(416)，直接重新解压
                String filename = info.getFileName();
                String path = info.getFileSavePath();
                UnzipTask unzipTask = new UnzipTask();
                unzipTask.setListener(new UnzipRetryListener(this));
                unzipTask.execute(path, filename);
            } else {
                HttpHandler<File> handler = info.getHandler();
                if (handler != null) {
                }
                // Every other error is saved as DOWNLOADERROR, and the delegate receives the
                // original error and message.
                info.setFileState(FileState.DOWNLOADERROR.value());
                try {
                    dbUtils.saveOrUpdate(info);
                } catch (DbException e) {
                    LogUtils.e(e.getMessage(), e);
                }
                if (delegate != null) {
                    delegate.onFailure(error, msg);
                }
            }
        }
    }
}
