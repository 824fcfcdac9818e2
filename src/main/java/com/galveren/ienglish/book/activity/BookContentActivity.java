/*
 * Runs a paged textbook reader. onCreate reads the intent extras, restores the reading settings
 * from ACache and asks CoreService for the book list. The heavier setup waits until
 * onUseModuleString: it builds file paths, wires the views, parses book.xml and units.xml and
 * attaches the BookPagerAdapter. Toolbar taps change the public static readMode and tell the
 * current fragment to update. Playback events arrive through onMenuAction, which moves or locks
 * the pager. System codes arrive through onMessage and drive purchase checks and dialogs. Every
 * exit passes through tryExit and saveAndFinish, which save the page and settings.
 */
package com.galveren.ienglish.book.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galveren.flippedjxb.activity.DownloadByModuleActivity;
import com.galveren.flippedjxb.dialog.AlertDialog;
import com.galveren.flippedjxb.dialog.DownloadDialog;
import com.galveren.flippedjxb.dialog.LoadingDialog;
import com.galveren.flippedjxb.sdk.FlippedJxbRecordTime;
import com.galveren.flippedjxb.sdk.Help.FlippedConstans;
import com.galveren.flippedjxb.sdk.Help.MediaPlayerHelp;
import com.galveren.flippedjxb.sdk.Listener.PhoneAuthListener;
import com.galveren.flippedjxb.sdk.Listener.PhoneBingListener;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.crypto.CoreService;
import com.galveren.flippedjxb.sdk.data.BookInfoState;
import com.galveren.flippedjxb.sdk.data.PayState;
import com.galveren.flippedjxb.utils.ACache;
import com.galveren.flippedjxb.utils.FileUtil;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.flippedjxb.utils.NetUtils;
import com.galveren.ienglish.book.R;
import com.galveren.ienglish.book.adapter.BookPagerAdapter;
import com.galveren.ienglish.book.bean.bookinfo.BookInfo;
import com.galveren.ienglish.book.bean.bookinfo.ModuleEntity;
import com.galveren.ienglish.book.config.SpeechReadConfig;
import com.galveren.ienglish.book.event.PlayState;
import com.galveren.ienglish.book.listener.BookActionCallback;
import com.galveren.ienglish.book.menu.UnitSelectPopup;
import com.galveren.ienglish.book.module.BookXmlParser;
import com.galveren.ienglish.book.module.UnitListParser;
import com.galveren.ienglish.book.view.HackyViewPager;
import com.galveren.ienglish.book.view.MoveRelative;
import com.galveren.ienglish.book.view.MusicRelaitive;
import com.galveren.ienglish.book.view.SpeechChooseRelative;
import com.galveren.ienglish.book.view.SpeechRelative;
import com.galveren.ienglish.book.view.YuanWenRelaitive;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements many listener interfaces so that one instance can be handed to CoreService calls, to
 * speechView, to yuanWenView and to the context menu. Their callbacks all meet in this class's
 * shared fields and dialogs.
 */
public class BookContentActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, PhoneAuthListener, PhoneBingListener, SystemListener, BookActionCallback, SpeechRelative.SpeechListener, OnMenuItemClickListener {

    /**
     * 标记当前阅读模式
     */
    public static BookInfoState readMode;
    /**
     * Reset to false on every onCreate, because a static value outlives the previous activity
     * instance.
     */
    public static boolean loginFlag;
    /**
     * Set from each 8006 message in onMessage. It decides whether confirmUpdate and the menu
     * download go straight to a download or first run the purchase check in onDownloadNeeded.
     */
    public static boolean purchased;
    private ImageView translateImage;
    private ImageView wordImage;
    private ImageView languageImage;
    private TextView speechText;
    private TextView translateText;
    private TextView wordText;
    private TextView languageText;
    /**
     * 主界面书籍阅读Fragment
     */
    BookPagerAdapter pagerAdapter;
    /**
     * 主界面书籍显示viewpager
     */
    HackyViewPager pager;
    /**
     * 音频播放界面
     */
    private MusicRelaitive musicView;
    private RelativeLayout headLayout;
    /**
     * 连点配置
     */
    public static SpeechReadConfig speechSettings;
    /**
     * 界面一:显示页码，点击小问号
     */
    LinearLayout jumpLayoutZero;
    /**
     * 界面二:跳页查询
     */
    LinearLayout jumpLayoutOne;
    /**
     * 跳页界面 输入框
     */
    EditText pageInput;
    /**
     * 跳页界面 确认 按钮
     */
    private Button confirmPageButton;

    /**
     * Wired in initPageJump together with the confirm button and the page input.
     */
    private Button cancelPageButton;
    /**
     * 跳页界面 页数 TextView
     */
    private TextView pageIndexText;

    /**
     * 课本最新版本 需要立刻更新通知
     */
    Button updateButton;


    /**
     * 主界面底部语音播放,设置按钮
     */
    private ImageView speechImage;
    /**
     * 连点界面
     */
    SpeechRelative speechView;
    SpeechChooseRelative speechChooseView;

    /**
     * 当前显示页码
     */
    private int currentPage;


    /**
     * Falls back to OPENBOOK_TYPE.FULL when the intent has no "type" extra.
     */
    public static String openType;

    /**
     * True once the pager reports drag state 1. onMenuAction clears it before its own page jumps,
     * so onPageScrolled stops continuous playback only for drags by the user.
     */
    private boolean userSwiped;

    /**
     * Starts empty on each onCreate. loadBook replaces it only when bookExt.xml has content and
     * parses without an exception.
     */
    public static  List<String> bookExtList;
    /**
     * 目录弹窗adpter
     */
    UnitSelectPopup.UnitAdapter catalogAdapter;
    /**
     * 目录弹窗
     */
    UnitSelectPopup catalogView;
    /**
     * 目录数据
     */
    private ArrayList<String> catalogList;
    /**
     * Loaded in showCatalog from catalog level 2 and stored, but not passed to the popup.
     */
    ArrayList<String> unitList;
    private ArrayList<String> sectionList;
    /**
     * Passed to the catalog popup as its initial selected row.
     */
    int catalogPosition = 0;
    /**
     * 当前书籍根目录
     */
    private String bookDirPath;
    /**
     * Both XML paths are built in loadBook under bookDirPath and read in parseBook.
     */
    private String bookXmlPath;
    private String unitsXmlPath;
    /**
     * ACache：用于书本数据缓存 book 数据获取
     */
    ACache cache;
    private String sunGuide;
    private Thread workerThread;
    /**
     * 界面更新用意，工具类
     */
    FrameLayout rootLayout;


