/*
 * Shows a modal dialog that downloads and unzips resource files for a book, one at a time. The
 * setters must be called before the dialog is first shown, because onCreate reads them to choose
 * what to fetch. With no module name, a single file picked from the book ID is queued and started
 * at once; otherwise the user is logged in and the module's file list arrives through
 * onUseModuleString. startDownload always takes the head of needToDownload, and each successful
 * unzip drops that head and starts the next, until the empty queue closes the dialog and calls
 * onSuccess.
 */
package com.galveren.flippedjxb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galveren.flippedjxb.sdk.Listener.DownloadSingleFileListener;
import com.galveren.flippedjxb.sdk.Listener.UseModuleListener;
import com.galveren.flippedjxb.sdk.Listener.UserListener;
import com.galveren.flippedjxb.sdk.R;
import com.galveren.flippedjxb.sdk.api.DownloadHelper;
import com.galveren.flippedjxb.sdk.api.SdkSettings;
import com.galveren.flippedjxb.sdk.api.UserManager;
import com.galveren.flippedjxb.sdk.data.FileType;
import com.galveren.flippedjxb.sdk.data.FlippedjxbFile;
import com.galveren.flippedjxb.sdk.service.SystemService;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.flippedjxb.utils.NetUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class DownloadDialog extends Dialog implements View.OnClickListener, UseModuleListener {

    //取消
    Button buttonCancle;
    //停止&开始
    Button buttonStop;

    //进度条
    ProgressBar progressBar;
    TextView downloadLable;
    //下载状态
    TextView downloadState;
    //下载速度
    TextView downloadSpeed;
    //返回
    private TextView downloadClose;

    //上下文
    Context context;
    /**
     * Formats megabyte figures with exactly two decimals for the progress text.
     */
    DecimalFormat df2 = new DecimalFormat("###0.00");
    private String moduleName;
    String bookSN;

    String dialogTitle = "";


    //需要下载的文件
    ArrayList<String> needToDownload = new ArrayList<>();
    /**
     * Module entries split from the usage map; stays null until onUseModuleString succeeds, and
     * the resume path uses this to tell whether the file list must be fetched again.
     */
    String[] fileType;

    private boolean isNetWorkInvalid;

    //下载回调
    OnDownloadListener listener;
    /**
     * The file currently being downloaded; null until the first startDownload, after which the
     * stop and remove buttons act on it.
     */
    FlippedjxbFile flippedjxbFile;
    /**
     * Number of files queued by onUseModuleString, used for the n/total counter; it stays 0 on the
     * direct-download path, so no counter is shown there.
     */
    int total;

    public DownloadDialog(Context context) {
        super(context);
        this.context = context;
    }

    public DownloadDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    //设置模块名
    public void setModuleName(String moduleName){
        this.moduleName = moduleName;
    }

    public void setBookID(String bookSN) {
        this.bookSN = bookSN;
    }

    public void setListener(DownloadDialog.OnDownloadListener listener) {
        this.listener = listener;
    }

    public void setDialogTitle(String title) {
        this.dialogTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ienglish_dialog_download);
        progressBar = findViewById(R.id.download_pb);
        buttonStop = findViewById(R.id.download_stop_btn);
        buttonCancle = findViewById(R.id.download_remove_btn);
        downloadLable = findViewById(R.id.download_label);
        downloadState = findViewById(R.id.download_state);
        downloadSpeed = findViewById(R.id.download_speed);

        downloadClose = findViewById(R.id.download_close);

        // The initial label uses dialogTitle, so setDialogTitle only takes effect if it is called
        // before the dialog is created.
        downloadLable.setText(context.getString(R.string.dialog_download_toast) + dialogTitle);
        downloadState.setText("资源链接中...");
        // 网络异常
        isNetWorkInvalid = true;

        Logger logger = Logger.getLogger("[下载弹框]");
        logger.info("moduleName:"+moduleName+"   bookID:"+bookSN);
        //未知单元名称,直接下载书
        if(TextUtils.isEmpty(moduleName)){
            // The user key becomes the module name, and bookSN itself decides which single file
            // type is queued: the grammar or dictionary value, or the book type for anything else.
            moduleName = SdkSettings.getInstance().getUserKey();
            if(bookSN.equals(FileType.GRAMMERS.value())){
                needToDownload.add(FileType.GRAMMERS.value());
            }else if (bookSN.equals(FileType.DICT.value())) {
                needToDownload.add(FileType.DICT.value());
            }else{
                needToDownload.add(FileType.BOOK.value());
            }
            startDownload();
        }else{//已知单元名称
            // On the module path nothing is queued until the login reply arrives; only code 8003
            // goes on to fetch the module usage, and any other code just puts its message in the
            // state text.
            SystemService.getInstance(context).loginUser(UserManager.getUser().getToken(), new UserListener() {
                @Override
                public void onMessage(int code, String msg) {
                    if(code == 8003){
                        DownloadHelper.fetchModuleUsage(context,bookSN,DownloadDialog.this);
                    }else{
                        downloadState.setText(msg);
                    }
                }
            });
        }
        buttonCancle.setOnClickListener(DownloadDialog.this);
        buttonStop.setOnClickListener(DownloadDialog.this);
        downloadClose.setOnClickListener(DownloadDialog.this);
    }

    final void startDownload() {
        // Always builds the file for the head of the queue, so the queue must be non-empty here;
        // each call replaces the previous FlippedjxbFile.
        flippedjxbFile = new FlippedjxbFile(bookSN, moduleName, FileType.stringToFileType(needToDownload.get(0)));
        flippedjxbFile.downloadFile(context, true, new DownloadSingleFileListener() {
            @Override
            public void onDownloadStart() {
                super.onDownloadStart();
                downloadState.setText(context.getString(R.string.ready_download));
                downloadSpeed.setText("0k/s");
                // The counter shows the 1-based position of the current file: with total 3 and 2
                // files left, 3 - 2 + 1 = 2 gives (2/3).
                if(total <= 1){
                    downloadLable.setText(context.getString(R.string.dialog_download_toast) + dialogTitle);
                }else{
                    downloadLable.setText(context.getString(R.string.dialog_download_toast) + dialogTitle + "(" + (total - needToDownload.size() + 1) + "/" +total+")");
                }
            }

            @Override
            public void onMessage(String message) {
                downloadState.setText(message);
            }

            @Override
            public void onUnzipStart() {
                super.onUnzipStart();
                downloadState.setText(context.getString(R.string.waite_decompression));
                downloadSpeed.setText("0k/s");
            }

            @Override
            public void onDownloadSuccess() {
                downloadState.setText(context.getString(R.string.success_download));
                // Both buttons stay locked while the unzip runs; onUnzipSuccess, and error 204,
                // unlock them again.
                buttonStop.setClickable(false);
                buttonCancle.setClickable(false);
            }

            @Override
            public void onUnzipSuccess() {
                super.onUnzipSuccess();
                // The finished file is the head of the queue, so removing index 0 moves on to the
                // next one; the emptiness check avoids removing from an empty list.
                if (!needToDownload.isEmpty()) {
                    needToDownload.remove(0);
                }
                if (needToDownload.isEmpty()) {
                    dismiss();
                    FlippedjxbUtils.showToast(context,context.getString(R.string.success_decompression),Toast.LENGTH_SHORT);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    startDownload();
                }
                // The buttons are unlocked after the next download has been started or the dialog
                // dismissed.
                buttonStop.setClickable(true);
                buttonCancle.setClickable(true);
            }

            @Override
            public void onError(int code, String res) {
                // Each error leaves the continue text (204: the retry text), so the next tap on the
                // stop button goes through the resume path. 204 also re-enables both buttons.
                buttonStop.setText(context.getString(R.string.continued));
                switch (code) {
                    case 107:
                        downloadState.setText(context.getString(R.string.wait_decompression));
                        break;
                    case 204:
                        downloadState.setText(context.getString(R.string.error_decompression));
                        buttonStop.setClickable(true);
                        buttonCancle.setClickable(true);
                        buttonStop.setText(context.getString(R.string.retry));
                        break;
                    case 203:
                        downloadState.setText(context.getString(R.string.error_download) + ":" + res);
                        break;
                    case 206:
                        downloadState.setText(context.getString(R.string.service_busy));
                        break;
                    case 9001:
                        downloadState.setText(context.getString(R.string.timeout));
                        break;
                    case 9004:
                        downloadState.setText(context.getString(R.string.device_local_time));
                        break;
                    case 9005:
                        downloadState.setText(context.getString(R.string.unauthorized));
                        break;
                    case 303:
                        downloadState.setText(context.getString(R.string.device_limit));
                        break;
                    default:
                        downloadState.setText(res);
                        break;
                }
            }

            @Override
            public void onDownloadProgress(long progress, long total, String speed) {
                // Here total is the callback's byte count, which hides the file-count field; bytes
                // are cast to int for the bar, and 5,242,880 of 10,485,760 bytes reads 5.00/10.00
                // MB.
                progressBar.setMax((int) total);
                progressBar.setProgress((int) progress);
                downloadState.setText(df2.format(progress / 1024f / 1024f) + "/" + df2.format(total / 1024f / 1024f) + " MB");
                downloadSpeed.setText(speed);
                // Each progress tick resets the button to the pause text, which the stop-button
                // branch reads as running.
                buttonStop.setText(context.getString(R.string.pause));
            }

            @Override
            public void onUnzipProgress() {
                downloadState.setText(context.getString(R.string.loading_decompression));
            }

            @Override
            public void onPause() {
                downloadSpeed.setText("0k/s");
                buttonStop.setText(context.getString(R.string.continued));
            }

        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.download_stop_btn) {
            // The button label holds the pause state: the continue or retry text means paused,
            // and any other label means running.
            if(buttonStop.getText().equals(context.getString(R.string.continued))
                    || buttonStop.getText().equals(context.getString(R.string.retry))){
                showTipsDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If no file has been started yet, a missing module file list is fetched
                        // again; otherwise the queue head is downloaded from the beginning.
                        if(flippedjxbFile == null){
                            if(fileType == null || fileType.length == 0){
                                DownloadHelper.fetchModuleUsage(context, bookSN, DownloadDialog.this);
                            }else{
                                startDownload();
                            }
                        }else{
                            // 继续下载
                            buttonStop.setText(context.getString(R.string.pause));
                            // Resumes the existing file instead of building a new one; because the
                            // label was just set to the pause text, a second tap on the stop
                            // button pauses again.
                            flippedjxbFile.downloadFile(context, false);
                        }
                    }
                });
            }else{
                if(flippedjxbFile != null){
                    // Pausing sets the continue text right away, whether or not a file exists, so
                    // the next tap goes to the resume path.
                    flippedjxbFile.stopDownload(context);
                }
                buttonStop.setText(context.getString(R.string.continued));
            }
        } else if (v.getId() == R.id.download_remove_btn) {
            if(flippedjxbFile != null){
                flippedjxbFile.stopDownload(context);
            }
            // The download is stopped before asking; yes removes the partial file, no leaves it,
            // and in either case this dialog is dismissed at once without calling the listener.
            new AlertDialog(context).builder().setMsg("是否删除未下载完成的").setCancelable(false).setPositiveButton("是", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(flippedjxbFile != null){
                        flippedjxbFile.removeDownload(context);
                    }
                }
            }).setNegativeButton("否", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
            dismiss();
        }
    }

    /**
     * Back presses are swallowed, so from here the dialog closes only through the remove button or
     * after the last file unzips.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onUseModuleString(LinkedHashMap<String, String> hashMap, String code) {
        downloadState.setText("获取可下载单元信息");
        try {
            // The module's value is a comma-separated list, and each part is queued in order:
            // "a,b" queues a and b with total 2. A missing key or any other failure is caught and
            // shown with the module and book IDs.
            fileType = hashMap.get(moduleName).split(",");
            for (String moduleItem : fileType) {
                needToDownload.add(moduleItem);
            }
            total = needToDownload.size();
            startDownload();
        } catch (Exception e) {
            downloadState.setText("发生错误带上这个信息【" + moduleName + "-" + bookSN + "】");
        }
    }

    @Override
    public void onError(int eventCode, String resDesc) {
        // A failed usage fetch leaves the continue text, so the next tap on the stop button enters
        // the resume path.
        buttonStop.setText(context.getString(R.string.continued));
        downloadState.setText(resDesc+"错误码："+eventCode);
    }

    public interface OnDownloadListener {
        //成功下载并解压成功
        void onSuccess();
    }

    /***
     * 对于网络异常,需要等待用户检测网络之后点击开始下载
     */
    private void showTipsDialog(final View.OnClickListener listener) {
        // Network type 0 shows a no-network notice whose button only closes it, and the action
        // never runs; type 2 asks before using mobile data and runs the action only on confirm;
        // any other type runs it at once with a null view.
        if (NetUtils.getNetWorkType(context) == 0) {
            new AlertDialog(context).builder().setMsg("当前无网络，请检查网络连接！").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        } else if (NetUtils.getNetWorkType(context) == 2) {
            new AlertDialog(context).builder().setMsg("当前为手机流量下载，下载消耗流量，确定要继续下载吗？").setCancelable(false).setPositiveButton("继续下载", listener).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        } else {
            listener.onClick(null);
        }
    }
}
