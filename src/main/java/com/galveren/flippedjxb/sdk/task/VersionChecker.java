/*
 * Runs as a PriorityAsyncTask. In the background it reads each flagged module's local version
 * number from an encoded file path and compares it with the server version from a JSON string.
 * Afterwards it writes the outdated modules to the FileVersionInfo table and tells the listener,
 * through message 8004, whether an update is needed. The bookId field carries the full book ID
 * from compareVersions to saveVersions. setListener must be called before the task runs, because
 * saveVersions calls the listener without a null check.
 */
package com.galveren.flippedjxb.sdk.task;

import android.content.Context;

import com.iss.access.DbUtils;
import com.iss.access.db.sqlite.Selector;
import com.iss.access.exception.DbException;
import com.iss.access.task.PriorityAsyncTask;
import com.galveren.flippedjxb.sdk.Config.DBManager;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.api.SdkSettings;
import com.galveren.flippedjxb.sdk.crypto.CoreService;
import com.galveren.flippedjxb.sdk.db.FileVersionInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取本地版本文件，与服务器返回的版本比较，记录需要更新的模块。
 */
public class VersionChecker extends PriorityAsyncTask {

    private static Logger logger = Logger.getLogger("[更新]");

    /**
     * Created in the constructor from DBManager's configuration and used only by saveVersions.
     */
    private DbUtils dbUtils;
    private SystemListener listener;
    private String bookId;