    /**
     * Assigned in initMenu. parseBook uses it for the pager adapter and onClick uses it to look up
     * the menu fragment, so initViews must run before either of them.
     */
    private FragmentManager fragmentManager;
    private ContextMenuDialogFragment menuDialog;
    private List<MenuObject> menuObjects;
    //课本数据
    BookInfo bookInfo;
    /**
     * Filled from units.xml in parseBook and handed to the BookPagerAdapter.
     */
    private List<ModuleEntity> moduleEntities;

    /**
     * 存储module 和module 要素
     */
    private Map<String, String> moduleStrings = new HashMap<>();

    /**
     * 原文对话框
     */
    private YuanWenRelaitive yuanWenView;
    /**
     * 点读原文放置原文的父布局
     */
    private RelativeLayout picContainer;
    /**
     * 点读翻译显示
     */
    private MoveRelative translateView;

    /**
     * Shown in onCreate and dismissed in onUseModuleString, so it covers the wait for the book
     * list request.
     */
    private LoadingDialog loadingDialog;
    /**
     * 全局书名，全局单元名
     */
    String bookId;

    /**
     * Set by openSpeech before any download starts, so that downloadModule can use it as the name
     * and title of the DownloadDialog.
     */
    String moduleName;
    /**
     * Spinner shown while onDownloadNeeded waits for the purchase result. The 8006 branch of
     * onMessage dismisses it.
     */
    private ProgressDialog downloadProgress;
    /**
     * Never reassigned in this class, so tryExit shows its download warning whenever the user is
     * logged in and the flag argument is false.
     */
    private boolean confirmExitWhenDownloading = true;
    /**
     * Taken from the "ser" intent extra and written back through saveSerializable in onDestroy.
     */
    Serializable bookSerial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ienglish_bookcontent);
        // The bookID extra is required later: loadBook, showCatalog and the download paths all use
        // it, and the path code removes its last two characters.
        bookId = getIntent().getStringExtra("bookID");
        bookSerial = getIntent().getSerializableExtra("ser");
        openType = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(openType)) {
            openType = FlippedConstans.OPENBOOK_TYPE.FULL.toString();
        }
        cache = ACache.get(this);
        if ("normal".equals("henan")) {
            readMode = BookInfoState.NONE;
        } else {
            readMode = BookInfoState.CONCATEREADE;
        }

        // Reset here because static fields keep the values of an earlier reader session in the
        // same process.
        loginFlag = false;
        purchased = false;
        bookExtList = new ArrayList<>();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // Registers syncReceiver for the SYSTEM_MESSAGE action. saveAndFinish or onDestroy
        // unregisters it, whichever runs first.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galveren.flippedjxb.SYSTEM_MESSAGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, filter);
        // Cleared so that tryExit works again; onDestroy sets the flag back to true.
        destroyed = false;

        // Restores the settings that saveAndFinish stored under "speech". When nothing is cached,
        // new settings start with a 0 second interval and 1 repeat.
        speechSettings = (SpeechReadConfig) cache.getAsObject("speech");
        if (speechSettings == null) {
            speechSettings = new SpeechReadConfig();
            speechSettings.setIntervalSeconds(0);
            speechSettings.setRepeatTimes(1);
        }
        // The cached play mode and single flag are always overwritten, so a restored session never
        // starts inside repeat or single mode.
        speechSettings.setPlayMode(PlayState.UNNORMAL.getCode());
        speechSettings.setSingle(false);
        // The activity is passed both as context and as listener. The rest of setup, through
        // loadBook, runs from onUseModuleString rather than here.
        SDKClient.getService(CoreService.class).requestBookList(this, bookId, this);
        // Paired with FlippedJxbRecordTime.onPause in onDestroy, whose return value is broadcast
        // there as "spendTime".
        FlippedJxbRecordTime.onResume();
    }


    @Override
    protected void onDestroy() {
        // Sends two local broadcasts carrying bookID: first the spend time reading, then the
        // finish notice.
        Intent intentTime = new Intent();
        intentTime.setAction("com.galveren.flippedjxb.SPEND_TIME");
        intentTime.putExtra("spendTime", FlippedJxbRecordTime.onPause());
        intentTime.putExtra("bookID", bookId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentTime);
        Intent intent = new Intent();
        intent.setAction("com.galveren.flippedjxb.ACTIVITY_FINISH");
        intent.putExtra("bookID", bookId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        SDKClient.getService(CoreService.class).saveSerializable(this, bookId, bookSerial);
        // saveAndFinish may already have unregistered the receiver and set it to null. The null
        // check prevents a second unregister.
        if (syncReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
            syncReceiver = null;
        }
        MediaPlayerHelp.stop();
        super.onDestroy();
        // Set after super.onDestroy. Any later tryExit call then does nothing.
        destroyed = true;
    }

    /**
     * Guards tryExit against running after onDestroy.
     */
    boolean destroyed = false;

    /**
     * 获取当前书的书本根路径
     */
    private void loadBook() {
        // Builds host + encoded "bookDown" + separator + encoded bookId without its last two
        // characters + separator. A seven character bookId therefore contributes its first five
        // characters. A bookId shorter than two characters makes substring throw.
        bookDirPath = SDKClient.getService(CoreService.class).getHost() + SDKClient.getService(CoreService.class).encodeName32("bookDown") + File.separator + SDKClient.getService(CoreService.class).encodeName32(bookId.substring(0, bookId.length() - 2)) + File.separator;
        bookXmlPath = bookDirPath + SDKClient.getService(CoreService.class).encodeName32("book.xml");
        unitsXmlPath = bookDirPath + SDKClient.getService(CoreService.class).encodeName32("units.xml");
        // initViews must come before parseBook, because parseBook needs pager, fragmentManager and
        // the page views to exist.
        initViews();
        // The value returned here becomes the pager position the book opens at.
        currentPage = SDKClient.getService(CoreService.class).getRemainingQuota(this, bookId);
        // bookExt.xml is optional. An empty read skips parsing, and a parse exception is
        // swallowed, leaving bookExtList as it was.
        String json = FileUtil.readFile(bookDirPath + SDKClient.getService(CoreService.class).encodeName32("bookExt.xml"));
        if (!TextUtils.isEmpty(json)) {
            try {
                bookExtList = BookXmlParser.parseMusicVideos(SDKClient.getService(CoreService.class).fetchJson(json));
            } catch (Exception e) {

            }
        }
        parseBook();
    }

    final void parseBook() {
        // A read or parse failure in either file shows the damaged-book dialog and returns before
        // the adapter is created. pagerAdapter then stays null, which is why several callers check
        // it first.
        try {
            String bookInfoJson = SDKClient.getService(CoreService.class).fetchJson(FileUtil.readFile(bookXmlPath));
            bookInfo = BookXmlParser.parseBookInfo(bookInfoJson);
            String moduleEntitiesJson = SDKClient.getService(CoreService.class).fetchJson(FileUtil.readFile(unitsXmlPath));
            moduleEntities = BookXmlParser.parseModules(moduleEntitiesJson);
        } catch (Exception e) {
            if (alertDialog != null && alertDialog.isShowing()){

                alertDialog.dismiss();

            }

            alertDialog = new AlertDialog(this).builder()
                    .setMsg("文件破损，可能是第三方软件误删造成，需要重新下载。确定重新下载本书吗？")
                    .setCancelable(false)
                    .setPositiveButton("重新下载", new DownloadClickListener(this))
                    .setNegativeButton("取消", new DamagedBookCancelClickListener(this));
            alertDialog.show();
            return;
        }

        // moduleStrings is the map received in onUseModuleString, and bookId is passed for two
        // adapter parameters.
        pagerAdapter = new BookPagerAdapter(fragmentManager, moduleEntities, bookInfo, bookId, bookId, moduleStrings);
        pager.setAdapter(pagerAdapter);
        // The initial position is set before the page listener is attached, so onPageSelected does
        // not fire for it. initPageJump writes the first page text instead.
        pager.setCurrentItem(currentPage);
        pager.setOnPageChangeListener(this);
        initPageJump();

    }

    private void initViews() {
        // The window content frame. showGuide adds its full screen overlay here, on top of the
        // layout.
        rootLayout = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        pager = (HackyViewPager) findViewById(R.id.id_viewpager);
        jumpLayoutOne = (LinearLayout) findViewById(R.id.ll_tiaozhuan_1);
        jumpLayoutZero = (LinearLayout) findViewById(R.id.ll_tiaozhuan_0);
        pageIndexText = (TextView) findViewById(R.id.tv_page);
        pageInput = (EditText) findViewById(R.id.et_page);
        confirmPageButton = (Button) findViewById(R.id.btn_true);
        cancelPageButton = (Button) findViewById(R.id.btn_false);
        updateButton = (Button) findViewById(R.id.update_bn);
        musicView = (MusicRelaitive) findViewById(R.id.listen_music);
        headLayout = (RelativeLayout) findViewById(R.id.head_top);

        speechView = (SpeechRelative)
                findViewById(R.id.speech_read);
        speechChooseView = (SpeechChooseRelative) findViewById(R.id.speech_choose);
        speechChooseView.setListener(new SpeechCloseListener(this));
        findViewById(R.id.debug_logo).setVisibility(View.GONE);
        // Each toolbar tab and button registered from here on is handled in onClick.
        findViewById(R.id.fy_layout).setOnClickListener(this);

        findViewById(R.id.ch_layout).setOnClickListener(this);
        findViewById(R.id.speech_layout).setOnClickListener(this);
        LinearLayout yyzsParent = (LinearLayout) findViewById(R.id.yyzs_layout);
        yyzsParent.setOnClickListener(this);
        speechView.setListener(this);
        // speechView reports both its actions and its updates back to this activity.
        speechView.setUpdateListener(this);
        findViewById(R.id.fyyl_img).setOnClickListener(this);
        findViewById(R.id.back_shelf).setOnClickListener(this);
        findViewById(R.id.activity_bookcontent_more).setOnClickListener(this);
        updateButton.setOnClickListener(this);
        speechImage = (ImageView) findViewById(R.id.speech_img);
        translateImage = (ImageView) findViewById(R.id.fy_img);
        wordImage = (ImageView) findViewById(R.id.ch_img);
        languageImage = (ImageView) findViewById(R.id.yyzs_img);
        speechText = (TextView) findViewById(R.id.speech_text);
        translateText = (TextView) findViewById(R.id.fy_text);
        wordText = (TextView) findViewById(R.id.ch_text);
        languageText = (TextView) findViewById(R.id.yyzs_text);
        // The continuous reading tab starts selected with the header hidden. The other modes show
        // the header when they are chosen.
        speechImage.setSelected(true);
        speechText.setSelected(true);
        headLayout.setVisibility(View.INVISIBLE);
        // This is a substring match anywhere in bookId, so any id containing "1l" or "3l" hides
        // the tab.
        if (bookId.contains("1l") || bookId.contains("3l")) {
            // 屏蔽语言转述模式
            yyzsParent.setVisibility(View.GONE);
        }
        sunGuide = cache.getAsString("guide_sun");
        // The guide overlay appears only while the "guide_first" key is missing from the cache.
        if (cache.getAsString("guide_first") == null) {
            showGuide();
        }
        yuanWenView = (YuanWenRelaitive) findViewById(R.id.activity_ienglish_bookcontent_yuanwen);
        picContainer = (RelativeLayout) findViewById(R.id.pic_ll);
        initMenu();
        // The translation panel is created here instead of in the layout: full width, content
        // height, added to picContainer, and hidden until a TRANSLATE event shows it.
        translateView = new MoveRelative(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        translateView.setLayoutParams(layoutParams);
        picContainer.addView(translateView);
        translateView.setVisibility(View.INVISIBLE);
        if ("normal".equals("henan")) {
            findViewById(R.id.ll_content).setVisibility(View.GONE);
            speechView.setVisibility(View.GONE);
            headLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initMenu() {
        fragmentManager = getSupportFragmentManager();

        MenuParams menuParams = new MenuParams();
        menuParams.setActionBarSize((int) getResources().getDimension(R.dimen.ienglish_tool_bar_height));

        menuObjects = createMenuObjects();
        menuParams.setMenuObjects(menuObjects);
        // With outside closing disabled, the menu closes only through its own items.
        menuParams.setClosableOutside(false);
        menuDialog = ContextMenuDialogFragment.newInstance(menuParams);
        menuDialog.setItemClickListener(this);
    }

    private List<MenuObject> createMenuObjects() {
        List<MenuObject> menuObjects = new ArrayList<>();

        // The close item is always at position 0, so onMenuItemClick handles positions from 1 up.
        MenuObject close = new MenuObject();
        close.setResource(R.drawable.ienglish_icn_close);
        close.setBgColor(Color.parseColor("#30324b"));
        close.setDividerColor(R.color.ienglish_black);

        MenuObject send = new MenuObject("整书下载");
        send.setResource(R.drawable.ienglish_download);
        send.setBgColor(Color.parseColor("#30324b"));
        send.setDividerColor(R.color.ienglish_black);


        MenuObject frequent = new MenuObject("常见问题");
        frequent.setResource(R.drawable.ienglish_activity_bookcontent_question);
        frequent.setBgColor(Color.parseColor("#30324b"));
        frequent.setDividerColor(R.color.ienglish_black);

        MenuObject about = new MenuObject("关于数字教材");
        about.setResource(R.drawable.ienglish_activity_bookcontent_about_us);
        about.setBgColor(Color.parseColor("#30324b"));
        about.setDividerColor(R.color.ienglish_black);


        // Adding the download item gives four entries: close, download, questions, about. With
        // three entries the positions of questions and about move down by one, and onMenuItemClick
        // tells the two layouts apart by size.
        menuObjects.add(close);
        if (!"normal".equals("henan")) {

            menuObjects.add(send);
        }
        menuObjects.add(frequent);
        menuObjects.add(about);
        return menuObjects;
    }

    /**
     * Covers the whole content frame with a stretched guide image. GuideClickListener handles taps
     * on it.
     */
    private void showGuide() {
        ImageView view = new ImageView(BookContentActivity.this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageResource(R.drawable.ienglish_img_navigate1);
        view.setTag("1");
        view.setOnClickListener(new GuideClickListener(this));
        rootLayout.addView(view);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 用户手动翻页时停止连读播放
        if (userSwiped && BookContentActivity.readMode == BookInfoState.CONCATEREADE && speechSettings.getPlayMode() != PlayState.REPEAT.getCode() && speechSettings.getPlayMode() != PlayState.WILLREPEAT.getCode() && speechSettings.getPlayMode() != PlayState.UNNORMAL.getCode() && musicView.getVisibility() != View.VISIBLE) {
            // Applies only when the user dragged the pager in continuous reading mode. The play
            // mode must not be REPEAT, WILLREPEAT or UNNORMAL, and the music panel must be hidden.
            // Media is stopped, the speech view is reset and the translation is hidden.
            MediaPlayerHelp.stop();
            speechView.resetReadState();
            translateView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Any page change closes the jump input and shows the page label again before it is
        // updated.
        jumpLayoutZero.setVisibility(View.VISIBLE);
        jumpLayoutOne.setVisibility(View.GONE);
        currentPage = position;
        updatePageText();

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The current fragment refreshes on every scroll state change. State 1 is ViewPager's
        // dragging state and marks the swipe as the user's.
        pagerAdapter.getCurrentFragment().refreshState();
        if (state == 1) {
            userSwiped = true;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any handled click first hides the repeat start or end chooser.
        speechChooseView.setVisibility(View.GONE);
        if (id == R.id.speech_layout) {
            // Only acts when continuous reading is not already active, so repeated taps do not
            // restart it. The music panel is stopped and closed before the speech view appears.
            if (readMode != BookInfoState.CONCATEREADE) {
                if (musicView.getVisibility() == View.VISIBLE) {
                    musicView.setVisibility(View.GONE);
                    musicView.stop();
                }
                speechView.setVisibility(View.VISIBLE);
                speechView.resetReadState();
                headLayout.setVisibility(View.INVISIBLE);
                clearToolbarSelection();
                speechImage.setSelected(true);
                speechText.setSelected(true);
                readMode = BookInfoState.CONCATEREADE;
                if (pagerAdapter != null) {
                    pagerAdapter.getCurrentFragment().updateReadMode();
                }
            }
        } else if (id == R.id.fy_layout) {
            headLayout.setVisibility(View.VISIBLE);
            speechView.setVisibility(View.GONE);
            clearToolbarSelection();
            // Translate, word and language modes stop media only when the music panel is hidden,
            // so music that is playing goes on across the mode switch.
            if (musicView.getVisibility() != View.VISIBLE) {
                MediaPlayerHelp.stop();
            }
            readMode = BookInfoState.TRANSLATE;
            translateImage.setSelected(true);
            translateText.setSelected(true);
            if (pagerAdapter != null) {
                pagerAdapter.getCurrentFragment().updateReadMode();
            }
            translateView.setVisibility(View.INVISIBLE);
        } else if (id == R.id.ch_layout) {
            headLayout.setVisibility(View.VISIBLE);
            speechView.setVisibility(View.GONE);
            clearToolbarSelection();
            if (musicView.getVisibility() != View.VISIBLE) {
                MediaPlayerHelp.stop();
            }
            readMode = BookInfoState.WORD;
            wordImage.setSelected(true);
            wordText.setSelected(true);
            if (pagerAdapter != null) {
                pagerAdapter.getCurrentFragment().updateReadMode();
            }
            translateView.setVisibility(View.INVISIBLE);
        } else if (id == R.id.yyzs_layout) {
            headLayout.setVisibility(View.VISIBLE);
            speechView.setVisibility(View.GONE);
            clearToolbarSelection();
            if (musicView.getVisibility() != View.VISIBLE) {
                MediaPlayerHelp.stop();
            }
            readMode = BookInfoState.LANGUAGE;
            languageImage.setSelected(true);
            languageText.setSelected(true);
            if (pagerAdapter != null) {
                pagerAdapter.getCurrentFragment().updateReadMode();
            }
            translateView.setVisibility(View.INVISIBLE);
        } else if (id == R.id.fyyl_img) {
            showCatalog();
        } else if (id == R.id.update_bn) {
            confirmUpdate("检测到该单元有最新数据包,是否更新?");
        } else if (id == R.id.activity_bookcontent_more) {
            // Opens the menu only if its fragment is not already attached and the tap is not a
            // fast double click.
            if (fragmentManager.findFragmentByTag(ContextMenuDialogFragment.TAG) == null) {
                //interval between two clicks for controlling onclick action,
                if (FlippedjxbUtils.isFastDoubleClick()) {
                    return;
                } else {
                    menuDialog.show(fragmentManager, ContextMenuDialogFragment.TAG);
                }
            }
        } else {
            // Of the views registered in initViews, only back_shelf reaches this branch.
            tryExit(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume can run before the asynchronous load has created the adapter.
        if (pagerAdapter != null) {
            pagerAdapter.getCurrentFragment().refreshState();
        }
    }

    //定义一个popuwindow

    private void showCatalog() {
        // A popup that is still open is dismissed so that repeated taps never stack popups.
        if (catalogView != null) {
            catalogView.dismiss();
        }
        // Reads catalog levels 1, 2 and 3 for the trimmed bookId under the service host. Levels 1
        // and 3 feed the popup, with R.id.pic_ll as its anchor.
        catalogList = UnitListParser.loadCatalog(1, bookId.substring(0, bookId.length() - 2), SDKClient.getService(CoreService.class).getHost());
        unitList = UnitListParser.loadCatalog(2, bookId.substring(0, bookId.length() - 2), SDKClient.getService(CoreService.class).getHost());
        sectionList = UnitListParser.loadCatalog(3, bookId.substring(0, bookId.length() - 2), SDKClient.getService(CoreService.class).getHost());
        catalogView = new UnitSelectPopup(this, R.layout.ienglish_picsearch_catalog, R.id.pic_ll, catalogList, catalogPosition, "目录", sectionList);
        catalogView.show();
        catalogAdapter = catalogView.getAdapter();
        catalogAdapter.setSelectedIndex(catalogPosition);
        catalogView.getListView().setOnItemClickListener(new ChapterItemClickListener(this));
    }

    void confirmUpdate(String msg) {
        // A buyer gets a direct download confirmation. Anyone else goes through onDownloadNeeded,
        // whose answer comes back as an 8006 message.
        if (purchased) {
            if (alertDialog != null && alertDialog.isShowing()){

                alertDialog.dismiss();

            }

            alertDialog = new AlertDialog(this).builder()
                    .setMsg(msg)
                    .setCancelable(false)
                    .setPositiveButton("立即下载", new DownloadUpdateListener(this))
                    .setNegativeButton("取消", new UpdateDownloadCancelClickListener(this));
            alertDialog.show();
        } else {
            onDownloadNeeded();
        }
    }


    /**
     * Brings playback back to idle: the pager is unlocked, the translation and chooser are hidden,
     * media is stopped, and the play mode returns to UNNORMAL with single off. DISMISS, ERROR, the
     * last-page case and onDownloadNeeded all use it.
     */
    private void resetReading() {
        pager.setScrollble(true);
        translateView.setVisibility(View.INVISIBLE);
        speechView.resetReadState();
        speechChooseView.setVisibility(View.INVISIBLE);
        MediaPlayerHelp.stop();
        speechSettings.setPlayMode(PlayState.UNNORMAL.getCode());
        speechSettings.setSingle(false);
        if (pagerAdapter != null) {
            pagerAdapter.getCurrentFragment().updateReadMode();
        }
    }

    /**
     * flag true skips the download warning. The phone auth error and cancel callbacks and onCancle
     * use it.
     */
    void tryExit(boolean flag) {
        boolean check = SDKClient.getService(CoreService.class).isLoggedIn();
        if (!destroyed) {
            // Because confirmExitWhenDownloading stays true, a logged-in user with flag false
            // always gets the warning. The startService branch is reached only when flag is true.
            if (confirmExitWhenDownloading && check && !flag) {
                if (alertDialog != null && alertDialog.isShowing()){

                    alertDialog.dismiss();

                }

                alertDialog = new AlertDialog(this).builder()
                        .setMsg("当前课本有单元正在下载，退出课本会暂停所有单元下载！")
                        .setCancelable(false)
                        .setPositiveButton("继续退出", new ServiceLogoutClickListener(this))
                        .setNegativeButton("返回课本", new BackToBookClickListener(this));
                alertDialog.show();


            } else if (check) {
                SDKClient.getService(CoreService.class).startService(this);
                saveAndFinish();
            } else {
                saveAndFinish();
            }
        }
    }

    /**
     * 保存阅读记录 退出阅读
     */
    final void saveAndFinish() {
        // Saves the pager position first, so reopening the book can restore it.
        SDKClient.getService(CoreService.class).saveRecord(this, currentPage, bookId);
        if (workerThread != null) {
            workerThread.interrupt();
            workerThread = null;
        }
        // Unregister failures are ignored. Setting the field to null stops onDestroy from
        // unregistering a second time.
        if (syncReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
                syncReceiver = null;
            } catch (Exception e) {
            }
        }
        // Stores the settings under the key that onCreate reads back. onCreate still overrides the
        // play mode and the single flag.
        cache.put("speech", speechSettings);
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean canExit = false;
        // BACK does not call the superclass. tryExit alone decides whether the activity finishes,
        // and the method then returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            tryExit(false);
        } else {
            canExit = super.onKeyDown(keyCode, event);
        }
        return canExit;
    }


    /**
     * Clears all four tabs so that the caller can select exactly one. It also unlocks the pager,
     * so any mode switch lifts a repeat lock.
     */
    private void clearToolbarSelection() {
        speechImage.setSelected(false);
        speechText.setSelected(false);
        translateImage.setSelected(false);
        translateText.setSelected(false);
        wordImage.setSelected(false);
        wordText.setSelected(false);
        languageImage.setSelected(false);
        languageText.setSelected(false);
        pager.setScrollble(true);
    }

    /**
     * 获取 当前显示 页码
     */
    private void updatePageText() {
        // Positions up to the cover count show page 0. With 2 cover pages and 100 shown pages,
        // position 2 gives "0/100" and position 5 gives "3/100".
        if (currentPage <= bookInfo.getCoverPageTotal()) {
            //封面
            pageIndexText.setText("0/" + bookInfo.getShowPagerToal());
            pageInput.setText("0");
        } else {
            pageIndexText.setText((currentPage - bookInfo.getCoverPageTotal()) + "/" + bookInfo.getShowPagerToal());
            pageInput.setText((currentPage - bookInfo.getCoverPageTotal()) + "");
        }

    }

    /**
     * 显示页码并设置跳页监听
     */
    public void initPageJump() {
        // Gives the same numbers as updatePageText: a difference below zero and a difference of
        // exactly zero both show 0. It also attaches the jump listeners, and parseBook calls it
        // once after the adapter is set.
        if ((currentPage - bookInfo.getCoverPageTotal()) < 0) {
            pageIndexText.setText("0/" + bookInfo.getShowPagerToal());
            pageInput.setText("0");
        } else {
            pageIndexText.setText((currentPage - bookInfo.getCoverPageTotal()) + "/" + bookInfo.getShowPagerToal());
            pageInput.setText((currentPage - bookInfo.getCoverPageTotal()) + "");
        }

        jumpLayoutZero.setOnClickListener(new ShowPageJumpClickListener(this));

        confirmPageButton.setOnClickListener(new SubmitPageJumpClickListener(this));

        cancelPageButton.setOnClickListener(new CancelPageJumpClickListener(this));

        pageInput.setOnEditorActionListener(new PageJumpEditorActionListener(this));
    }

    /**
     * 音乐播放
     *
     * @param playState
     * @param path
     */
    @Override
    public void playFile(boolean playState, String path) {
        // true shows the music panel and plays path. false closes and stops the panel only if it
        // is visible.
        if (playState) {
            musicView.setVisibility(View.VISIBLE);
            musicView.setMusicpath(path);
            musicView.playMusic(this);
        } else {
            if (musicView.getVisibility() == View.VISIBLE) {
                musicView.setVisibility(View.GONE);
                musicView.stop();
            }
        }
    }

    /**
     * 设置原文对话框
     *
     * @param yuanwen
     */
    @Override
    public void showText(String yuanwen) {

        // The panel is sized from picContainer's current width and height before renderText, so
        // the container must already be laid out. null hides the panel.
        if (yuanwen != null) {
            yuanWenView.setText(yuanwen);
            yuanWenView.setListener(this);
            yuanWenView.setVisibility(View.VISIBLE);
            yuanWenView.setScreenHeight(picContainer.getHeight());
            yuanWenView.setScreenWidth(picContainer.getWidth());
            yuanWenView.renderText();
        } else {
            if (yuanWenView != null) {
                yuanWenView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * One dialog field shared by every prompt in this class. Each builder site first dismisses the
     * visible dialog, so a new prompt replaces the old one instead of stacking on it.
     */
    AlertDialog alertDialog;


    @Override
    public void openSpeech(String bookID, String moduleName, boolean downState) {
        // Stored before branching so that the DownloadDialog in downloadModule gets the right
        // module name and title.
        this.moduleName = moduleName;
        // true means the module's files are missing, so the user must confirm a re-download.
        // Otherwise downloadModule goes straight to the single-module path with downState 1.
        if (downState) {
            if (alertDialog != null && alertDialog.isShowing()){

                alertDialog.dismiss();

            }

            alertDialog = new AlertDialog(this).builder()
                    .setMsg("未找到资源文件，可能是第三方软件误删造成，需要重新下载。确定重新下载该单元吗？")
                    .setCancelable(false)
                    .setPositiveButton("重新下载", new ModuleChooseClickListener(this, bookID))
                    .setNegativeButton("取消", new MissingModuleCancelClickListener(this));
            alertDialog.show();
        } else {
            downloadModule(1, bookID);

        }
    }


    @Override
    public void onUseModuleString(HashMap<String, String> map, String payState) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // An empty map shows an error message and leaves the book unloaded: no views are wired and
        // no adapter is created.
        if (map.isEmpty()) {
            showMessageDialog("缺少信息，请联网进入书本！");
        } else {
            moduleStrings = map;
            loadBook();
        }
    }

    @Override
    public void onMenuItemClick(View clickedView, int position) {
        // With four items, position 1 is the whole-book download, 2 is common questions and 3 is
        // about. With three items, questions and about move to positions 1 and 2.
        if (menuObjects.size() == 4) {
            switch (position) {
                case 1:
                    // 如果当前为已购书籍 直接下载
                    if (purchased) {
                        downloadModule(0, bookId);
                    } else {
                        onDownloadNeeded();

                    }
                    break;
                case 2:
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", SDKClient.getService(CoreService.class).getQueryUrl());
                    intent.putExtra("title", "常见问题");
                    startActivity(intent);
                    break;
                case 3:
                    Intent intent2 = new Intent(this, WebViewActivity.class);
                    intent2.putExtra("url", SDKClient.getService(CoreService.class).getAppId());
                    intent2.putExtra("title", "关于外研版数字教材");
                    startActivity(intent2);
                    break;
            }

        } else {
            switch (position) {
                case 1:
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", SDKClient.getService(CoreService.class).getQueryUrl());
                    intent.putExtra("title", "常见问题");
                    startActivity(intent);
                    break;
                case 2:
                    Intent intent2 = new Intent(this, WebViewActivity.class);
                    intent2.putExtra("url", SDKClient.getService(CoreService.class).getAppId());
                    intent2.putExtra("title", "关于外研版数字教材");
                    startActivity(intent2);
                    break;
            }
        }

    }

    @Override
    public void onLoginRequired() {
        // Goes straight to the whole-book path, because downState 0 makes downloadModule call
        // downloadWholeBook.
        downloadModule(0, bookId);
    }


    @Override
    public void onMenuAction(PlayState state, String msg) {
        // Every playback event first closes the music panel if it is open.
        if (musicView.getVisibility() == View.VISIBLE) {
            musicView.setVisibility(View.GONE);
        }
        switch (state) {
            //全部复读
            case REPEAT:
                // Any message other than "start" is text for the repeat chooser. "start" begins
                // repeat playback from the chosen start page.
                if (!msg.equals("start")) {
                    speechChooseView.setContentTv(msg);
                } else {
                    // Cleared so that the programmatic jump below is not treated as a user swipe
                    // in onPageScrolled.
                    userSwiped = false;
                    // Needs the start cid set to a decimal number: Integer.parseInt throws on null,
                    // and setRepeatMode clears it to null. The target is the cover count plus the
                    // start page, e.g. 3 cover pages and start page "5" gives pager item 8.
                    pager.setCurrentItem(bookInfo.getCoverPageTotal() + Integer.parseInt(speechSettings.getStartCid()));
                    speechChooseView.setVisibility(View.GONE);
                    speechSettings.set_B_RepeatRead(false);
                    speechSettings.setPlayMode(PlayState.REPEAT.getCode());
                    // onTranslateToggled shows the translation only while MediaPlayerHelp
                    // reports state 2, so this call decides whether translations can appear during
                    // repeat.
                    MediaPlayerHelp.setState(2);
                    pagerAdapter.getCurrentFragment().resumePlay();
                    FlippedjxbUtils.showToast(this, "开始复读，复读时无法翻页", Toast.LENGTH_SHORT);
                    speechView.setReadPlayEnable(true);
                    // Repeat mode keeps the pager locked from here on. onPlayRequested
                    // re-enables scrolling only when the mode is not REPEAT, and resetReading
                    // unlocks it when playback ends.
                    pager.setScrollble(false);
                }
                break;
            case ERROR://错误提示
            case DISMISS://播放界面关闭
                // The translation text is cleared before resetReading, so a later
                // onTranslateToggled has nothing to show. A non-empty msg is also shown as a
                // toast.
                translateView.setTranlate("");
                translateView.updateText();
                resetReading();
                if (!TextUtils.isEmpty(msg)) {
                    FlippedjxbUtils.showToast(this, msg, Toast.LENGTH_SHORT);
                }
                break;
            case MEDIAPLAYSTATE:
                // Only the "Dismiss" message does anything here; every other text is ignored.
                if (msg.equals("Dismiss")) {
                    speechView.hidePlayButton();
                }
                break;
            case REPEATSWITCHSINGLE:
                speechView.resetRepeatIcon();
                FlippedjxbUtils.showToast(this, "即将切换为单句模式", Toast.LENGTH_SHORT);
                break;
            case TRANSLATEDIMSS:
                translateView.setVisibility(View.INVISIBLE);
                break;
            case FLIPP:
                // Marks the coming page change as programmatic. Repeat is switched off before the
                // pager moves.
                userSwiped = false;//标记翻页是程序翻页
                speechSettings.setRepeat(false);
                if (TextUtils.isEmpty(msg)) {
                    //连读播放完毕，跳转下一页
                    if (currentPage == bookInfo.getViewPagerTotal() - 1) {
                        FlippedjxbUtils.showToast(this, "已到最后一页，连读模式已结束", Toast.LENGTH_SHORT);
                        resetReading();
                        break;
                    } else {
                        // The prefix increment updates currentPage before the jump, and
                        // onPageSelected then sets the same value again.
                        pager.setCurrentItem(++currentPage);
                        if (speechSettings.getPlayMode() == PlayState.REPEAT.getCode()) {
                            speechSettings.set_B_RepeatRead(true);
                        }
                    }
                } else {
                    //复读时 从点读到的位置开始播放
                    pager.setCurrentItem(bookInfo.getCoverPageTotal() + Integer.parseInt(speechSettings.getStartCid()));
                    // The literal text "false" clears the repeat-read flag. Any other non-empty
                    // text sets it.
                    if (msg.equals("false")) {
                        speechSettings.set_B_RepeatRead(false);
                    } else {
                        speechSettings.set_B_RepeatRead(true);
                    }
                }
                // ContentRefreshRunnable runs one second after the page change is requested. Both
                // FLIPP branches reach it except the last-page exit.
                pager.postDelayed(new ContentRefreshRunnable(this), 1000);
                break;

            case TRANSLATE:
                //显示翻译数据
                if (!TextUtils.isEmpty(msg.trim()) && speechSettings.isShowTranslate()) {
                    translateView.setVisibility(View.VISIBLE);
                    // 显示翻译数据
                } else {
                    translateView.setVisibility(View.INVISIBLE);
                }
                translateView.setTranlate(msg);
                translateView.updateText();
                speechView.showPlayButton();
                break;
        }
    }

    @Override
    public void onDownloadNeeded() {
        // A non-empty third-party ID is required before the purchase check. Without one, the login
        // prompt from onThirdIdMissing is shown.
        if (!TextUtils.isEmpty(SDKClient.getService(CoreService.class).getUser(this).getThirdID())) {
            downloadProgress = new ProgressDialog(this, R.style.my_dialog);
            downloadProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            downloadProgress.setMessage(getString(R.string.module_toast));
            downloadProgress.setCancelable(true);
            downloadProgress.show();
            resetReading();
            // Set before loadExtra so that the following 8006 message shows the result dialog or
            // toast for this request.
            purchasePending = true;
            SDKClient.getService(CoreService.class).loadExtra(this, bookId, this);
        } else {
            //未登陆
            onThirdIdMissing();
        }
    }

    /**
     * Links one onDownloadNeeded request to one result in the 8006 branch of onMessage, which
     * clears it.
     */
    private boolean purchasePending;

    @Override
    public void onThirdIdMissing() {
        if (alertDialog != null && alertDialog.isShowing()){

            alertDialog.dismiss();

        }

        alertDialog = new AlertDialog(this).builder()
                .setMsg("您还未登陆，请登陆再操作！")
                .setCancelable(false)
                .setPositiveButton("前往登陆", new GoToLoginClickListener(this))
                .setNegativeButton("取消", new LoginPromptCancelClickListener(this));
        alertDialog.show();
    }

    @Override
    public void onPurchased(String bookCode) {
        //未购买书籍
        String jifei = "";
        // The first letter that matches, in the order A, B, C, F, D, picks the label. A code
        // containing both A and D gets the A label, and a code with none leaves the label empty.
        if (bookCode.contains("A")) {
            jifei = "点读";
        } else if (bookCode.contains("B")) {
            jifei = "听磁带";
        } else if (bookCode.contains("C")) {
            jifei = "看动画";
        } else if (bookCode.contains("F")) {
            jifei = "扮角色";
        } else if (bookCode.contains("D")) {
            jifei = "练口语";
        }
        if (alertDialog != null && alertDialog.isShowing()){

            alertDialog.dismiss();

        }

        alertDialog = new AlertDialog(this).builder()
                .setMsg("请购买" + jifei + "书后再进行操作")
                .setCancelable(false)
                .setPositiveButton("前往购买", new ShareClickListener(this, bookCode))
                .setNegativeButton("取消", new FooterNoopClickListener(this));
        alertDialog.show();
    }

    void downloadModule(int downState, String bookID) {
        // Network type 2 asks for confirmation first, type 0 only shows a timeout message, and any
        // other value starts the download at once.
        int netWorkType = NetUtils.getNetWorkType(this);
        if (netWorkType == 2) {
            if (alertDialog != null && alertDialog.isShowing()){

                alertDialog.dismiss();

            }

            alertDialog = new AlertDialog(this).builder()
                    .setMsg(this.getString(R.string.dialog_download_toast_hint))
                    .setCancelable(false)
                    .setPositiveButton(this.getString(R.string.continue_download), new DownloadModuleClickListener(this, downState, bookID))
                    .setNegativeButton(this.getString(R.string.closed_download), new MobileNetworkCancelClickListener(this));
            alertDialog.show();
        } else if (netWorkType == 0) {
            if (alertDialog != null && alertDialog.isShowing()){

                alertDialog.dismiss();

            }

            alertDialog = new AlertDialog(this).builder()
                    .setMsg(getResources().getString(R.string.timeout))
                    .setCancelable(false)
                    .setPositiveButton("确定", new NoNetworkConfirmClickListener(this));
            alertDialog.show();
        } else {
            // downState 0 opens the whole-book download screen. Any other value opens a
            // DownloadDialog for the module named in moduleName.
            if (downState == 0) {
                downloadWholeBook();
            } else {
                DownloadDialog downloadDialog = new DownloadDialog(this, R.style.dialog);
                downloadDialog.setBookID(bookID);
                downloadDialog.setModuleName(moduleName);
                downloadDialog.setDialogTitle(moduleName);
                downloadDialog.setListener(new DownloadCompleteListener(this));
                downloadDialog.show();
            }

        }
    }

    private void showBuyBookDialog() {
        if (alertDialog != null && alertDialog.isShowing()){

            alertDialog.dismiss();

        }

        alertDialog = new AlertDialog(this).builder()
                .setMsg("请购买本书后再进行操作")
                .setCancelable(false)
                .setPositiveButton("前往购买", new ExitShareClickListener(this))
                .setNegativeButton("取消", new BarNoopClickListener(this));
        alertDialog.show();
    }

    /**
     * 整书下载内容
     */
    final void downloadWholeBook() {
        // Starts DownloadByModuleActivity in book-wide mode, passing this book's bookID.
        Intent intent = new Intent(this, DownloadByModuleActivity.class);
        intent.putExtra("action", "downloadByBook");
        intent.putExtra("title", "整书下载");
        intent.putExtra("bookID", bookId);
        startActivity(intent);
    }


    @Override
    public void onPlayRequested() {
        // Scrolling stays locked while in REPEAT mode and is unlocked in every other mode. The
        // original-text panel is then hidden.
        if (speechSettings.getPlayMode() != PlayState.REPEAT.getCode()) {
            pager.setScrollble(true);
        }
        pagerAdapter.getCurrentFragment().resumePlay();
        yuanWenView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setRepeatMode(boolean readState) {
        yuanWenView.setVisibility(View.INVISIBLE);
        // Both branches unlock the pager. Only true shows the chooser prompt for picking the
        // repeat start.
        if (!readState) {
            pager.setScrollble(true);
            speechChooseView.setVisibility(View.GONE);
        } else {
            speechChooseView.setVisibility(View.VISIBLE);
            speechChooseView.setContentTv("选择复读的起点");
            pager.setScrollble(true);
        }
        //清空复读起止点
        speechSettings.setStartCid(null);
        speechSettings.setStartPosition(null);
        speechSettings.setEndCid(null);
        speechSettings.setEndPosition(null);
    }

    @Override
    public void onBackClicked() {
        tryExit(false);
    }

    @Override
    public void onModeSwitched() {
        speechChooseView.setVisibility(View.GONE);
    }

    @Override
    public void onFyylClicked() {
        showCatalog();
    }

    @Override
    public void onTranslateToggled() {
        // Shows the translation only if the setting is on, stored text is present and media state
        // is 2. The stored text comes from TRANSLATE events.
        if (speechSettings.isShowTranslate() && !TextUtils.isEmpty(translateView.getTranlate().trim()) && MediaPlayerHelp.getState() == 2) {
            translateView.setVisibility(View.VISIBLE);
            // 显示翻译数据
        } else {
            translateView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setSingleMode(boolean can) {
        // true unlocks page swiping and false locks it.
        pager.setScrollble(can);
    }

    /**
     * 手机号authorListener 回调
     */
    @Override
    public void onPhoneAuthSuccess(String token) {

    }

    @Override
    public void onPhoneAuthError(String content) {
        // Exits with flag true, so the download warning in tryExit is skipped.
        tryExit(true);
    }

    @Override
    public void onPhoneAuthCancle() {
        tryExit(true);
    }

    private void showMessageDialog(String content) {
        // Skipped while the activity is finishing, so no dialog is built on a closing window.
        if (!isFinishing()) {
            if (alertDialog != null && alertDialog.isShowing()){

                alertDialog.dismiss();

            }

            alertDialog = new AlertDialog(this).builder()
                    .setMsg(content)
                    .setCancelable(false)
                    .setPositiveButton("确定", new MessageDialogConfirmClickListener(this));
            alertDialog.show();
        }

    }

    /**
     * Broadcasts with action "com.galveren.flippedjxb.SYSTEM_MESSAGE" are delivered to this receiver
     * from onCreate until saveAndFinish or onDestroy unregisters it.
     */
    private BroadcastReceiver syncReceiver = new SystemMessageReceiver(this);

    /**
     * 系统回调
     *
     * @param what
     * @param obj
     */
    @Override
    public void onMessage(int what, Object obj) {
        switch (what) {
            case 8001:
                // The message text is shown with the code appended, so a text "x" becomes "x8001".
                if (!isFinishing()) {
                    if (alertDialog != null && alertDialog.isShowing()){

                        alertDialog.dismiss();

                    }

                    alertDialog = new AlertDialog(this).builder()
                            .setMsg(obj.toString() + what)
                            .setCancelable(false)
                            .setPositiveButton("确定", new LoginAgainConfirmClickListener(this));
                    alertDialog.show();
                }
                break;
            case 8004:
                if (!"normal".equals("henan")) {
                    // obj is read as a Boolean: the update button is visible for true and
                    // invisible for false, and true also opens the update prompt.
                    updateButton.setVisibility(((Boolean) obj).booleanValue() ? View.VISIBLE : View.INVISIBLE);
                    if (Boolean.parseBoolean(obj.toString())) {
                        if (alertDialog != null && alertDialog.isShowing()){

                            alertDialog.dismiss();

                        }

                        alertDialog = new AlertDialog(this).builder()
                                .setMsg("检测到本书有内容更新，为了更好的体验，请及时更新！")
                                .setCancelable(false)
                                .setPositiveButton("立即更新", new UpdateTipListener(this))
                                .setNegativeButton("稍后再说", new UpdateTipLaterClickListener(this));
                        alertDialog.show();
                    }
                }
                break;
            case 8005:
                // The user query runs only when obj is Boolean true.
                if ((Boolean) obj) {
                    SDKClient.getService(CoreService.class).queryUser(this, this);
                }
                break;
            case 8006:
                // purchased is updated on every 8006 message. The result dialogs appear only when
                // onDownloadNeeded asked for the check, and purchasePending is cleared first, so each
                // request gets at most one answer.
                purchased = (Boolean) obj;
                if (downloadProgress != null && downloadProgress.isShowing()) {
                    downloadProgress.dismiss();
                }
                if (purchasePending) {
                    purchasePending = false;
                    if (!purchased && SDKClient.getService(CoreService.class).getPayState(this, bookId) == PayState.WAITEAUTH) {
                        showMessageDialog("请等待书本购买信息同步，若30分钟后还出现该信息，请联系我们。");

                    } else if (!purchased) {
                        showBuyBookDialog();
                    } else {
                        FlippedjxbUtils.showToast(this, "您已购买本书，请继续使用!", Toast.LENGTH_SHORT);
                    }
                }
                break;
            case 8007:
                // obj's string form is passed as the first argument to sendSmsCode, with this
                // activity as the listener.
                SDKClient.getService(CoreService.class).sendSmsCode(this, obj.toString(), this);

                break;
            case 8011:
                // This code is received and ignored, so it never reaches the default dialog.
                break;
            case 9003:
                SDKClient.getService(CoreService.class).bindPhone(this, this);
                break;

            default:
                // Any other code shows obj's text with the code appended, as in the 8001 case.
                showMessageDialog(obj.toString() + what);
                break;
        }
    }

    @Override
    public void onSuccess(String token) {
        // The string given to this callback is shown as a short toast.
        FlippedjxbUtils.showToast(this, token, Toast.LENGTH_SHORT);
    }

    @Override
    public void onError(String content) {
        FlippedjxbUtils.showToast(this, content, Toast.LENGTH_SHORT);
    }

    @Override
    public void onCancle() {
        // Cancelling exits with flag true, which skips the download warning.
        tryExit(true);
    }
}
