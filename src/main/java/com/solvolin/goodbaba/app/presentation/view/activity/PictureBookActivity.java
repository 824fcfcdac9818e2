/*
 * Drives the picture-book reading screen: it hosts PictureBookFragment, shows a self-hiding
 * control panel, and handles book download, page-flip mode, translation display and page audio.
 * Audio goes through MediaPlayerService over a Messenger pair: onCreate binds the service,
 * mConnection registers this activity's messenger as the reply target, and UIIncomingHandler turns
 * the service's start, pause and page-end messages into icon changes or the next page. Downloads
 * queue every distinct page image and lesson audio URL through FileDownloader. The listener's
 * callbacks update shared counters that checkEndAll compares against taskCount to decide success
 * or partial failure. The mode popups and the panel share MyHandler, which hides the panel 3
 * seconds after the last interaction.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.solvolin.goodbaba.app.data.util.BookUtil;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.HasComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.DaggerGoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.internal.di.modules.GoodPapaModule;
import com.solvolin.goodbaba.app.presentation.model.BookDetailsModel;
import com.solvolin.goodbaba.app.presentation.model.BookPageModel;
import com.solvolin.goodbaba.app.presentation.model.LessonModel;
import com.solvolin.goodbaba.app.presentation.model.MusicModel;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.HintSound;
import com.solvolin.goodbaba.app.data.util.NetworkUtils;
import com.solvolin.goodbaba.app.presentation.utils.Statistic;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.adapter.FlipOverModeAdapter;
import com.solvolin.goodbaba.app.presentation.view.adapter.ShowTextModeAdapter;
import com.solvolin.goodbaba.app.presentation.view.fragment.PictureBookFragment;
import com.solvolin.goodbaba.app.presentation.view.fragment.PictureBookPageFragment;
import com.solvolin.goodbaba.app.presentation.view.service.MediaPlayerService;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureBookActivity extends BaseActivity implements HasComponent<GoodPapaComponent>, PictureBookFragment.PictureBookListener, PictureBookPageFragment.PictureBookPageListener {
    /**
     * Page-turn and text-mode settings are stored as ints in C preferences under the two PREF_KEY
     * constants.
     */
    private static final String TAG = PictureBookActivity.class.getSimpleName();
    /**
     * Markers stored as map values in startDownLoadSource, so each URL knows whether it goes to
     * the image or the audio directory.
     */
    private static final String SOURCE_TYPE_AUDIO = "SOURCE_TYPE_AUDIO";
    private static final String SOURCE_TYPE_IMAGE = "SOURCE_TYPE_IMAGE";
    /**
     * Milliseconds, so 3000, before the control panel auto-hides and before a forced orientation
     * is released back to the sensor.
     */
    private static final int DEFAULT_DELAY_TIME = 3 * 1000;
    //翻页模式
    public static final int FLIP_OVER_AUTO = 0;  //自动翻页
    public static final int FLIP_OVER_MANUAL = 1; //手动翻页
    public static final String PREF_KEY_FLIP_OVER_MODE = "pref_key_flip_over_mode";
    public static final int FLIP_OVER_MODE_DEFAULT = FLIP_OVER_AUTO; //自动翻页

    //显示文字模式
    public static final int SHOW_TEXT_MODE_SHOW = 0;  //显示翻译
    public static final int SHOW_TEXT_MODE_HIDE = 1; //隐藏翻译
    public static final String PREF_KEY_SHOW_TEXT_MODE = "pref_key_show_text_mode";
    public static final int SHOW_TEXT_MODE_DEFAULT = SHOW_TEXT_MODE_SHOW; //显示翻译

    /**
     * Indexed by mode value: flip-over 0 (auto) gives top_flip_over_auto and 1 (manual) gives
     * top_flip_over_manual. Show-text 0 (show) gives top_show_text and 1 (hide) gives
     * top_hide_text.
     */
    public static int[] bgFlipOver = new int[] {R.drawable.top_flip_over_auto,R.drawable.top_flip_over_manual};
    public static int[] bgShowText = new int[] {R.drawable.top_show_text,R.drawable.top_hide_text};

    public static final int STATUS_DOWNLOAD = 2000;//文件下载状态

    private String bookId;
    private String publishingId;
    private GoodPapaComponent goodPapaComponent;

    /**
     * The two MyHandler message codes. The hide-panel message is removed and re-posted around
     * interactions, so the 3 s timer restarts after each one.
     */
    private static final int WHAT_SET_ORIENTATION = 1000;
    private static final int WHAT_HIDE_CONTROL_PANEL = 1001;
    private MyHandler mHandler = new MyHandler(PictureBookActivity.this);

    @InjectView(R.id.rl_control_panel)
    RelativeLayout rl_control_panel;
    @InjectView(R.id.iv_download)
    ImageView iv_download;
    @InjectView(R.id.iv_flip_over)
    ImageView iv_flip_over;
    @InjectView(R.id.iv_show_text)
    ImageView iv_show_text;
    @InjectView(R.id.iv_play)
    ImageView iv_play;
    @InjectView(R.id.tv_index)
    TextView tv_index;

    /**
     * Counters for one download run, all reset in startDownLoadSource. taskCount is the number of
     * distinct URLs. overTaskCount counts tasks that reached an end state (completed, error, warn
     * or paused). The two completed counters separate reused files from fresh downloads.
     */
    private int taskCount;
    private int errorTaskCount;
    private int completedReusedCount;
    private int completedDownloadingCount;
    private int overTaskCount;
    /**
     * Current run's listener. Callbacks compare task.getListener() against it, so tasks from an
     * earlier run, which carry their own listener, do not touch the counters.
     */
    private FileDownloadListener downloadListener;
    /**
     * True once the book counts as fully downloaded. In that state the download icon opens the
     * download list instead of starting or pausing.
     */
    private boolean bookIsDownLoad;

    /**
     * Last page handed to playPageAudio. It is replayed when the service connects and is passed
     * with play/pause requests, so it may still be null before the fragment reports a page.
     */
    private BookPageModel bookPageModel;

    /**
     * Both messengers wrap the same UI handler. messenger is the fixed replyTo for the service.
     * mService starts as a local wrapper and is replaced by the service's messenger in
     * onServiceConnected, then set to null on disconnect.
     */
    private UIIncomingHandler uiIncomingHandler = new UIIncomingHandler(PictureBookActivity.this);
    boolean mBound;
    Messenger mService = new Messenger(uiIncomingHandler);
    final Messenger messenger = new Messenger(uiIncomingHandler);

    /**
     * The extra keys here must match the ones read in initializeActivity when there is no saved
     * state.
     */
    public static Intent getCallingIntent(Activity activity,String bookId,String publishingId){
        Intent callingIntent = new Intent(activity.getApplicationContext(),PictureBookActivity.class);
        callingIntent.putExtra("com.solvolin.INTENT_PARAM__BOOK_ID",bookId);
        callingIntent.putExtra("com.solvolin.INTENT_PARAM_PUBLISHING_ID", publishingId);
        return callingIntent;
    }

    /**
     * The service is bound before super.onCreate. If it connects early, onServiceConnected calls
     * playPageAudio with a null page, and that call does nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //先绑定服务
        doBindService();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_book);
        ButterKnife.inject(this);
        // bookId and publishingId must be read before initializeInjector, because GoodPapaModule
        // is built from them.
        initializeActivity(savedInstanceState);
        initializeInjector();

        // After recreation the fragment manager restores the existing PictureBookFragment, so a
        // new one is added only on a fresh start.
        if(savedInstanceState == null){
            addFragment(R.id.fl_fragment,PictureBookFragment.newInstance(bookId,publishingId));
        }

        initView();

        // Paired with unregisterReceiver in onDestroy. It lets the fragment refresh once a
        // purchase succeeds.
        registerReceiver(paySuccessReceiver, new IntentFilter("com.goodFather.pay_success"));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView(){
        // The tags hold the next action. A true download tag means a tap starts downloading, false
        // means it pauses. A true play tag means the play icon is showing.
        if(iv_download != null){
            iv_download.setTag(true);
        }
        if(iv_play != null){
            iv_play.setTag(true);
        }

        // Restores the saved translation icon. For example, a stored value of 1 selects
        // bgShowText[1], top_hide_text.
        int currentFlipOverMode = C.getPreference(PREF_KEY_SHOW_TEXT_MODE, SHOW_TEXT_MODE_DEFAULT);
        if(currentFlipOverMode <= bgShowText.length){
            iv_show_text.setImageResource(bgShowText[currentFlipOverMode]);
        }
    }

    @Override
    protected void onDestroy() {
        // The client is unregistered and unbound before the activity tears down. Pending hide and
        // orientation messages are dropped so the handler does not act on a destroyed screen.
        doUnbindService();

        super.onDestroy();
        unregisterReceiver(paySuccessReceiver);
        mHandler.removeCallbacksAndMessages(null);

        deleteJsonFile();
    }

     //当不能获取到图片资源,但是取到了缓存的json数据时，删除json文件
    private void deleteJsonFile(){
        // The three paths are computed on the main thread. Only the file-existence checks and the
        // delete run on the worker thread.
        final String imageFileDir = BookUtil.getPictureBookSourcePath(this,publishingId,bookId, "image");
        final String audioFileDir = BookUtil.getPictureBookSourcePath(this,publishingId,bookId, "audio");
        final String jsonFile = BookUtil.getPictureBookSourcePath(this,publishingId,bookId, "json") + File.separator + bookId + ".json";


        new Thread(){
            @Override
            public void run() {
                super.run();
                // The cached JSON is deleted only when neither the image nor the audio directory
                // exists. Any downloaded content keeps it.
                if(!new File(imageFileDir).exists() && !new File(audioFileDir).exists()){//都没有下载
                    if(new File(jsonFile).exists()){//json文件存在，则删除
                        new File(jsonFile).delete();
                    }
                }
            }
        }.start();

    }

    /**
     * Fresh launches read the intent extras. Recreated instances read the keys written by
     * onSaveInstanceState.
     */
    private void initializeActivity(Bundle bundle){
        if(bundle == null){
            bookId = getIntent().getStringExtra("com.solvolin.INTENT_PARAM__BOOK_ID");
            publishingId = getIntent().getStringExtra("com.solvolin.INTENT_PARAM_PUBLISHING_ID");
        } else {
            bookId = bundle.getString("com.solvolin.INSTANCE_STATE_PARAM_BOOK_ID");
            publishingId = bundle.getString("com.solvolin.INSTANCE_STATE_PARAM_BOOK_PUBLISHING");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same keys that initializeActivity reads back, so the book identity survives
        // process or configuration recreation.
        if(outState != null){
            outState.putString("com.solvolin.INSTANCE_STATE_PARAM_BOOK_ID",bookId);
            outState.putString("com.solvolin.INSTANCE_STATE_PARAM_BOOK_PUBLISHING",publishingId);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the component that getComponent hands to fragments through HasComponent.
     */
    private void initializeInjector() {
        this.goodPapaComponent = DaggerGoodPapaComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .goodPapaModule(new GoodPapaModule(bookId,publishingId))
                .build();
    }

    @Override
    public GoodPapaComponent getComponent() {
        return goodPapaComponent;
    }

    /**
     * Also cancels any pending auto-hide, since the panel is already gone.
     */
    private void hideControlPanel() {
        if(rl_control_panel.getVisibility() == View.VISIBLE){
            rl_control_panel.setVisibility(View.GONE);

            mHandler.removeMessages(WHAT_HIDE_CONTROL_PANEL);
        }
    }

    /**
     * Toggles the panel. Showing it arms a 3 s auto-hide, and hiding it leaves no timer because
     * the pending message was removed first.
     */
    @Override
    public void showControPanel() {
        mHandler.removeMessages(WHAT_HIDE_CONTROL_PANEL);
        if(rl_control_panel.getVisibility() == View.GONE){
            rl_control_panel.setVisibility(View.VISIBLE);

            mHandler.sendEmptyMessageDelayed(WHAT_HIDE_CONTROL_PANEL,DEFAULT_DELAY_TIME);
        }else{
            rl_control_panel.setVisibility(View.GONE);
        }
    }

    @Override
    public void initFlipOverMode(int flipOverMode) {
        if(flipOverMode <= bgFlipOver.length){
            iv_flip_over.setImageResource(bgFlipOver[flipOverMode]);
            C.setPreference(PREF_KEY_FLIP_OVER_MODE,flipOverMode);
        }
    }

    @Override
    public void showPageNumber(int currentPageNo, int count) {
        if(tv_index != null){
            // Shows the page number as "current/total", for example 3 and 12 give "3/12".
            tv_index.setText(currentPageNo + "/" + count);
        }
    }

    @Override
    public void showDownLoadStatus(BookDetailsModel bookDetailsModel) {
        if(bookDetailsModel != null){
            byte imageDownloadStatus = 0;//0未开始 1 下载中 2已结束 3 完成
            byte audioDownloadStatus = 0;//0未开始 1 下载中 2已结束 3 完成

            List<String> imageUrlList = new ArrayList<String>();
            if (bookDetailsModel.pagesList != null && !bookDetailsModel.pagesList.isEmpty()) {
                for (BookPageModel bookPageModel : bookDetailsModel.pagesList) {
                    if (!TextUtils.isEmpty(bookPageModel.imageUrl)) {
                        imageUrlList.add(bookPageModel.imageUrl);
                    }
                }
            }

            List<String> audioUrlList = new ArrayList<String>();
            if (bookDetailsModel.lessonModelList != null && !bookDetailsModel.lessonModelList.isEmpty()) {
                for (LessonModel lessonModel : bookDetailsModel.lessonModelList) {
                    if (!TextUtils.isEmpty(lessonModel.audioUrl)) {
                        audioUrlList.add(lessonModel.audioUrl);
                    }
                }
            }

            // If BookUtil reports the files as already present, that alone marks the book
            // complete. The per-URL downloader statuses are then only logged.
            boolean hasDownload = BookUtil.checkBookIsDownLoad(this,bookDetailsModel.publishingId,bookDetailsModel.bookId,imageUrlList,audioUrlList);

            if(!imageUrlList.isEmpty()){
                imageDownloadStatus = checkSourceDownloadStatus(imageUrlList,"image");
                L.d(TAG, "----imageDownloadStatus:" + imageDownloadStatus);
            }

            if(!audioUrlList.isEmpty()){
                audioDownloadStatus = checkSourceDownloadStatus(audioUrlList,"audio");
                L.d(TAG, "----audioDownloadStatus:" + audioDownloadStatus);
            }

            //根据文件下载路径判断
            if(hasDownload){
               bookIsDownLoad = true;
               showDownLoadComplete();
            }else if(!imageUrlList.isEmpty() && !audioUrlList.isEmpty()){
                if(imageDownloadStatus == 1 || audioDownloadStatus == 1){//有正在下载的
                    bookIsDownLoad = false;
                    showDownLoading();
                }else if(imageDownloadStatus == 2 && audioDownloadStatus == 2){//全部结束
                    bookIsDownLoad = true;
                    showDownLoadComplete();
                }else{
                    bookIsDownLoad = false;
                    showDownLoadable();;
                }
            }else if(!imageUrlList.isEmpty() && audioUrlList.isEmpty()){
                if(imageDownloadStatus == 1){
                    bookIsDownLoad = false;
                    showDownLoading();
                }else if(imageDownloadStatus == 2){
                    bookIsDownLoad = true;
                    showDownLoadComplete();
                }else{
                    bookIsDownLoad = false;
                    showDownLoadable();
                }
            }
        }
    }

    /**
     * Sums FileDownloader statuses for files saved under this book's type directory, named by the
     * last URL segment. Negative statuses count as finished, -3 as completed and -1 as error, 0 as
     * not started, and positive as in progress. For example, -3, -3, -1, -3 gives no progress, 3
     * completed and 4 finished, so the result is 2.
     */
    private byte checkSourceDownloadStatus(List<String> urlList,String type){
        int completedCount = 0;
        int errorCount = 0;
        int notStartCount = 0;
        int progressCount = 0;
        int realFinishCount = 0;

        for(final String sourceUrl : urlList){
            int index = sourceUrl.lastIndexOf("/");
            String fileName = sourceUrl.substring(index+1);
            File saveFile = new File(BookUtil.getPictureBookSourcePath(this, publishingId, bookId, type), fileName);
            byte status = FileDownloader.getImpl().getStatus(sourceUrl, saveFile.getAbsolutePath());

            L.d(TAG, type+"---下载状态--:" + status);
            if (status < 0) {
                realFinishCount++;
                if (status == -3){//下载完成
                   completedCount++;
                } else if(status == -1) { //下载错误
                    errorCount++;
                }
            } else if (status == 0){
                notStartCount++;
            }else {
                progressCount++;
            }
        }
        L.d(TAG, "下载结果--任务总数:" + urlList.size());
        L.d(TAG, "下载结果--完成数:" + completedCount);
        L.d(TAG, "下载结果--下载中:" + progressCount);
        L.d(TAG, "下载结果--错误数:" + errorCount);
        L.d(TAG, "下载结果--未开始数:" + notStartCount);

        // The order matters: any task in progress returns 1 before completion is checked. The
        // result is 3 only if every status was -3, 2 if every status is negative but at least one
        // is not -3, and 0 otherwise.
        if(progressCount <= urlList.size() && progressCount > 0){
            return (byte)1;
        } else if(completedCount == urlList.size()){
            return (byte)3;
        }else if(realFinishCount == urlList.size()){
            return (byte)2;
        }else{
            return (byte)0;
        }
    }

    @Override
    public void sendMessageToServiceInitData(BookDetailsModel bookDetailsModel) {
        if(bookDetailsModel != null){
            L.d(TAG,"---------sendMessageToServiceInitData");
            List<LessonModel> lessonModelList = bookDetailsModel.lessonModelList;
            if(lessonModelList != null && !lessonModelList.isEmpty()){
                List<MusicModel> musicModelList = new ArrayList<MusicModel>();

                for(LessonModel lessonModel : lessonModelList){
                    if(!TextUtils.isEmpty(lessonModel.audioUrl)){
                        MusicModel musicModel = new MusicModel();
                        musicModel.setUrl(lessonModel.audioUrl);
                        musicModel.setName(lessonModel.lessonTitle);
                        musicModelList.add(musicModel);
                    }
                }

                if(!musicModelList.isEmpty()){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("playing_activity_data_key",(Serializable)musicModelList);
                    // 初始化播放列表
                    sendMessageToService(65542,bundle);
                }
            }
        }
    }

    @Override
    public void playPageAudio(BookPageModel bookPageModel) {
        if(bookPageModel != null){
            this.bookPageModel = bookPageModel;
            L.d(TAG, "---playPageAudio:"+ bookPageModel.pageId + " |" + bookPageModel.beginTime + "<-->" + bookPageModel.endTime + " |" + bookPageModel.audioUrl);
            L.d(TAG, "---playPageAudio 书本是否下载:" + bookIsDownLoad);

            sendMessageToService(MediaPlayerService.MSG_PLAY_PAGE_AUDIO,bookPageModel);
        }
    }

    @Override
    public void cancelPlayAudio() {
        sendMessageToService(MediaPlayerService.MSG_PAUSE_PAGE_AUDIO,null);
    }


    @Override
    public void setOrientation(int orientation) {
        setRequestedOrientation(orientation);
        mHandler.sendEmptyMessageDelayed(WHAT_SET_ORIENTATION,DEFAULT_DELAY_TIME);
    }

    /**
     * Holds the activity weakly, so delayed messages do not keep a finished activity alive.
     * Messages that arrive after it is collected are ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> mActivity;

        public MyHandler(Activity activity){
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(mActivity.get() != null){
            switch (msg.what) {
                case WHAT_HIDE_CONTROL_PANEL:
                    if(mActivity.get() instanceof PictureBookActivity){
                        PictureBookActivity activity = (PictureBookActivity) mActivity.get();
                        activity.hideControlPanel();
                    }
                    break;
                case WHAT_SET_ORIENTATION:
                    if(mActivity.get() instanceof PictureBookActivity){
                        ((PictureBookActivity) mActivity.get()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Any tap cancels the pending auto-hide. Download and play re-arm it right away, and the two
     * mode popups re-arm it when they are dismissed.
     */
    @OnClick({R.id.iv_back,R.id.iv_download,R.id.iv_flip_over,R.id.iv_show_text,R.id.iv_play})
    public void onClick(View view){
        mHandler.removeMessages(WHAT_HIDE_CONTROL_PANEL);
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_download:
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
                // A purchase check comes first. Without the purchase the fragment fetches
                // purchasing info, and with it the download is started or paused.
                if(fragment instanceof PictureBookFragment){
                    boolean isHasPurchase = ((PictureBookFragment)fragment).checkUserBookAvailable(bookId, publishingId);
                    if(!isHasPurchase){
                       ((PictureBookFragment)fragment).getPurchasingInfo();
                    }else{
                        startOrPauseDownLoad();
                    }
            }
            mHandler.sendEmptyMessageDelayed(WHAT_HIDE_CONTROL_PANEL,DEFAULT_DELAY_TIME);
                break;
            case R.id.iv_flip_over:
                flipOverOptions(view);
                break;
            case R.id.iv_show_text:
                showTextOptions(view);
                break;
            case R.id.iv_play:
                playOrPause();
                mHandler.sendEmptyMessageDelayed(WHAT_HIDE_CONTROL_PANEL,DEFAULT_DELAY_TIME);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The launching intent is returned as the result with RESULT_OK before finishing.
        setResult(Activity.RESULT_OK, getIntent());
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key gets the same result-and-finish handling as onBackPressed, then the event
        // still goes to super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            setResult(Activity.RESULT_OK, getIntent());
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A finished book stops page audio and opens the download list. Otherwise the iv_download tag
     * picks start or pause, and on mobile data a dialog asks before starting.
     */
    private void startOrPauseDownLoad(){
       if(bookIsDownLoad){//下载完成
            cancelPlayAudio();
            navigator.navigateToDownLoadList(this);
        }else{//未下载完成
           boolean toStart = (boolean)iv_download.getTag();
           if(toStart){
               if(NetworkUtils.isMobileNetwork(getApplicationContext())){
                   AlertDialog.Builder builder = new AlertDialog.Builder(this);
                   builder.setMessage(getString(R.string.network_tips))
                           .setPositiveButton(getString(R.string.continue_to_download), new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int id) {
                                   startDownLoad();
                                   dialog.dismiss();
                               }
                           })
                           .setNegativeButton(getString(R.string.title_btn_cancel), new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int id) {
                                   dialog.dismiss();
                               }
                           })
                           .create()
                           .show();
               }else{
                   startDownLoad();
               }
           }else{
               pauseDownLoad();
           }
       }
    }

    private void startDownLoad(){
        // The icon and tag switch to the downloading state only when at least one task was queued,
        // so a false result leaves the button ready to start.
        boolean isSuccess = startDownLoadSource();
        if(isSuccess){
            showToast(getString(R.string.title_btn_status_download));
            if(iv_download != null){
                iv_download.setImageResource(R.drawable.top_downloading);
                iv_download.setTag(false);
            }
        }
    }

    private void pauseDownLoad(){
        // Pauses every task of the current listener. The tag goes back to true so the next tap
        // restarts the queue.
        FileDownloader.getImpl().pause(downloadListener);
        showToast(getString(R.string.stop_download));
        if(iv_download != null){
            iv_download.setImageResource(R.drawable.top_download);
            iv_download.setTag(true);
        }
    }

    //翻页模式
    private void flipOverOptions(View view) {
        // Lists the flip modes in a popup, preselecting the saved one. A selection updates the
        // icon and preference, which UIIncomingHandler reads at the end of each page's audio.
        final PopupWindow popupWindow = new PopupWindow(this);
        final View popupView = LayoutInflater.from(this).inflate(R.layout.mode_play_layout,null);

        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.rv_play_mode);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

       //最后一次保存的模式
        int lastPosition  = C.getPreference(PREF_KEY_FLIP_OVER_MODE,FLIP_OVER_MODE_DEFAULT);
        FlipOverModeAdapter adapter = new FlipOverModeAdapter(this,lastPosition);
        adapter.setOnModeSelectedListener(new FlipOverModeAdapter.OnModeSelectedListener() {
            @Override
            public void onModeSelected(int pos) {
                final ImageView ivPlayModeButton = (ImageView) findViewById(R.id.iv_flip_over);
                ivPlayModeButton.setImageResource(bgFlipOver[pos]);
                C.setPreference(PREF_KEY_FLIP_OVER_MODE,pos);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置好参数之后再show
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        // The window is dimmed to half alpha while the popup is open. The dismiss listener sets it
        // back to 1 and re-arms the auto-hide.
        backgroundAlpha(0.5f);//设置屏幕透明度
        popupWindow.showAsDropDown(view, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                mHandler.sendEmptyMessageDelayed(WHAT_HIDE_CONTROL_PANEL,DEFAULT_DELAY_TIME);
                backgroundAlpha(1f);//恢复屏幕透明度

            }
        });
    }

    //播放或暂停
    private void playOrPause(){
        // Sends the play/pause request with the current page and a fixed arg1. arg1 is set only
        // because the page is non-null.
        sendMessageToService(65537, bookPageModel, 262145);
    }

    //显示模式
    private void showTextOptions(View view) {
        // Same popup flow as the flip modes, but a selection also asks the fragment to redraw the
        // translation under the new setting.
        final PopupWindow popupWindow = new PopupWindow(this);
        final View popupView = LayoutInflater.from(this).inflate(R.layout.mode_play_layout,null);

        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.rv_play_mode);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        //最后一次保存的模式
        int lastPosition  = C.getPreference(PREF_KEY_SHOW_TEXT_MODE,SHOW_TEXT_MODE_DEFAULT);
        ShowTextModeAdapter adapter = new ShowTextModeAdapter(this,lastPosition);
        adapter.setOnModeSelectedListener(new ShowTextModeAdapter.OnModeSelectedListener() {
            @Override
            public void onModeSelected(int pos) {
                final ImageView ivPlayModeButton = (ImageView) findViewById(R.id.iv_show_text);
                ivPlayModeButton.setImageResource(bgShowText[pos]);
                C.setPreference(PREF_KEY_SHOW_TEXT_MODE, pos);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
                if(fragment instanceof PictureBookFragment){
                    ((PictureBookFragment)fragment).showContentTranslattion();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置好参数之后再show
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        backgroundAlpha(0.5f);//设置屏幕透明度
        popupWindow.showAsDropDown(view, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                mHandler.sendEmptyMessageDelayed(WHAT_HIDE_CONTROL_PANEL,DEFAULT_DELAY_TIME);
                backgroundAlpha(1f);//恢复屏幕透明度

            }
        });
    }

    /**
     * 此方法用于改变屏幕透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;// 0.0-1.0
        getWindow().setAttributes(lp);
    }

    private boolean startDownLoadSource(){
        // All counters are cleared before each run, so checkEndAll compares only this run's
        // callbacks.
        overTaskCount = 0;
        taskCount = 0;
        errorTaskCount = 0;
        completedReusedCount = 0;
        completedDownloadingCount = 0;

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);

        if(fragment instanceof PictureBookFragment){
            BookDetailsModel bookDetailsModel = ((PictureBookFragment) fragment).getBookDetailsModel();
            if(bookDetailsModel == null){
                return false;
            }
            List<BookPageModel> pagesList = bookDetailsModel.pagesList;
            List<LessonModel> lessonModelList = bookDetailsModel.lessonModelList;

            // Keys are URLs, so a URL that appears on several pages or lessons becomes one task.
            // The per-item taskCount increments are therefore replaced by the map size. For
            // example, 10 page images with 2 repeats plus 3 audio files give 11 tasks, not 13.
            Map<String,String> URLS = new HashMap<String,String>();
            if(pagesList != null && !pagesList.isEmpty()){
                for(BookPageModel bookPageModel : pagesList){
                    if(!TextUtils.isEmpty(bookPageModel.imageUrl)){
                        URLS.put(bookPageModel.imageUrl, SOURCE_TYPE_IMAGE);
                        taskCount++;
                    }
                }
            }

            if(lessonModelList != null && !lessonModelList.isEmpty()){
                for(LessonModel lessonModel :lessonModelList){
                    if(!TextUtils.isEmpty(lessonModel.audioUrl)){
                        URLS.put(lessonModel.audioUrl, SOURCE_TYPE_AUDIO);
                        taskCount++;
                    }
                }
            }

            taskCount = URLS.size();
            if(URLS.size() <= 0){
                return false;
            }

            // A fresh listener per run, so callbacks still arriving for tasks of an older run fail
            // the listener check.
            downloadListener = createLis();
            FileDownloader.enableAvoidDropFrame();

            final List<BaseDownloadTask> tasks = new ArrayList<BaseDownloadTask>();
            int i = 0;
            for (Map.Entry<String, String> url : URLS.entrySet()) {
                File fileName = null;
                int index = url.getKey().lastIndexOf("/");
                String name = url.getKey().substring(index + 1);
                // Every map value is one of the two source types, so fileName is always set. Files
                // go into the image or audio directory under their last URL segment.
                if (url.getValue().equals(SOURCE_TYPE_IMAGE)) {
                    fileName = new File(BookUtil.getPictureBookSourcePath(this, publishingId, bookId, "image"), name);
                } else if(url.getValue().equals(SOURCE_TYPE_AUDIO)){
                    fileName = new File(BookUtil.getPictureBookSourcePath(this, publishingId, bookId, "audio"), name);
                }
                BaseDownloadTask task = FileDownloader.getImpl().create(url.getKey()).setPath(fileName.getAbsolutePath());
                // Tags number the tasks from 1 in map iteration order.
                tasks.add(task.setTag(++i));
            }
            // Tasks run one after another with two automatic retries each. Per-task progress
            // callbacks are turned off because only end states feed the counters.
            new FileDownloadQueueSet(downloadListener)
                    .disableCallbackProgressTimes() // 由于是队列任务, 这里是我们假设了现在不需要每个任务都回调`FileDownloadListener#progress`, 我们只关系每个任务是否完成, 所以这里这样设置可以很有效的减少ANR的可能.
                    .setAutoRetryTimes(2) // 所有任务在下载失败的时候都自动重试2次
                    .downloadSequentially(tasks) // 设置顺序下载
                    .start();
        }

        return true;
    }

    private FileDownloadListener createLis() {
        return new FileDownloadListener() {

            @Override
            protected void pending(final BaseDownloadTask task, final int soFarBytes,
                                   final int totalBytes) {
                // Pending, connected, progress, blockComplete and retry only log. Completed,
                // error, warn and paused advance the end-state count.
                if(task.getListener() == downloadListener){
                    L.d(TAG, "download pending--" + task.getId() + " | " + totalBytes + " | " + soFarBytes);
                }
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                if(task.getListener() == downloadListener){
                    L.d(TAG, "download connected--" + task.getId() + " | " + etag);

                }
            }

            @Override
            protected void progress(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                if(task.getListener() == downloadListener){
                    L.d(TAG, "download progress--" + task.getId() + " | " + totalBytes + " | " + soFarBytes);
                }
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
                if(task.getListener() == downloadListener){
                    L.d(TAG, "download blockComplete--" + task.getId());
                }
            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                //下载重试
                super.retry(task, ex, retryingTimes, soFarBytes);
                if(task.getListener() == downloadListener){
                    L.d(TAG, "download retry--" + task.getId());
                }
            }

            @Override
            protected void completed(final BaseDownloadTask task) {
                if(task.getListener() == downloadListener){
                    L.d(TAG, "download completed--" + task.getId());
                    // Files the downloader reused from disk still count as success, tracked apart
                    // from fresh downloads.
                    if(task.isReusedOldFile()){
                        completedReusedCount++;
                    }else{
                        completedDownloadingCount++;
                    }
                    overTaskCount++;
                    checkEndAll();
                }
            }

            @Override
            protected void paused(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                //下载暂停
                if(task.getListener() == downloadListener){
                    L.d(TAG, "download paused--" + task.getId() + " | " + totalBytes + " | " + soFarBytes);
                    // A pause counts as an end state but does not call checkEndAll, so no
                    // completion or failure toast comes from pausing.
                    overTaskCount++;
                }
            }

            @Override
            protected void error(final BaseDownloadTask task, final Throwable e) {
                //下载错误
                if(task.getListener() == downloadListener){
                    L.d(TAG, "download error--" + task.getId() + " | " + e.getMessage());
                    errorTaskCount++;
                    overTaskCount++;
                    checkEndAll();
                }
            }

            @Override
            protected void warn(final BaseDownloadTask task) {
                if(task.getListener() == downloadListener){
                    L.d(TAG, "download warn--" + task.getId());
                    overTaskCount++;
                    checkEndAll();
                }
            }
        };
    }

    /**
     * Runs after each completed, error or warn callback. For example, with taskCount 5, four
     * completions and one error, overTaskCount reaches 5 while successes are 4, so the run ends as
     * a partial failure reporting 1 error.
     */
    private void checkEndAll(){
     L.d(TAG,"---checkEndAll 任务总数:" + taskCount);
     L.d(TAG,"---checkEndAll 已执行任务:" + overTaskCount);
     L.d(TAG,"---checkEndAll 错误的任务:" + errorTaskCount);
     L.d(TAG,"---checkEndAll 相同的任务:" + completedReusedCount);
     L.d(TAG,"---checkEndAll 完成的任务:" + completedDownloadingCount);

     final boolean isEndAll = overTaskCount >= taskCount;
     final boolean isSuccesAll = (completedReusedCount + completedDownloadingCount)  >= taskCount;

        if(isEndAll){
            // Once the run ends the tag goes back to "start", so a failed book can be retried with
            // one tap.
            if(iv_download != null){
                iv_download.setTag(true);
            }

            if (isSuccesAll) {//所有都成功
                HintSound.testRightSound(this);
                bookIsDownLoad = true;
                showToast(getString(R.string.download_complete));
                showDownLoadComplete();
            } else {//部分失败
                HintSound.testWrongSound(this);
                bookIsDownLoad = false;
                showToast(String.format(getString(R.string.download_failure_number), errorTaskCount));
                showDownLoadable();
            }
        }
    }

    private void showDownLoading(){
        if(iv_download != null){
            iv_download.setImageResource(R.drawable.top_downloading);
        }
    }

    private void showDownLoadable(){
        if(iv_download != null){
            iv_download.setImageResource(R.drawable.top_download);
        }
    }

    private void showDownLoadComplete(){
        if(iv_download != null){
            iv_download.setImageResource(R.drawable.top_downloaded);
        }
    }

    /**
     * Passes the purchase to the hosting fragment when it is a PictureBookFragment, and records
     * the purchase statistic whatever fragment is present.
     */
    private BroadcastReceiver paySuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
            if (fragment instanceof PictureBookFragment) {
               ((PictureBookFragment)fragment).paySuccess();
            }
            Statistic.buyPictureBook(PictureBookActivity.this);
        }
    };

    /**
     * Receives the service's replies on the main thread through the weakly held activity. At the
     * end of a page's audio, auto mode advances to the next page and manual mode shows the play
     * icon.
     */
    private static class UIIncomingHandler extends Handler {
        WeakReference<Activity> mActivity;

        UIIncomingHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = mActivity.get();
            if (activity != null && activity instanceof PictureBookActivity) {
                PictureBookActivity pictureBookActivity = (PictureBookActivity) activity;

                switch (msg.what) {
                    case MediaPlayerService.MSG_ON_PLAYER_START: //开始播放
                        L.d(TAG,"---player start");
                        pictureBookActivity.showPauseButton();
                        break;
                    case MediaPlayerService.MSG_ON_PLAYER_PAUSE:
                        pictureBookActivity.showPlayButton();
                        break;
                    case MediaPlayerService.MSG_ON_PAGE_AUDIO_END: //播放结束
                        L.d(TAG,"---player end");
                        int currentFlipOverMode = C.getPreference(PREF_KEY_FLIP_OVER_MODE, FLIP_OVER_MODE_DEFAULT);
                        // Auto mode is compared through FLIP_OVER_MODE_DEFAULT, which equals
                        // FLIP_OVER_AUTO.
                        if(currentFlipOverMode == FLIP_OVER_MODE_DEFAULT){
                            pictureBookActivity.playNextAudioAndFlipOver();
                        }else if(currentFlipOverMode == FLIP_OVER_MANUAL){//手动的时候，没有下一个
                            pictureBookActivity.showPlayButton();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        // Replaces the local messenger with the service's, registers this activity's messenger as
        // replyTo, then replays the last page so audio can start once the connection exists.
        public void onServiceConnected(ComponentName className, IBinder service) {
            // This is called when the connection with the service has been
            // established; talk to the service through a Messenger.
            mService = new Messenger(service);

            try {
                Message msg = Message.obtain(null, MediaPlayerService.MSG_REGISTER_CLIENT);
                msg.replyTo = messenger;
                mService.send(msg);
            } catch (RemoteException e) {
                // In this case the service has crashed before we could even do anything with it
                e.printStackTrace();
            }

            // set a flag that we are bound to the service
            mBound = true;
            L.d(TAG,"service bound");

            sayHello();

            playPageAudio(bookPageModel);
        }

        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected.
            mService = null;

            // set a flag that we are NOT bound from the service
            mBound = false;
            L.d(TAG,"service unbound");
        }
    };

    /**
     * Sends a greeting to the service only while bound. A failed send is just printed.
     */
    public void sayHello() {
        if (!mBound)
            return;
        // Create and send a message to the service, using a supported 'what' value

        Message msg = Message.obtain(null, MediaPlayerService.MSG_SAY_HELLO, 0, 0);
        try {
            mService.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * mBound is set as soon as bindService is called, before onServiceConnected runs, so
     * doUnbindService can pair with it even if the connection never arrives.
     */
    void doBindService() {
        Intent intent = new Intent(getApplicationContext(),MediaPlayerService.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        mBound = true;
    }

    void doUnbindService() {
        // The service gets an unregister message with the same replyTo used at registration, then
        // the binding is released and the flag cleared.
        if (mBound) {
            // Detach our existing connection.
            if (mService != null) {
                try {
                    Message msg = Message.obtain(null, MediaPlayerService.MSG_UNREGISTER_CLIENT);
                    msg.replyTo = messenger;
                    mService.send(msg);
                } catch (RemoteException e) {
                    // There is nothing special we need to do if the service has crashed.
                }
            }

            unbindService(mConnection);
            mBound = false;
        }
    }

    /**
     * Sends a message only while bound with a messenger. arg1 is set only when an object is
     * attached and value is positive. The two-argument overload passes -1, so its arg1 stays 0.
     * Replies always come back to uiIncomingHandler.
     */
    private void sendMessageToService(int type,Object object,int value){
        if(mBound && mService != null){
            try {
                final Message msg = Message.obtain(null, type);
                if(object != null){
                    msg.obj = object;
                    if(value > 0){
                        msg.arg1 = value;
                    }
                }
                msg.replyTo = messenger;
                mService.send(msg);
            } catch (RemoteException e) {              // In this case the service has crashed before we could even do anything with it
                e.printStackTrace();
            }
        }
    }

    private void sendMessageToService(int type,Object object){
        sendMessageToService(type,object,-1);
    }

    /**
     * The play tag mirrors the icon, false while the pause icon shows and true while the play icon
     * shows.
     */
    private void showPauseButton(){
        if(iv_play != null){
            iv_play.setImageResource(R.drawable.detail_pause);
            iv_play.setTag(false);
        }
    }

    private void showPlayButton(){
        if(iv_play != null){
            iv_play.setImageResource(R.drawable.detail_play);
            iv_play.setTag(true);
        }
    }

    /**
     * The fragment reports whether there was a next page. On the last page the play icon is
     * restored because playback stops there.
     */
    private void playNextAudioAndFlipOver(){
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if(fragment instanceof PictureBookFragment){
           boolean isHasNext = ((PictureBookFragment)fragment).playNextAudioAndFlipOver();
            if(!isHasNext){//最后一页
                showPlayButton();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
