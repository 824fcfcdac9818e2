/*
 * Moves finished download records from an old database into the current download table, off the
 * main thread. migrate opens the old database, reads the finished rows and turns each one into new
 * DownloadInfo records through DownloadManager. It saves all new records in one batch, then
 * deletes the rows it read and closes the old database. publishProgress(done, total) reaches the
 * optional listener through reportProgress. onPreExecute and finishMigration report start, success
 * or error.
 */
package com.galveren.flippedjxb.sdk.task;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.iss.access.DbUtils;
import com.iss.access.db.sqlite.SqlInfo;
import com.iss.access.db.table.DbModel;
import com.iss.access.task.PriorityAsyncTask;
import com.galveren.flippedjxb.sdk.Listener.SynDownloadListener;
import com.galveren.flippedjxb.sdk.api.SdkSettings;
import com.galveren.flippedjxb.sdk.manager.DownloadManager;
import com.galveren.flippedjxb.sdk.data.FileState;
import com.galveren.flippedjxb.sdk.data.FileType;
import com.galveren.flippedjxb.sdk.db.DownloadInfo;
import com.galveren.flippedjxb.sdk.service.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * @类描述 把旧数据库中已解压的下载记录迁移到当前下载表
 */
public class DataMigrationTask extends PriorityAsyncTask<String, Integer, Boolean> {

    private SynDownloadListener listener;
    private Logger logger = Logger.getLogger(DataMigrationTask.class);
    private Context context;
    private DbUtils db;
    /**
     * The target store. It is used both for the does-it-exist lookups and for the final saveAll.
     */
    private DownloadManager downloadInfoDao;

    public DataMigrationTask(Context context) {
        this.context = context;
        downloadInfoDao = DownloadService.getDownloadManager(context);
    }

