/*
 * Reads download records from the SDK database to report a book's download state and the set of
 * unpacked files for the current user and app id, and starts a data migration task after a
 * permission check. Both query methods rebuild the shared database handle and call
 * DownloadService.init before reading.
 */
package com.galveren.flippedjxb.sdk.download;

import android.content.Context;
import android.text.TextUtils;

import com.iss.access.DbUtils;
import com.iss.access.db.sqlite.Selector;
import com.iss.access.exception.DbException;
import com.galveren.flippedjxb.sdk.Config.DBManager;
import com.galveren.flippedjxb.sdk.Listener.SynDownloadListener;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.api.SdkSettings;
import com.galveren.flippedjxb.sdk.task.DataMigrationTask;
import com.galveren.flippedjxb.sdk.data.FileState;
import com.galveren.flippedjxb.sdk.data.FileType;
import com.galveren.flippedjxb.sdk.db.DownloadInfo;
import com.galveren.flippedjxb.sdk.service.DownloadService;
import com.galveren.flippedjxb.utils.SDKUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 下载辅助类
 */
public class DownloadHelper {

	/**
	 * Each query method replaces this with a fresh handle from DBManager's config.
	 */
	private static DbUtils dbUtils;

	/**
	 * 获取文件下载状态
	 *
	 * @param context
	 * @param fileName 文件名称
	 * @return 状态码
	 */
	public static FileState getFileState(Context context, String fileName) {
		FileState state = FileState.UNDOWNLOAD;
        dbUtils = DbUtils.create(DBManager.getDaoConfig(context));
        try {
            DownloadService.init(context);
            // The stored name must equal the given name minus its last two characters, then "%",
            // the user key, "#" and the BOOK type value, and the row must carry the current app
            // id. A name shorter than two characters makes substring throw. No matching row or a
            // DbException leaves UNDOWNLOAD.
            DownloadInfo downloadInfo = dbUtils.findFirst(Selector.from(DownloadInfo.class)
                    						.where("fileName", "=", fileName.substring(0,fileName.length()-2) + "%"+ SdkSettings.getInstance().getUserKey()+"#"+ FileType.BOOK.value())
                    						.and("value", "=", SdkSettings.getInstance().getAppId()));
            if (downloadInfo != null) {
                state = FileState.valueOf(downloadInfo.getFileState());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
		return state;
	}

	/**
	 * @param context
	 * @param fileName 文件名称
	 */
	public static void removeDownload(Context context, String fileName) {
		// Marks the file as waiting for authorization, then requests an online check with no
		// listener, so no outcome comes back here.
		com.galveren.flippedjxb.sdk.api.DownloadHelper.markAuthWaiting(context, fileName);
		com.galveren.flippedjxb.sdk.api.DownloadHelper.checkBookAuthOnline(context, fileName, (SystemListener) null);
	}

	public static void startDataMigration(Context context, SynDownloadListener listener) {
		String errorString = SDKUtils.checkPermission(context);
		// A non-empty permission error goes to the listener, if any, and no task is created.
		if (!TextUtils.isEmpty(errorString)) {
			if(listener != null) {
				listener.onError(errorString);
			}
			return;
		}
		try {
			DataMigrationTask task = new DataMigrationTask(context);
			task.setListener(listener);
			task.execute();
		} catch (Exception e) {
			if(null != listener) {
				listener.onError("数据迁移异常：" + e.getMessage());
			}
		}
	}

	/**
	 * 获取已下载文件列表
	 * @param context
	 * @return
     */
	public static ArrayList<String> getDownloadedFiles(Context context){
		ArrayList<String> ready = new ArrayList<String>();
		Set<String> fileSet = new HashSet<String>();
		dbUtils = DbUtils.create(DBManager.getDaoConfig(context));
		try {
			DownloadService.init(context);
			// Only rows in state UNZIPSUCCESS for the current app id are read.
			List<DownloadInfo> downloadInfos =  dbUtils.findAll(Selector.from(DownloadInfo.class)
							.where("fileState", "=", FileState.UNZIPSUCCESS.value())
							.and("value", "=", SdkSettings.getInstance().getAppId()));
			for(DownloadInfo info :downloadInfos){
				// Skips other users' rows. For a stored name "A1%key#n", split keeps "A1", the
				// text before the first "%".
				if(info.getFileName().contains(SdkSettings.getInstance().getUserKey())){
					String[] array = info.getFileName().split("%");
					fileSet.add(array[0]);
				}
			}
		} catch (DbException e){
			e.printStackTrace();
		}

		// The HashSet removes duplicates across rows, so the order of the returned names is not
		// defined.
		ready.addAll(fileSet);
		return ready;
	}

}
