/*
 * Lists a book's downloadable files, one row per module and file type, and drives their downloads.
 * With action "downloadByBook", onCreate logs the user in through ActivityMessageListener, whose
 * success path fetches module usage so that onUseModuleString can store moduleMap and start
 * LoadFilesTask; any other action starts LoadFilesTask at once. LoadFilesTask fills fileList in
 * the background, then on the UI thread starts every file not yet unzipped and only then binds the
 * adapter and the item listeners. fileList, adapter, bookId and scrolling are package-visible so
 * that the listener classes can read and change them while clicks pause, start, redownload or
 * delete single rows.
 */
package com.galveren.flippedjxb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.access.task.PriorityAsyncTask;
import com.galveren.flippedjxb.adapter.FileDownloadAdapter;
import com.galveren.flippedjxb.dialog.AlertDialog;
import com.galveren.flippedjxb.dialog.DownloadByModuleDialog;
import com.galveren.flippedjxb.dialog.LoadingDialog;
import com.galveren.flippedjxb.pop.ChoicePopupWindow;
import com.galveren.flippedjxb.sdk.Listener.UseModuleListener;
import com.galveren.flippedjxb.sdk.R;
import com.galveren.flippedjxb.sdk.api.DownloadDeleter;
import com.galveren.flippedjxb.sdk.api.DownloadHelper;
import com.galveren.flippedjxb.sdk.api.UserManager;
import com.galveren.flippedjxb.sdk.bean.FileDownload;
import com.galveren.flippedjxb.sdk.data.FileState;
import com.galveren.flippedjxb.sdk.data.FileType;
import com.galveren.flippedjxb.sdk.data.FlippedjxbFile;
import com.galveren.flippedjxb.sdk.db.DownloadInfo;
import com.galveren.flippedjxb.sdk.db.FileVersionInfo;
import com.galveren.flippedjxb.sdk.service.SystemService;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.flippedjxb.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能描述:翻转课堂资源下载界面
 */