    public void setListener(SynDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null)
            listener.onStart();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return migrate(params);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        reportProgress( values);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        finishMigration(aBoolean);
    }

    /**
     * Returns false if anything throws. The delete has then not run, so the old rows stay for a
     * later run. Rows that the filters below skip are still deleted, because the delete uses the
     * same WHERE clause as the select.
     */
    protected  Boolean migrate(String... strings) {
        // selfRunLayout selects the old schema: true reads type/bookId/targetPath columns, false splits
        // fileName.
        boolean succeeded = true ,selfRunLayout = false;
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
        try {
            // 构建类型固定为 normal，实际只走代理商分支
            if ("normal".equals("jxb")) {//自营平台的数据迁移
                logger.info("[数据迁移]自营产品");
                config.setDbName("xutils_ienglish_db");
                config.setDbDir(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "flippednse" + File.separator + "db");
                config.setDbUpgradeListener(new NormalDbUpgradeListener(this));
                selfRunLayout = true;
            } else {//代理商产品
                config.setDbDir(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".flippedjxb");
                config.setDbName("flipped.db");
                config.setDbUpgradeListener(new AgentDbUpgradeListener(this));
                logger.info("[数据迁移]代理商产品-" + config.getDbDir());
                selfRunLayout = false;
            }


            db = DbUtils.create(config);

            List<DbModel> models ;
            String deleteSql;
            if(selfRunLayout){
                // The select and the delete use the same filter, so every row read is removed from
                // the old table once the new records are saved.
                SqlInfo sqlInfo = new SqlInfo("SELECT * FROM downloadInfo WHERE unZipState = 'success'");
                models = db.findDbModelAll(sqlInfo);
                deleteSql = "DELETE FROM downloadInfo WHERE unZipState = 'success'";
            }else{
                SqlInfo sqlInfo = new SqlInfo("SELECT * FROM downloadInfo WHERE fileState = '8'");
                models = db.findDbModelAll(sqlInfo);
                deleteSql = "DELETE FROM downloadInfo WHERE fileState = '8'";
            }

            // The old rows are deleted and the old database closed only after the new records are
            // saved; new records go through downloadInfoDao.
            List<DownloadInfo> all = new ArrayList<>();

            if (models != null&&models.size()>0) {
                // The listener sees (0, n) first, then (j+1, n) for each row, ending at (n, n).
                // With no rows it gets (0, 0).
                publishProgress(0, models.size());
                for (int j = 0; j < models.size(); j++) {

                    DbModel row = models.get(j);
                    publishProgress(j+1,models.size());
                    String userId = "", flippedId = "", filePath = "";
                    String[] ids;
                    if (selfRunLayout) {
                        userId = row.getString("type");
                        flippedId = row.getString("bookId");
                        filePath = row.getString("targetPath");
                    } else {
                        // fileName is split on '%': "abc%u1" gives flippedId "abc" and userId
                        // "u1". A name without '%' leaves both ids empty.
                        ids = row.getString("fileName").split("%");
                        if (ids.length > 1) {
                            userId = ids[1];
                            flippedId = ids[0];
                        }
                        filePath = row.getString("fileSavePath");
                    }
                    // Only rows whose path contains the configured save path are converted. All
                    // other rows are dropped.
                    if (filePath.contains(SdkSettings.getInstance().getConfig().getSavePath())) {
                        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(flippedId) && !TextUtils.isEmpty(filePath)) {

                            // Rows owned by "all" or by the current user become one BOOK record
                            // named under the current user key; the existence check uses the same
                            // name.
                            if (userId.equals("all") || userId.equals(SdkSettings.getInstance().getUserKey())) {
                                // The existence check only sees saved records, not the ones
                                // already collected in all during this loop.
                                if (downloadInfoDao.findDownloadInfo(flippedId + "%" + SdkSettings.getInstance().getUserKey() + "#" + FileType.BOOK.value()) == null) {
                                    DownloadInfo info = new DownloadInfo();
                                    info.setFileName(flippedId + "%" + SdkSettings.getInstance().getUserKey() + "#" + FileType.BOOK.value());
                                    info.setValue(SdkSettings.getInstance().getAppId());
                                    info.setFileSavePath(filePath);
                                    // Progress 100 out of length 100 together with UNZIPSUCCESS
                                    // marks the record as fully downloaded and unpacked.
                                    info.setProgress(100);
                                    info.setFileLength(100);
                                    info.setFileState(FileState.UNZIPSUCCESS.value());
                                    all.add(info);
                                }
                            } else {
                                // A row owned by another user becomes six records with the same
                                // path, one per type suffix. For example, "abc" owned by "u1"
                                // gives "abc%u1#text" through "abc%u1#word".
                                String[] bookTypes = {"text", "audio", "mp4", "voice", "pdf", "word"};
                                for (int i = 0; i < bookTypes.length; i++) {
                                    if (downloadInfoDao.findDownloadInfo(flippedId + "%" + userId + "#" + bookTypes[i]) == null) {
                                        DownloadInfo info = new DownloadInfo();
                                        info.setFileName(flippedId + "%" + userId + "#" + bookTypes[i]);
                                        info.setValue(SdkSettings.getInstance().getAppId());
                                        info.setFileSavePath(filePath);
                                        info.setProgress(100);
                                        info.setFileLength(100);
                                        info.setFileState(FileState.UNZIPSUCCESS.value());
                                        all.add(info);
                                    }
                                }
                            }
                        } else {
                            // Rows without usable ids are matched by exact file name to the
                            // grammar library or the offline dictionary. Any other such row is
                            // dropped.
                            if (row.getString("fileName").equals("语法库")) {
                                if (downloadInfoDao.findDownloadInfo(FileType.GRAMMERS.value() + "%" + SdkSettings.getInstance().getUserKey() + "#" + FileType.GRAMMERS.value()) == null) {
                                    DownloadInfo info = new DownloadInfo();
                                    info.setFileName(FileType.GRAMMERS.value() + "%" + SdkSettings.getInstance().getUserKey() + "#" + FileType.GRAMMERS.value());
                                    info.setValue(SdkSettings.getInstance().getAppId());
                                    info.setFileSavePath(filePath);
                                    info.setProgress(100);
                                    info.setFileLength(100);
                                    info.setFileState(FileState.UNZIPSUCCESS.value());
                                    all.add(info);
                                }
                            } else if (row.getString("fileName").equals("离线词典")) {
                                if (downloadInfoDao.findDownloadInfo(FileType.DICT.value() + "%" + SdkSettings.getInstance().getUserKey() + "#" + FileType.DICT.value()) == null) {
                                    DownloadInfo info = new DownloadInfo();
                                    info.setFileName(FileType.DICT.value() + "%" + SdkSettings.getInstance().getUserKey() + "#" + FileType.DICT.value());
                                    info.setValue(SdkSettings.getInstance().getAppId());
                                    info.setFileSavePath(filePath);
                                    info.setProgress(100);
                                    info.setFileLength(100);
                                    info.setFileState(FileState.UNZIPSUCCESS.value());
                                    all.add(info);
                                }
                            }
                        }

                    }

                }
                // All new records are written in a single saveAll after the loop. If an exception
                // happens first, nothing is written.
                if (!all.isEmpty()) {
                    downloadInfoDao.saveAll(all);
                }

                logger.info("[数据迁移]迁移成功-" + models.size() + "条记录");
            } else {
                publishProgress(0, 0);
            }
            // This also runs when no rows were found.
            db.execNonQuery(deleteSql);
            db.close();

        } catch (Exception ex) {
            succeeded = false;
            logger.info("[数据迁移]异常信息：" + ex.getMessage());
        }

        return succeeded;
    }

    /**
     * values[0] is the number of rows handled so far and values[1] is the total.
     */
    protected void reportProgress( Integer... values) {
        super.onProgressUpdate(values);
        if (listener != null)
            listener.onProgress(values[0], values[1]);
    }

    /**
     * The listener gets onError with a user-facing message when migrate returned false.
     */
    protected void finishMigration(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (listener != null)
            if (aBoolean)
                listener.onSuccess();
            else
                listener.onError("非常抱歉，数据迁移异常，部分资源可能需要重新下载");
    }
}