    @Override
    protected Object doInBackground(Object[] params) {
        return compareVersions(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        saveVersions((ArrayList<FileVersionInfo>) result);
    }

    public VersionChecker(Context context) {
        DbUtils.DaoConfig config = DBManager.getDaoConfig(context);
        dbUtils = DbUtils.create(config);
    }

    public void setListener(SystemListener listener) {
        this.listener = listener;
    }

    /**
     * 根据接口返回的版本号，与本地版本比较。
     * 参数：版本JSON、书本ID、文件类型、需要检查的模块表。
     */
    protected ArrayList<FileVersionInfo> compareVersions(Object... params) {

        ArrayList<FileVersionInfo> modules = new ArrayList<>();
        // A null JSON string skips all checks and returns an empty list, which sends saveVersions
        // to its database count branch.
        if (null != params[0]) {
            HashMap<String, Boolean> needUpdateInfo =
                    (HashMap<String, Boolean>) params[3];
            try {
                bookId = params[1].toString();
                // The book ID minus its last two characters names the book directory and prefixes
                // the map keys; for "12345601" that is "123456". The full ID is kept in bookId and
                // in the records.
                String bookID = params[1].toString().substring(0, params[1].toString().length() - 2);
                // Only the object under the file-type key is read: its keys are module names and
                // its values integer server versions. For example, {"T":{"base":3}} with type "T"
                // yields module base at version 3.
                JSONObject jsonVersion = new JSONObject(params[0].toString()).getJSONObject(params[2].toString());
                String savePath = SdkSettings.getInstance().getConfig().getSavePath() +
                        SDKClient.getService(CoreService.class).encodeName32("bookDown") + File.separator +
                        SDKClient.getService(CoreService.class).encodeName32(bookID) + File.separator;
                Iterator it = jsonVersion.keys();
                while (it.hasNext()) {
                    String module = (String) it.next();
                    int versionTemp = jsonVersion.getInt(module);
                    //判断对应模块是否需要检查版本
                    String Udemail = bookID + "%" + module + "#" + params[2];

                    // A module is checked when its key maps to true. Base is also checked whenever
                    // the map holds any value for the MODULE 1 - Unit 1 key, even false.
                    if ((needUpdateInfo.get(Udemail) != null && needUpdateInfo.get(Udemail))
                            || ((module.equals("base")) && needUpdateInfo.get(bookID + "%MODULE 1 - Unit 1#" + params[2])
                            != null)) {
                        BufferedReader fileReader = null;
                        int versionNum = 1;
                        try {
                            logger.info("[moduleName：]" + module);
                            //base 在书本目录下读取，其他模块在各自目录下读取
                            if (module.equals("base")) {
                                fileReader = new BufferedReader(new FileReader(
                                        savePath +
                                                "/" + SDKClient.getService(CoreService.class).encodeName32(params[2] + ".version")));
                            } else {
                                fileReader = new BufferedReader(new FileReader(
                                        savePath + SDKClient.getService(CoreService.class).encodeName16(module) + "/" + SDKClient.getService(CoreService.class).encodeName32("data/" + module + "/" + params[2] + ".version")));
                            }

                            // A missing or empty file, or a non-numeric first line, lands in the
                            // catch and leaves the local version at 1. So a server version of 1
                            // never marks a module outdated, while 3 does.
                            versionNum = Integer.parseInt(fileReader.readLine().trim());
                        } catch (Exception e) {
                            logger.info("[读取本地文件发生异常：]" + e.getMessage());
                            versionNum = 1;
                        } finally {
                            try {
                                if (fileReader != null)
                                    fileReader.close();

                            } catch (Exception e) {
                            }
                        }

                        logger.info("moduleName:" + module + "fileType:" + params[2] + "本地：" + versionNum + "服务器：" + versionTemp);

                        if (versionNum < versionTemp) {
                            FileVersionInfo outdated = new FileVersionInfo();
                            outdated.setBookID(params[1].toString());
                            outdated.setFileType(params[2].toString());
                            outdated.setModuleName(module);
                            // The record keeps the local version, not the server one; local 1
                            // against server 3 stores "1".
                            outdated.setVersion(versionNum + "");
                            modules.add(outdated);
                        }
                        // The entry is set to false in the caller's own map, so the same module is
                        // not checked again if that map is reused.
                        needUpdateInfo.put(bookID + "%" + module + "#" + params[2], false);

                    }
                    logger.info("[匹配结束]");

                }
            } catch (JSONException e) {
                // A JSON error ends the loop; modules found before it are still returned.
                e.printStackTrace();
            }
        }


        return modules;
    }

    /**
     * 保存需要更新的版本记录，并通知监听器是否需要更新。
     */
    protected void saveVersions(ArrayList<FileVersionInfo> outdatedVersions) {
        if (!outdatedVersions.isEmpty()) {

            //将需要更新的版本记录保存到数据库
            try {
                // Each outdated module updates the row matching its book ID, module name and file
                // type, or creates one.
                for (FileVersionInfo outdated : outdatedVersions) {
                    FileVersionInfo stored = dbUtils.findFirst(Selector.from(FileVersionInfo.class)
                            .where("bookID", "=", outdated.getBookID())
                            .and("moduleName", "=", outdated.getModuleName())
                            .and("fileType", "=", outdated.getFileType()));
                    if (stored == null) {
                        stored = new FileVersionInfo();
                        stored.setBookID(outdated.getBookID());
                        stored.setModuleName(outdated.getModuleName());
                        stored.setFileType(outdated.getFileType());
                    }
                    stored.setVersion(outdated.getVersion());
                    dbUtils.saveOrUpdate(stored);
                }

            } catch (Exception e) {

            }
            // Database errors above are swallowed, and the listener hears true either way.
            listener.onMessage(8004, true);
            logger.info("[更新内容]需要更新");
        } else {
            try {
                // With nothing outdated now, any stored row for the full book ID still counts as a
                // pending update; a database error reports false.
                if (dbUtils.count(Selector.from(FileVersionInfo.class).where("bookID", "=", bookId)) > 0)
                {
                    listener.onMessage(8004, true);
                    logger.info("[更新内容]本地数据库需要更新");
                } else {
                    listener.onMessage(8004, false);
                }
            } catch (DbException e) {
                logger.info("moduleName:" + e.getMessage());
                listener.onMessage(8004, false);
            }

        }

    }

}