public class DownloadByModuleActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DownloadByModuleDialog.DownloadByModuleDialogListener, UseModuleListener {
	private TextView titleView;
	private String title;
	private String action;
	ListView listView;
	// 文件列表适配器
	FileDownloadAdapter adapter;
	// 文件模块下的文件类型
	private LinkedHashMap<String, String> moduleMap;
	// 文件列表
	ArrayList<FileDownload> fileList;
	/**
	 * Book id from the "bookID" extra; ActivityMessageListener reads it for the module query, and
	 * the book path sets it as each row's book SN.
	 */
	String bookId;
	/**
	 * Popup menu rows in display order: index 0 is download all and index 1 is pause all, the
	 * positions PopupItemClickListener tests.
	 */
	private ArrayList<Map<String, Object>> menuItems = new ArrayList<Map<String, Object>>();
	// 数据加载对话框
	private LoadingDialog loadingDialog;
	// 加载文件数据任务
	private LoadFilesTask loadTask;
	// 恢复下载列表中在下载的任务
	private ResumeDownloadsTask resumeTask;
	/**
	 * True while the list is not idle; ResumeDownloadsTask skips its adapter refresh while this is
	 * set.
	 */
	boolean scrolling = false;
	private boolean initialized = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ienglish_downloadbymodule);
		titleView = (TextView) findViewById(R.id.activity_download_title);
		listView = (ListView) findViewById(R.id.activity_download_lv);
		fileList = new ArrayList<FileDownload>(); 
		title = getIntent().getStringExtra("title");
		bookId = getIntent().getStringExtra("bookID");
		// action picks the load path: "downloadByBook" builds rows from moduleMap,
		// "downloadByUpdate" builds them from stored file versions, and any other value matches
		// neither branch of loadFiles, leaving the empty list created above.
		action = getIntent().getStringExtra("action");
		titleView.setText(title);
		findViewById(R.id.head_back_ll).setOnClickListener(this);
		findViewById(R.id.activity_download_menu).setOnClickListener(this);
		loadingDialog = new LoadingDialog(this);
		// The dialog stays up until onLoadFinished or onError dismisses it.
		loadingDialog.show();
		initialized = true;
		adapter = new FileDownloadAdapter(this);
		Map<String, Object> item1 = new HashMap<String, Object>();
		item1.put("header", R.drawable.ienglish_activity_download_by_module_download);
		item1.put("name", "全部下载");
		menuItems.add(item1);
		Map<String, Object> item2 = new HashMap<String, Object>();
		item2.put("header", R.drawable.ienglish_activity_download_by_module_pause);
		item2.put("name", "全部暂停");
		menuItems.add(item2);
		// 按照书的方式加载文件需要先加载模块数据
		if (action.equals("downloadByBook"))
			SystemService.getInstance(this).loginUser(UserManager.getUser().getToken(),
					new ActivityMessageListener(this));// 由Listenter回调加载文件数据任务
		else {
			// 直接执行加载文件任务
			loadTask = new LoadFilesTask();
			loadTask.execute();
		}

	}

	@Override
	public void onClick(View view) {
		// Only the menu button and the back area register this listener, so any other id is the
		// back area, which returns RESULT_OK with no data and closes.
		if (view.getId() == R.id.activity_download_menu) {
			// 下载菜单如全部下载等...
			ChoicePopupWindow isPop = new ChoicePopupWindow(this, menuItems, -1);
			// 监听菜单项点击
			isPop.setPopOnItemClickListener(new PopupItemClickListener(this));
			isPop.showPopupWindow(view, 4);
		} else {
			setResult(RESULT_OK, null);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// loadTask is still null when the login path never reached onUseModuleString.
		if (loadTask != null)
			loadTask.cancel();
		if (resumeTask != null) {
			resumeTask.cancel();
			resumeTask = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		FileDownload fd = fileList.get(position);

		// Rows that are waiting, downloading or connecting are paused; unzipped and unzipping rows
		// only show a hint; every other state, such as not downloaded, paused or failed, starts a
		// download after the network check.
		switch (fd.getFileState()) {
		// 正在下载，则暂停下载
		case WAITINGDOWNLOAD:
		case DOWNLOADLOADING:
		case CONNETCTION:
			FlippedjxbUtils.showToast(this, "暂停" + fd.getModuleName() + "单元"
					+ fd.getFileType().value() + "下载", Toast.LENGTH_SHORT);
			stopDownload(fd);
			break;
		// 已经解压成功则提示长按重新下载
		case UNZIPSUCCESS:
			FlippedjxbUtils.showToast(this, "提示：长按可以重新下载该文件", Toast.LENGTH_SHORT);
			break;
		// 等待解压或者正在解压的任务提示
		case WAITINGUNZIP:
		case UNZIPLOADING:
			FlippedjxbUtils.showToast(this, "请等待解压完成！", Toast.LENGTH_SHORT);
			break;
		default:
			// 对其他状态的对象其点击则开始下载任务
			checkNetworkAndRun(new StartDownloadClickListener(
					this, fd, position));
		}
	}

	// 开始下载或重新下载
	final void downloadFile(int position, Boolean deleteFileBeforeDownload) {
		final FlippedjxbFile file;
		// In update mode the row's current version goes into the file and deleteFileBeforeDownload
		// is forced to true, so an update replaces the stored file whatever the caller passed.
		if (action.equals("downloadByUpdate")) {
			file = new FlippedjxbFile(fileList.get(position).getBookSN(),
					fileList.get(position).getModuleName(), fileList
							.get(position).getFileType(), fileList
							.get(position).getCurrentVersion()); // 文件待更新时才用这个构造函数
			deleteFileBeforeDownload = true;
		} else
			file = new FlippedjxbFile(fileList.get(position).getBookSN(),
					fileList.get(position).getModuleName(), fileList
							.get(position).getFileType());
		// The row shows as connecting before the request starts, so a click in that window pauses
		// it instead of starting the download again.
		fileList.get(position).setFileState(FileState.CONNETCTION);
		file.downloadFile(DownloadByModuleActivity.this,
				deleteFileBeforeDownload, new ItemDownloadCallBack(this,
						position));
	}

	// 暂停正在下载的任务
	void stopDownload(FileDownload fd) {
		// Builds a file from the same book SN, module and type that downloadFile uses, without the
		// version, and asks it to stop.
		FlippedjxbFile file = new FlippedjxbFile(fd.getBookSN(),
				fd.getModuleName(), fd.getFileType());
		file.stopDownload(this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		DownloadByModuleDialog dialog = new DownloadByModuleDialog(this,
				R.style.dialog);
		dialog.setListener(this);
		dialog.setPosition(position);
		dialog.show();
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

	@Override
	public void onUserType(int type, int position) {
		// Type 0 is redownload; any other value deletes downloaded files, passing only bookId and
		// the row's module name, so the row's file type is not sent.
		if (type == 0) {
			// 重新下载状态是成功解压的才能重新下载 没有解压成功就不能下载
			if (fileList.get(position).getFileState() == FileState.UNZIPSUCCESS)
				downloadFile(position, true);
			else
				FlippedjxbUtils.showToast(this, "文件只有下载成功，才能重新下载！",
						Toast.LENGTH_SHORT);
		} else {
			DownloadDeleter delete = DownloadDeleter.getInstance(this);
			delete.setDeleteListener(new DeleteFileListener(
					this, position));
			delete.deleteDownloadedFile(bookId, fileList.get(position).getModuleName());
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 0 is AbsListView.SCROLL_STATE_IDLE; touch scrolling and flinging both count as
		// scrolling.
		case 0:
			scrolling = false;
			break;
		default:
			scrolling = true;
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onUseModuleString(LinkedHashMap<String, String> hashMap,
			String info) {
		// Reached after login and the module query succeed; moduleMap has to be set here before
		// LoadFilesTask reads it in the background.
		this.moduleMap = hashMap;
		loadTask = new LoadFilesTask();
		loadTask.execute();
	}

	@Override
	public void onError(int code, String message) {
		// The error code is appended to the message; when login or the module query fails
		// LoadFilesTask never runs, so this is where the loading dialog closes.
		FlippedjxbUtils.showToast(this, message + "错误码：" + code, Toast.LENGTH_SHORT).show();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 加载文件信息的异步任务
	 */
	class LoadFilesTask extends PriorityAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return loadFiles(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// onPostExecute runs on the UI thread, so all view work for a load happens in
			// onLoadFinished.
			onLoadFinished((String) result);
		}

		protected String loadFiles(Object... params) {
			if (action.equals("downloadByBook")) {
				// Each moduleMap entry maps a module name to comma-separated type names; for
				// example "Unit1" -> "a,b" gives two rows, Unit1/a then Unit1/b, in the map's
				// insertion order.
				Set<?> set = moduleMap.entrySet();
				Iterator<?> it = set.iterator();
				// 从获取到的moduleMap里取值,放入fileList
				fileList = new ArrayList<FileDownload>();
				while (it.hasNext()) {
					@SuppressWarnings("unchecked")
					Map.Entry<String, String> entry = (Map.Entry<String, String>) it
							.next();
					String[] fileTypes = entry.getValue().split(",");
					for (String typeName : fileTypes) {
						FileDownload download = new FileDownload();
						download.setBookSN(bookId);
						download.setFileType(FileType.stringToFileType(typeName));
						download.setModuleName(entry.getKey());
						fileList.add(download);
					}

				}

			} else if (action.equals("downloadByUpdate")) {
				// 从fileVersions中取值，放入fileList
				List<FileVersionInfo> fileVersions = DownloadHelper
						.getFileVersions(DownloadByModuleActivity.this, bookId);
				for (int i = 0; i < fileVersions.size(); i++) {
					FileDownload download = new FileDownload();
					download.setBookSN(fileVersions.get(i).getBookID());
					download.setModuleName(fileVersions.get(i).getModuleName());
					download.setFileType(FileType.stringToFileType(fileVersions
							.get(i).getFileType()));
					download.setCurrentVersion(fileVersions.get(i).getVersion());
					fileList.add(download);
				}
			}
			for (int i = 0; i < fileList.size(); i++) {
				FileDownload download = fileList.get(i);
				// The lookup drops the last two characters of the book SN; for example a SN of
				// "B123ab" is looked up as "B123".
				DownloadInfo downloadInfo = DownloadHelper.getDownloadInfo(
						DownloadByModuleActivity.this,
						download.getBookSN().substring(0,
								download.getBookSN().length() - 2),
						download.getModuleName(), download.getFileType());
				// 没有下载记录或需要更新的文件标记为未下载
				if (downloadInfo == null
						|| action.equals("downloadByUpdate")) {
					download.setFileState(FileState.UNDOWNLOAD);
				} else {
					download.setTotal(downloadInfo.getFileLength());
					download.setCurrent(downloadInfo.getProgress());
					FileState state = FileState
							.valueOf(downloadInfo.getFileState());
					// Downloaded, unzipping and unzipped records all show as unzipped; any other
					// stored state shows as waiting, which onLoadFinished then restarts.
					switch (state) {
					case UNZIPSUCCESS:
					case UNZIPLOADING:
					case DOWNLOADSUCCESS:
						download.setFileState(FileState.UNZIPSUCCESS);
						break;
					default:
						download.setFileState(FileState.WAITINGDOWNLOAD);
						break;
					}

				}

			}
			return "finish";
		}

		protected void onLoadFinished(String result) {
			super.onPostExecute(result);
			// Every row not unzipped starts with deleteFileBeforeDownload false; in update mode
			// that is every row, and downloadFile forces the delete there.
			for (int i = 0; i < fileList.size(); i++) {
				// 不是解压成功
				if (fileList.get(i).getFileState() != FileState.UNZIPSUCCESS) {
					// 自动下载所有未下载完的文件
					downloadFile(i, false);
				}

			}
			// Listeners are attached only after fileList is filled, so no click or long press can
			// index an unloaded list.
			adapter.setFileList(fileList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(DownloadByModuleActivity.this);
			listView.setOnItemLongClickListener(DownloadByModuleActivity.this);
			listView.setOnScrollListener(DownloadByModuleActivity.this);
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	// 恢复下载文件列表
	class ResumeDownloadsTask extends PriorityAsyncTask {
		/**
		 * Has to be set before execute; resumeDownloads and refreshAdapter reach the list, adapter
		 * and scrolling flag only through it.
		 */
		DownloadByModuleActivity activity;

		@Override
		protected Object doInBackground(Object... params) {
			return resumeDownloads(params);
		}

		@Override
		protected void onPostExecute(Object object) {
			refreshAdapter((String) object);
		}

		protected String resumeDownloads(Object... params) {
			// Restarts rows that are not downloaded, paused, failed, unzip-failed or waiting; rows
			// that are connecting, downloading, unzipping or unzipped are left alone. This loop
			// runs in doInBackground.
			for (int i = 0; i < activity.fileList.size(); i++) {
				switch (activity.fileList.get(i).getFileState()) {
				case UNDOWNLOAD:
				case PAUSEDOWNLOAD:
				case DOWNLOADERROR:
				case UNZIPERROR:
				case WAITINGDOWNLOAD:
					activity.downloadFile(i, false);
					break;
				}
			}
			return "finish";
		}

		protected void refreshAdapter(String object) {
			if (!activity.scrolling) {
				activity.adapter.notifyDataSetChanged();
			}
		}

	}

	// 根据网络状态提示后再执行下载操作
	void checkNetworkAndRun(View.OnClickListener callback) {
		// Network type 0 only warns and never runs callback; type 2 asks before using mobile data
		// and runs callback from the positive button; any other type runs it at once with a null
		// view, so callbacks must not rely on their view argument.
		if (NetUtils.getNetWorkType(DownloadByModuleActivity.this) == 0) {
			new AlertDialog(DownloadByModuleActivity.this)
					.builder()
					.setMsg("当前无网络，请检查网络连接！")
					.setCancelable(false)
					.setPositiveButton("确定", new NoNetworkConfirmListener(this)).show();
		} else if (NetUtils.getNetWorkType(DownloadByModuleActivity.this) == 2) {
			new AlertDialog(DownloadByModuleActivity.this)
					.builder()
					.setMsg("当前为手机流量下载，下载消耗流量，确定要继续下载吗？")
					.setCancelable(false)
					.setPositiveButton("继续下载", callback)
					.setNegativeButton("取消", new CancelDownloadListener(this)).show();
		} else {
			callback.onClick(null);
		}

	}

}
