/*
 * Shows one picture book as a ViewPager of page fragments and connects the presenter, the hosting
 * activity and the current page fragment. Book data arrives through renderBookDetails, which
 * computes firstLockPage; the pager then shows only the pages before it. Reaching the last open
 * page starts either the purchase dialog or the download dialog, depending on whether the book is
 * already bought. Purchases go through a free unlock, points, Alipay or WeChat Pay, and paySuccess
 * records the purchase, reloads and opens the download dialog. onSentenceEnd uses the stored play
 * mode to choose which sentence plays next, turning pages as needed.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.AVUser;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.data.exception.NetworkConnectionException;
import com.solvolin.goodbaba.app.data.util.BookUtil;
import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.presentation.GoodFatherApplication;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.WXORDERPAIDException;
import com.solvolin.goodbaba.app.presentation.bean.Production;
import com.solvolin.goodbaba.app.presentation.bean.PurchasingInfo;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.model.BookDetailsModel;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.LessonModel;
import com.solvolin.goodbaba.app.presentation.presenter.BookDetailsPresenter;
import com.solvolin.goodbaba.app.presentation.utils.ALiPayAsyncTask;
import com.solvolin.goodbaba.app.presentation.utils.BookUtils;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.Common;
import com.solvolin.goodbaba.app.presentation.utils.Config;
import com.solvolin.goodbaba.app.presentation.utils.DialogResultCompleted;
import com.solvolin.goodbaba.app.presentation.utils.HttpUtil;
import com.solvolin.goodbaba.app.data.util.NetworkUtils;
import com.solvolin.goodbaba.app.presentation.utils.PayResult;
import com.solvolin.goodbaba.app.presentation.utils.Statistic;
import com.solvolin.goodbaba.app.presentation.utils.WXPayUtils;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.BookDetailsView;
import com.solvolin.goodbaba.app.presentation.view.activity.BookDetailsActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.CatalogDialogActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.LoginActiviy;
import com.solvolin.goodbaba.app.presentation.view.activity.MoreSettingsDialogActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.PointRoleActivity;
import com.solvolin.goodbaba.app.presentation.view.adapter.BookPageAdapter;
import com.solvolin.goodbaba.app.presentation.view.adapter.PlayModeAdapter;
import com.solvolin.goodbaba.app.presentation.view.adapter.PlayModeSpinnerAdapter;
import com.solvolin.goodbaba.app.presentation.view.adapter.SentenceFollowOperationAdapter;
import com.solvolin.goodbaba.app.presentation.view.dialog.PayDialog;
import com.solvolin.goodbaba.app.presentation.view.service.PapaMediaService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;
import org.zeroturnaround.zip.ZipUtil;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Implements BookDetailsView, so the presenter drives the loading, retry, render, page-restore and
 * pause-button callbacks below. mActivity is not declared here, so it comes from BaseFragment;
 * most methods touch it only after an instanceof BookDetailsActivity or null check.
 */
public class BookDetailsFragment extends BaseFragment implements BookDetailsView {

    private static final String TAG = BookDetailsFragment.class.getSimpleName();

    /**
     * The fragment-argument key written by newInstance. onCreate reads it only when there is no
     * saved instance state; after recreation the model comes from the saved-state key instead.
     */
    private static final String ARGUMENT_KEY_BOOK_MODEL = "com.solvolin.ARGUMENT_BOOK_MODEL";
    public static final String KEY_CURRENT_PAGE_POSITION = "com.solvolin.CURRENT_PAGE_POSITION_%s";

    /**
     * Stays null until initialize() runs the component injection in onActivityCreated, so no
     * presenter call is valid before that point.
     */
    @Inject
    BookDetailsPresenter bookDetailsPresenter;

    /**
     * The view fields below are bound by ButterKnife.inject in onCreateView and cleared by
     * ButterKnife.reset in onDestroyView. That is why the show/hide methods check them for null.
     */
    @InjectView(R.id.vp_book_page)
    ViewPager vp_book_page;

    @InjectView(R.id.rl_progress)
    RelativeLayout rl_progress;

    @InjectView(R.id.rl_retry)
    RelativeLayout rl_retry;

    @InjectView(R.id.btn_retry)
    Button bt_retry;

    @InjectView(R.id.tv_content_translation)
    TextView tv_content_translation;

    /**
     * Request codes that onActivityResult uses to tell the returning screens apart. The login
     * screen uses the literal 10003, which must stay different from these three.
     */
    private static final int PICK_LESSON_REQUEST = 10000;
    private static final int PICK_MODE_REQUEST = 10001;
    public static final int PICK_MORE_REQUEST = 10002;

    /**
     * Set only when the host is a BookDetailsActivity. With any other host it stays null, and the
     * popup items just close the popup.
     */
    private BookDetailsFragmentListener bookDetailsFragmentListener;

    private BookModel mBookModel;

    /**
     * The value returned by BookUtils.checkDataStatus. The pager is given firstLockPage - 1 pages,
     * so pages before it can be browsed. For example, 6 gives five pages (positions 0 to 4), and
     * selecting position 4 triggers the unlock check in checkValidPageData.
     */
    private int firstLockPage;
    private BookDetailsModel bookDetailsModel;

    /**
     * The number of rows passed to SentenceFollowOperationAdapter. Its listener has two callbacks,
     * openSentenceFollow and enterRecordList.
     */
    private static final int OPERATION_ITEM_COUNT = 2;

    /**
     * The dialogs are kept as fields so that later steps, such as paySuccess or a repeated
     * showPurchasingDialog2, can dismiss whichever one is still open.
     */
    Dialog dialogOrder2;
    Dialog dialogPurchasing2;
    Dialog dialogDownloading;

    private final int BUFF_SIZE = 4096;

    /**
     * A 0-based pager index saved by updateAPointIcon and restored by updateCurrentPageNo; -1
     * means nothing has been saved. The local of the same name in onPause is a separate, 1-based
     * value.
     */
    private int currentPageNo = -1;

    /**
     * Kept so that renderPages can remove the previous listener before adding a new one. Without
     * that, every re-render by the presenter would stack another listener and run onPageSelected
     * several times.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;


    /**
     * Implemented by the hosting activity, which receives the two choices from the popup opened by
     * sentenceFollowOperation.
     */
    public interface BookDetailsFragmentListener {

        void openSentenceFollow();

        void enterRecordList();
    }

    /**
     * The listener is cast from mActivity, not from the context argument, and only for
     * BookDetailsActivity. Other hosts leave bookDetailsFragmentListener null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mActivity instanceof BookDetailsActivity) {
            bookDetailsFragmentListener = (BookDetailsFragmentListener) mActivity;
        }
    }

    /**
     * Returns a 1-based page number, for example 3 when the pager shows item 2. It returns -1 once
     * the views are unbound.
     */
    public int getCurrPageNo() {
        return vp_book_page != null ? vp_book_page.getCurrentItem() + 1 : -1;
    }

    /**
     * Stops any sentence that is playing, then drops a popup below triggerView with the two
     * follow-reading actions. The window stays dimmed to half alpha until the popup is dismissed.
     * Nothing happens when mActivity is null.
     */
    public void sentenceFollowOperation(View triggerView) {
        cancelSentence();

        if (mActivity != null) {
            final PopupWindow popupWindow = new PopupWindow(mActivity);
            View popupView = LayoutInflater.from(getContext()).inflate(R.layout.mode_play_layout, null);     // 引入窗口配置文件

            RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.rv_play_mode);

            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            recyclerView.setHasFixedSize(true);
            SentenceFollowOperationAdapter sentenceFollowOperationAdapter = new SentenceFollowOperationAdapter(mActivity, OPERATION_ITEM_COUNT);
            // Each callback forwards to the host listener and then closes the popup. Closing fires
            // the dismiss listener, which restores full window alpha.
            sentenceFollowOperationAdapter.setOnItemClickedListener(new SentenceFollowOperationAdapter.OnItemClickedListener() {
                @Override
                public void openSentenceFollow() {
                    if (bookDetailsFragmentListener != null) {
                        bookDetailsFragmentListener.openSentenceFollow();
                    }

                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }

                @Override
                public void enterRecordList() {
                    if (bookDetailsFragmentListener != null) {
                        bookDetailsFragmentListener.enterRecordList();
                    }

                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            recyclerView.setAdapter(sentenceFollowOperationAdapter);

            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(popupView);     //设置包含视图
            // A fully transparent background drawable, so only the inflated layout is drawn.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOutsideTouchable(false); //是指触摸popupwindow快以外的地方，popupwindow是否消失
            popupWindow.setFocusable(true); //获取焦点，对popupwindow的焦点进行设置
            popupWindow.showAsDropDown(triggerView, 0, 0);
            // Dims the activity window while the popup is open. The dismiss listener registered
            // below undoes this with alpha 1.
            backgroundAlpha(0.5f);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {//当点击消失的时候设置透明值为1
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
        }
    }

    /**
     * Opens the play-mode popup with the stored mode pre-selected. Choosing a row records a
     * statistic, swaps the play-mode button icon, stores the mode, clears the A/B points when the
     * new mode is not A2B repeat, and shows that mode's guide the first time it is chosen.
     */
    public void onChoosePlayMode(final View triggerView) {

        cancelSentence();

        if (mActivity != null) {

            // The stored mode is used directly as the adapter's selected position. Mode values
            // therefore double as list positions (0 to 4) and as indexes into
            // BookDetailsActivity.bgPlayMode.
            int lastPosition = C.getPreference(PapaMediaService.PREF_KEY_PLAY_MODE, PapaMediaService.MODE_PLAY_DEFAULT);

            final PopupWindow popupWindow = new PopupWindow(mActivity);
            View popupView = LayoutInflater.from(mActivity).inflate(R.layout.mode_play_layout, null);     // 引入窗口配置文件

            RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.rv_play_mode);

            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            recyclerView.setHasFixedSize(true);
            PlayModeAdapter bookModeAdapter = new PlayModeAdapter(mActivity, lastPosition);
            bookModeAdapter.setOnModeSelectedListener(new PlayModeAdapter.OnModeSelectedListener() {
                @Override
                public void onModeSelected(int pos) {

                    // Positions 0 to 4 each map to one statistics call; any other position records
                    // nothing but is still stored below.
                    switch (pos) {
                        case 0:
                            // 整本书跟读
                            Statistic.bookFor(mActivity);
                            break;

                        case 1:
                            // 句子循环
                            Statistic.sentenceCirculation(mActivity);
                            break;

                        case 2:
                            // 逐句点读
                            Statistic.readSentencesPoint(mActivity);
                            break;

                        case 3:
                            // 课程循环
                            Statistic.lessonCirculation(mActivity);
                            break;

                        case 4:
                            // 定点跟读
                            Statistic.ABRepeatPoint(mActivity);
                            break;

                        default:
                            break;
                    }

                    ImageView ivPlayModeButton = (ImageView) mActivity.findViewById(R.id.iv_btn_play_mode);
                    // The icon comes from bgPlayMode[pos], so the row order in PlayModeAdapter
                    // must match that array.
                    ivPlayModeButton.setImageResource(BookDetailsActivity.bgPlayMode[pos]);
                    C.setPreference(PapaMediaService.PREF_KEY_PLAY_MODE, pos);

                    // Reads back the value just written, so this compares pos with
                    // MODE_PLAY_A2B_REPEAT. Leaving A2B mode erases both stored points, so
                    // onSentenceEnd cannot use old ids later, and the touch areas are redrawn
                    // without the A/B markers.
                    if (C.getPreference(PapaMediaService.PREF_KEY_PLAY_MODE, PapaMediaService.MODE_PLAY_DEFAULT) != PapaMediaService.MODE_PLAY_A2B_REPEAT) {
                        C.setPreference("MODE_PLAY_A2B_REPEAT_A", "");
                        C.setPreference("MODE_PLAY_A2B_REPEAT_B", "");
                        renderTouchArea();
                    }

                    // One flag per mode; for example, choosing position 3 checks the key ending in
                    // ".3". The flag is set to true right after the guide is shown, so each mode's
                    // guide appears only once.
                    String playModeKeyGuide = "com.solvolin.pref.play.mode.first_guide." + pos;
                    boolean firstGuide = C.getPreference(playModeKeyGuide, false);
                    if (!firstGuide && mActivity != null && mActivity instanceof BookDetailsActivity) {
                        ((BookDetailsActivity) mActivity).showPlayModeGuide(pos);
                        C.setPreference(playModeKeyGuide, true);
                    }

                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            recyclerView.setAdapter(bookModeAdapter);

            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(popupView);     //设置包含视图
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOutsideTouchable(false); // 指触摸popupwindow快以外的地方，popupwindow是否消失
            popupWindow.setFocusable(true); //获取焦点，对popupwindow的焦点进行设置
            // Dims before showing, whereas sentenceFollowOperation shows first. Either way the
            // dismiss listener restores alpha 1.
            backgroundAlpha(0.5f);
            popupWindow.showAsDropDown(triggerView, 0, 0);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Writes the alpha into the activity window's layout params and applies them; 1f restores
        // normal brightness. It dereferences mActivity without a check, so callers must only use
        // it while attached.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mActivity.getWindow().setAttributes(lp);
    }


    /**
     * Opens the catalog screen for a result, passing the lesson list and the current pager index.
     * Every exception is swallowed, so a tap before bookDetailsModel is set, or with a lesson list
     * that is not an ArrayList, does nothing.
     */
    public void onCatalogAreaClicked() {

        try {
            // 关闭正在录音/播放
            cancelSentence();

            // getCallingIntent needs an ArrayList, so a List of any other implementation skips
            // opening the catalog.
            if (bookDetailsModel.lessonModelList instanceof ArrayList<?>) {
                ArrayList<LessonModel> lessonModels = (ArrayList<LessonModel>) bookDetailsModel.lessonModelList;

                Intent intent = CatalogDialogActivity.getCallingIntent(mActivity, lessonModels, vp_book_page.getCurrentItem(), mBookModel);
                startActivityForResult(intent, PICK_LESSON_REQUEST);
            }
        } catch (Exception ex) {}
    }

    /**
     * Stops playback and opens the settings sheet for a result handled under PICK_MORE_REQUEST.
     * The custom slide animation replaces the default transition.
     */
    public void onMoreButtonClicked() {
        cancelSentence();

        Intent intent = MoreSettingsDialogActivity.getCallingIntent(mActivity);
        startActivityForResult(intent, PICK_MORE_REQUEST);

        mActivity.overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
    }

    /**
     * Handles three results, each only on RESULT_OK. A chosen lesson either jumps the pager or
     * leads to download or purchase. A settings choice is forwarded to the activity. A finished
     * login recomputes the lock point and page count.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_LESSON_REQUEST) {
            // The catalog returns the picked lesson under the "choice" extra. A null extra leaves
            // the screen unchanged.
            LessonModel lessonModel = data.getParcelableExtra("choice");

            if (lessonModel != null) {
                // A lesson can be opened only when its data is present and it is free or the book
                // is bought. Otherwise the user is sent to download (already bought) or to
                // purchase.
                if (lessonModel.hasData && (lessonModel.isFree || mBookModel.hasPurchased())) {
                    switch (lessonModel.kindId) {
                        case 2:
                            if (mActivity != null && mActivity instanceof BookDetailsActivity) {
                            }
                            break;

                        default:
                            cancelSentence();
                            // beginPage is 1-based, so lesson page 7 maps to pager item 6. The
                            // jump is skipped when that item is already shown.
                            if (vp_book_page.getCurrentItem() != lessonModel.beginPage - 1) {
                                vp_book_page.setCurrentItem(lessonModel.beginPage - 1);
                            }
                            break;
                    }
                } else {
                    if (mBookModel.hasPurchased()) {
                        // After BookUtils finishes the download, the pager is widened to the
                        // book's last page and firstLockPage is recomputed from the new data.
                        BookUtils.showDownloadDialog(mActivity, mBookModel, new DialogResultCompleted() {
                            @Override
                            public void downloadCompleted(BookModel bookModel) {
                                PagerAdapter pagerAdapter = vp_book_page.getAdapter();
                                if (pagerAdapter instanceof BookPageAdapter) {
                                    ((BookPageAdapter) pagerAdapter).setPageCount(mBookModel.getLastPage());
                                    pagerAdapter.notifyDataSetChanged();

                                    firstLockPage = BookUtils.checkDataStatus(mActivity, mBookModel, bookDetailsModel.lessonModelList);

                                }
                            }
                        });
                    } else {
                        showPurchasingDialog2();
                    }
                }

            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == PICK_MORE_REQUEST) {
            // Only the first true flag is acted on, checked in the order help, share, about,
            // login, resize.
            boolean showHelp = data.getBooleanExtra("showHelp", false);
            boolean shareApp = data.getBooleanExtra("shareApp", false);
            boolean showAbout = data.getBooleanExtra("showAbout", false);
            boolean login = data.getBooleanExtra("login", false);
            boolean resize = data.getBooleanExtra("resize", false);

            if (showHelp) {
                if (mActivity instanceof BookDetailsActivity) {
                    // The stored help flag is removed first, so whatever showHelp reads from it
                    // sees it unset.
                    C.removePreference(BookDetailsActivity.FLAG_HELP_HAS_SHOWN);
                    ((BookDetailsActivity) mActivity).showHelp();
                }
            } else if (shareApp) {
                if (mActivity instanceof BookDetailsActivity) {
                    ((BookDetailsActivity) mActivity).shareApp();
                }
            } else if (showAbout) {
                if (mActivity instanceof BookDetailsActivity) {
                    ((BookDetailsActivity) mActivity).navigateToAbout();
                }
            } else if (login) {
                go2Login();
            } else if (resize) {
                if (mActivity instanceof BookDetailsActivity) {
                    ((BookDetailsActivity) mActivity).resize();
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 10003) {
            PagerAdapter pagerAdapter = vp_book_page.getAdapter();
            if (pagerAdapter instanceof BookPageAdapter) {
                firstLockPage = BookUtils.checkDataStatus(mActivity, mBookModel, bookDetailsModel.lessonModelList);
                ((BookPageAdapter) pagerAdapter).setPageCount(firstLockPage - 1);
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Starts the login screen under request code 10003, which onActivityResult matches by its
     * literal value.
     */
    private void go2Login() {
        Intent intent = new Intent(mActivity, LoginActiviy.class);
        startActivityForResult(intent, 10003);
    }

    /**
     * The book is carried in the fragment arguments rather than a constructor parameter, so the
     * system can rebuild the fragment with its no-argument constructor.
     */
    public static BookDetailsFragment newInstance(BookModel bookModel) {
        BookDetailsFragment bookDetailsFragment = new BookDetailsFragment();

        Bundle argumentsBundle = new Bundle();
        argumentsBundle.putParcelable(ARGUMENT_KEY_BOOK_MODEL, bookModel);
        bookDetailsFragment.setArguments(argumentsBundle);

        return bookDetailsFragment;
    }

    public BookDetailsFragment() {
        super();
    }

    /**
     * On recreation the model comes from the key written in onSaveInstanceState, not from the
     * arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            this.mBookModel = getArguments().getParcelable(ARGUMENT_KEY_BOOK_MODEL);
        } else {
            this.mBookModel = savedInstanceState.getParcelable("com.solvolin.INSTANCE_STATE_PARAM_BOOK_MODEL");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container, then binds the @InjectView fields to views
        // in this layout.
        View fragmentView = inflater.inflate(R.layout.fragment_book_details, container, false);
        ButterKnife.inject(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Presenter setup waits for onActivityCreated, after the views are bound in onCreateView
        // and the host activity is created.
        super.onActivityCreated(savedInstanceState);
        this.initialize();
    }

    /**
     * Initializes the presenter.
     */
    private void initialize() {
        // Injection must come first, because bookDetailsPresenter is null until then, and setView
        // must come before initialize so the presenter has a view to call back.
        this.getComponent(GoodPapaComponent.class).inject(this);
        bookDetailsPresenter.setView(this);

        // Creates a WeChat API object and logs only whether its reported support level reaches a
        // fixed threshold. The result does not change any behaviour here.
        IWXAPI api = WXAPIFactory.createWXAPI(C.get(), "YOUR_WX_APP_ID");
        boolean z = api.getWXAppSupportAPI() >= 0x22000001;
        L.d(TAG, z);

        // The same call is reused by loadBookDetails for retry, recovery, payment and resize.
        bookDetailsPresenter.initialize();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the current book under the key that onCreate reads back after recreation.
        if (outState != null) {
            outState.putParcelable("com.solvolin.INSTANCE_STATE_PARAM_BOOK_MODEL", this.mBookModel);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        bookDetailsPresenter.resume();
    }

    /**
     * Records the 1-based page being left in the study history before the presenter pauses. The
     * history is keyed by username (or the literal "unknow" when no user is logged in), book,
     * publishing and subject ids, and resumeLastPage reads it back with the same tuple.
     */
    @Override
    public void onPause() {
        if (mBookModel != null) {
            int currentPageNo = vp_book_page.getCurrentItem() + 1;
            // The username fallback must match the one in resumeLastPage, or a logged-out reader
            // would never get their page back.
            BooksDBOpenHelper.getInstance(mActivity).saveStudyHistory(AVUser.getCurrentUser() == null ? "unknow" : AVUser.getCurrentUser().getUsername(), mBookModel.getBookId(), mBookModel.getPublishingId(), mBookModel.getSubjectId(), currentPageNo);
            L.d(TAG, "退出时Page No.---" + currentPageNo);
        }

        super.onPause();

        bookDetailsPresenter.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the injected views, leaving the view fields null until the next onCreateView.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bookDetailsPresenter.destroy();
    }

    @Override
    public void showLoading() {
        if (this.rl_progress != null) {
            this.rl_progress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (this.rl_progress != null) {
            this.rl_progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRetry() {
        if (this.rl_retry != null) {
            this.rl_retry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideRetry() {
        if (this.rl_retry != null) {
            this.rl_retry.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        // The toast text is the class simple name, a colon, then the message.
        this.showToast(TAG + ":" + message);
    }

    /**
     * Stores the details and computes the lock point, then renders firstLockPage - 1 pages. For
     * example, checkDataStatus returning 9 gives eight pages, while 0 gives -1, which makes
     * renderPages do nothing.
     */
    @Override
    public void renderBookDetails(BookDetailsModel bookDetailsModel) {
        this.bookDetailsModel = bookDetailsModel;

        firstLockPage = BookUtils.checkDataStatus(mActivity, mBookModel, bookDetailsModel.lessonModelList);
        L.d(TAG, "firstLockPage No.---" + firstLockPage);

        renderPages(mBookModel.getBookId(), firstLockPage - 1, bookDetailsModel.lessonModelList);
    }

    /**
     * Jumps, without animation, to the page saved in onPause for this user and book. It does so
     * only when the saved 1-based page is positive and within the adapter's count; for example, a
     * saved 12 with 10 pages leaves the pager where it is.
     */
    @Override
    public void resumeLastPage() {
        if (vp_book_page != null && vp_book_page.getAdapter() != null) {
            int lastClosePage = BooksDBOpenHelper.getInstance(mActivity).getLastClosePage(
                    AVUser.getCurrentUser() == null ? "unknow" :  AVUser.getCurrentUser().getUsername(),
                    mBookModel.getBookId(), mBookModel.getPublishingId(), mBookModel.getSubjectId());
            if (lastClosePage > 0) {
                if (vp_book_page.getAdapter().getCount() >= lastClosePage) {
                    vp_book_page.setCurrentItem(lastClosePage > 0 ? lastClosePage - 1 : 0, false);
                }
            }
        }
    }

    /**
     * Both pause-button callbacks simply forward to BookDetailsActivity and do nothing for other
     * hosts.
     */
    @Override
    public void showPauseButton() {
        if (mActivity instanceof BookDetailsActivity) {
            ((BookDetailsActivity) mActivity).showPauseButton();
        }
    }

    @Override
    public void hidePauseButton() {
        if (mActivity instanceof BookDetailsActivity) {
            ((BookDetailsActivity) mActivity).showPlayButton();
        }
    }

    /**
     * Asks a user without an account to log in. For a logged-in user, it closes any open purchase
     * dialog, fetches the product info for this book, and builds a PayDialog whose buttons lead to
     * recovery, free unlock, points payment, the order dialog or login.
     */
    private void showPurchasingDialog2() {
        AVUser currentUser = AVUser.getCurrentUser();
        if (currentUser == null) {
            showLoginDialog();
        } else {
            if (dialogPurchasing2 != null && dialogPurchasing2.isShowing()) {
                dialogPurchasing2.dismiss();
            }

            // The product query is keyed by the book id and publishing id of mBookModel.
            String url = String.format("http://www.picturebooks.example/book/production?bookId=%s&publishingId=%s", mBookModel.getBookId(), mBookModel.getPublishingId());
            HttpUtil.get(url, new HttpUtil.OnResult() {
                @Override
                public void success(JSONObject jsonObject) {
                    // The whole JSON response is mapped onto PurchasingInfo with Gson, which the
                    // PayDialog builder then uses.
                    PurchasingInfo purchasingInfo = new Gson().fromJson(jsonObject.toString(), PurchasingInfo.class);

                    PayDialog.Builder builder = new PayDialog.Builder(mActivity, purchasingInfo);
                    dialogPurchasing2 = builder.setPurchasingContent(mActivity.getString(R.string.get_books))
                            .setPositiveButton("已购恢复", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Asks the server to restore an earlier purchase, then has the
                                    // application re-check book validity.
                                    recover();
                                    ((GoodFatherApplication) getActivity().getApplication()).checkBookValidity();
                                }
                            })
                            .setNegativeButton("立即解锁", new PayDialog.NegativeOnClickListener() {
                                @Override
                                public void collectOnClickListener(Production collectionProduction) {
                                    // Free products skip the order dialog and go straight to the
                                    // free-unlock call. Points payment below is used whatever the
                                    // product's free flag says.
                                    if (collectionProduction.isFree()) {
                                        unlock4Free(collectionProduction);
                                    } else {
                                        showOrderDialog2(currentUser, collectionProduction);
                                    }
                                }

                                @Override
                                public void singleOnClickListener(Production singleProduction) {
                                    if (singleProduction.isFree()) {
                                        unlock4Free(singleProduction);
                                    } else {
                                        showOrderDialog2(currentUser, singleProduction);
                                    }
                                }

                                @Override
                                public void pointOnClickListener(Production singleProduction) {
                                    payByPoint(singleProduction);
                                }

                                @Override
                                public void loginOnClickListener() {
                                    showLoginDialog();
                                }
                            })
                            .create();

                    dialogPurchasing2.show();
                }

                @Override
                public void error(String errorMessage) {
                    // A failed product fetch only shows a toast; no dialog is built.
                    showToast(getString(R.string.get_goods_info_failure));
                }
            });
        }
    }

    /**
     * The product of the most recent unlock attempt, set before each request by unlock4Free,
     * payByPoint and showOrderDialog2. paySuccess reads its validity, so it must be set before
     * paySuccess runs.
     */
    private Production payingProduction;
    /**
     * Calls the free-unlock endpoint for the product and always shows the server's message. Only
     * code 200 goes on to paySuccess. JSON errors are printed, and network errors are ignored.
     */
    private void unlock4Free(Production production) {
        payingProduction = production;

        String url = "http://www.picturebooks.example//production/payFree?productionId=" + production.getProductionId() + "&productionTypeId=" + production.getProductionTypeId();
        HttpUtil.get(url, new HttpUtil.OnResult() {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");

                    showToast(jsonObject.getString("message"));

                    if (code == 200) {

                        paySuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String errorMessage) {

            }
        });
    }

    /**
     * Pays with points and maps the server code to a reaction: 2 means the book does not allow
     * points, 3 means not enough points, 4 means already owned, and 200 means success. Any other
     * code, or a network error, does nothing.
     */
    private void payByPoint(Production singleProduction) {
        payingProduction = singleProduction;

        String url = String.format("http://www.picturebooks.example/pointPay/book?productionId=%s", String.valueOf(singleProduction.getProductionId()));
        HttpUtil.get(url, new HttpUtil.OnResult() {
            // Compile-time constants, which an anonymous inner class may declare as static final.
            final static int PAY_SUCCESS = 200;
            final static int BOOK_NOT_ALLOW_POINT = 2;
            final static int POINT_NOT_ENOUGH = 3;
            final static int BOOK_PURCHASED = 4;

            @Override
            public void success(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    switch (code) {
                        case BOOK_NOT_ALLOW_POINT:
                            showToast("该书不能使用积分购买");
                            break;

                        case POINT_NOT_ENOUGH:
                            // Offers a link to the points-rules screen in addition to the plain
                            // acknowledge button.
                            new android.app.AlertDialog.Builder(mActivity)
                                    .setMessage("积分不足，无法使用积分解锁!")
                                    .setPositiveButton("积分规则", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(mActivity, PointRoleActivity.class);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();
                            break;

                        case BOOK_PURCHASED:
                            showToast("您已经拥有这本书了，请点击已购恢复");
                            break;

                        case PAY_SUCCESS:
                            // The purchase dialog is closed here, and paySuccess checks and closes
                            // it again, which is harmless because each step checks isShowing
                            // first.
                            if (dialogPurchasing2 != null && dialogPurchasing2.isShowing()) {
                                dialogPurchasing2.dismiss();
                            }

                            showToast("积分解锁成功，请下载本书剩余部分!");
                            paySuccess();
                            break;

                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String errorMessage) {

            }
        });
    }

    /**
     * Shows the order confirmation with username, product name and price, plus a payment-provider
     * spinner whose choice is stored in a preference. dialogOrder2 is assigned before it is shown,
     * so both button handlers can dismiss it.
     */
    private void showOrderDialog2(@NonNull final AVUser user, final Production production) {
        payingProduction = production;

        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mActivity, R.style.dialogCommon);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View dialogView = inflater.inflate(R.layout.dialog_order2, null);

        builder.setView(dialogView);

        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOrder2.dismiss();
            }
        });

        ((TextView) dialogView.findViewById(R.id.tv_username)).setText(user.getUsername());
        ((TextView) dialogView.findViewById(R.id.tv_production)).setText(production.getName());
        ((TextView) dialogView.findViewById(R.id.tv_price)).setText("￥" + production.getPrice());

        final Spinner spinnerPayMethod = (Spinner) dialogView.findViewById(R.id.pay_provider_spinner);
        // The order of the pay_provider array must match the dispatch below: index 1 is Alipay,
        // and 0 or any other index is WeChat Pay.
        final String[] modes = getResources().getStringArray(R.array.pay_provider);
        PlayModeSpinnerAdapter adapter = new PlayModeSpinnerAdapter(C.get(), modes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPayMethod.setAdapter(adapter);
        spinnerPayMethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The choice is written at once. The purchase button reads the preference rather
                // than the spinner, so both always agree, and removing the preference on no
                // selection makes the button fall back to 0.
                C.setPreference("com.solvolin.pref.pay.method", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                C.removePreference("com.solvolin.pref.pay.method");
            }
        });
        // Restores the last used provider. setSelection may fire onItemSelected again, which just
        // rewrites the same value.
        int lastSelection = C.getPreference("com.solvolin.pref.pay.method", 0);
        spinnerPayMethod.setSelection(lastSelection);

        dialogView.findViewById(R.id.btn_purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int payMethod = C.getPreference("com.solvolin.pref.pay.method", 0);
                switch (payMethod) {
                    case 1:
                        payByAlipay(v, production);
                        break;

                    case 0:
                    default:
                        payByWeixin(v, production);
                        break;
                }

                // The dialog closes as soon as payment starts; the payment itself continues
                // asynchronously.
                dialogOrder2.dismiss();
            }
        });

        dialogOrder2 = builder.create();
        dialogOrder2.setCancelable(true);
        dialogOrder2.show();
    }

    /**
     * Runs the Alipay task with the user, product, price string and channel JSON. When the task
     * returns, it shows a toast based on the result status. A confirmed payment is only announced
     * through the "com.goodFather.pay_success" broadcast; this method never calls paySuccess
     * itself. A null result, or a detached fragment, shows nothing.
     */
    private void payByAlipay(View btnSubmit, Production production) {
        AVUser user = AVUser.getCurrentUser();

        new ALiPayAsyncTask(user.getUsername(), production.getProductionId(), production.getProductionTypeId(), production.getName(), "" + production.getPrice(), Common.getChannelJson(C.get()), getActivity()) {
            @Override
            protected void onPostExecute(String result) {
                if (mActivity != null) {
                    if (null != result) {
                        PayResult payResult = new PayResult(result);

                        String resultStatus = payResult.getResultStatus();

                        // 判断resultStatus 为“9000”则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(C.get(),
                                    getString(R.string.title_toast_success_check_match_order), Toast.LENGTH_SHORT).show();
                            Intent i = new Intent("com.goodFather.pay_success");
                            mActivity.sendBroadcast(i);
                        } else {
                            // "8000"代表支付结果确认中
                            if (TextUtils.equals(resultStatus, "8000")) {
                                Toast.makeText(mActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();

                            } else {
                                // 其他值判断为支付失败
                                Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * Creates a WeChat Pay unified order off the main thread and hands the returned prepay id to
     * the WeChat API on the main thread. The trade number joins username, product type id, product
     * id and a random 0–999 suffix, for example "user1-2-15-347".
     */
    private void payByWeixin(final View btnSubmit, final Production production) {
        AVUser user = AVUser.getCurrentUser();
        final String tradeNo = user.getUsername() + "-" + production.getProductionTypeId() + "-" + production.getProductionId() + "-" + new Random().nextInt(1000);
        final String tradeDesc = getString(R.string.app_name) + production.getName();

        // The network work runs on the io scheduler; results, errors and button state changes are
        // observed on the main thread.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (NetworkUtils.isNetworkAvailable(C.get())) {
                    // The price is sent in whole cents: 12.5 becomes 1250. The int cast drops any
                    // fraction of a cent.
                    String xmlParam = WXPayUtils.buildProductArgs(tradeNo, tradeDesc, "http://www.picturebooks.example//payNotify/weixinpay", "" + (int) (production.getPrice() * 100), Common.getChannelJson(C.get()));
                    final OkHttpClient client = new OkHttpClient();
                    RequestBody body = RequestBody.create(Config.APPLICATION_XML, xmlParam);
                    final Request request = new Request.Builder()
                            .url("https://api.mch.weixin.qq.com/pay/unifiedorder")
                            .post(body)
                            .build();

                    try {
                        final Response response = client.newCall(request).execute();
                        // The XML reply is decoded into a flat map. The order counts as created
                        // only when both return_code and result_code are SUCCESS.
                        Map<String, String> resultMap = WXPayUtils.decodeXml(response.body().string());
                        String returnCode = resultMap.get("return_code");
                        String resultCode = resultMap.get("result_code");

                        if (returnCode.equals("SUCCESS") && resultCode.equals("SUCCESS")) {
                            String prePayOrderId = resultMap.get("prepay_id");
                            if (!TextUtils.isEmpty(prePayOrderId)) {
                                subscriber.onNext(prePayOrderId);
                                subscriber.onCompleted();
                            }
                        } else {
                            String s = resultMap.get("err_code");
                            String errCodeDesc = resultMap.get("err_code_des");

                            // A failed order becomes a WXORDERPAIDException carrying err_code_des,
                            // and onError shows that text as a toast.
                            subscriber.onError(new WXORDERPAIDException(errCodeDesc));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                } else {
                    // Without a network connection the request is never sent, and the toast shows
                    // the NetworkConnectionException message.
                    subscriber.onError(new NetworkConnectionException());
                }
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        btnSubmit.setEnabled(false);
                    }
                })
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        btnSubmit.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        btnSubmit.setEnabled(true);

                        Toast.makeText(C.get(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String s) {
                        // Sends the pay request built from the prepay id to the WeChat app. The
                        // payment outcome does not come back to this observer.
                        IWXAPI mIWXAPI = WXAPIFactory.createWXAPI(C.get(), null);
                        mIWXAPI.sendReq(WXPayUtils.buildWechatPayReq(s));
                    }
                });
    }

    /**
     * Asks the server to restore an earlier purchase for the logged-in user and this book. Code
     * 101 means no match, and 102 means expired, with the validity date shown. Code 200 with
     * purchased true records the recovery, reloads, closes the purchase dialog and opens the
     * download dialog.
     */
    private void recover() {
        String url = "http://www.picturebooks.example//production/recover?" + "&username=" + AVUser.getCurrentUser().getUsername() + "&bookId=" + mBookModel.getBookId() + "&publishingId=" + mBookModel.getPublishingId();
        HttpUtil.get(url, new HttpUtil.OnResult() {
            @Override
            public void success(JSONObject jsonObject) {
                try {

                    int code = jsonObject.getInt("code");
                    // The validity is read before the switch, so a reply without a "date" object
                    // ends in the JSONException catch for every code.
                    String validity = jsonObject.getJSONObject("date").getString("validity");
                    switch (code) {
                        case 101:// 无匹配订单
                            Toast.makeText(C.get(),
                                    getString(R.string.title_toast_error_no_match_order), Toast.LENGTH_SHORT).show();
                            break;
                        case 102:// 超过有效期
                            Toast.makeText(C.get(),
                                    String.format("超出有效期,有效期至:%s,请重新购买!", validity), Toast.LENGTH_SHORT).show();
                            break;
                        case 200:// 匹配成功

                            // A 200 reply still counts as no matching order unless date.purchased
                            // is true.
                            if (jsonObject.getJSONObject("date").getBoolean("purchased")) {
                                BookUtils.recoverBookSuccess(C.get(), mBookModel.getBookId(), mBookModel.getPublishingId(), validity);
                                loadBookDetails();

                                if (dialogPurchasing2 != null && dialogPurchasing2.isShowing()) {
                                    dialogPurchasing2.dismiss();
                                }

                                showDownloadDialog(mBookModel);

                                Toast.makeText(C.get(),
                                        getString(R.string.title_toast_success_recall_match_order), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(C.get(),
                                        getString(R.string.title_toast_error_no_match_order), Toast.LENGTH_SHORT).show();
                            }

                            break;
                        default:
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String errorMessage) {

            }
        });
    }

    /**
     * Only when no user is logged in, it offers to go to login; login returns through request code
     * 10003.
     */
    private void showLoginDialog() {
        AVUser user = AVUser.getCurrentUser();
        if (user == null) {
            new AlertDialog.Builder(mActivity)
                    .setMessage("解锁剩余书本需要绑定用户信息，是否现在登录/注册?")
                    .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            go2Login();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Builds a download dialog that cannot be cancelled by back or outside taps. Confirm asks the
     * server for the real archive URL, then downloads the zip into the app's files directory and
     * unpacks it into a folder named by book id. Progress is reported as a percentage, and on
     * success the pager is widened to the whole book. Cancel pauses all downloads.
     */
    private void showDownloadDialog(final BookModel bookModel) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mActivity, R.style.dialogCommon);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View view = inflater.inflate(R.layout.dialog_download_book_data, null);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
        final Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        final Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        final LinearLayout ll_progress = (LinearLayout) view.findViewById(R.id.ll_progress);
        final TextView tv_progress = (TextView) view.findViewById(R.id.tv_progress);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogDownloading != null && dialogDownloading.isShowing()) {
                    FileDownloader fileDownloader = FileDownloader.getImpl();
                    // pauseAll acts on every task of the shared FileDownloader instance, not only
                    // this book's archive.
                    fileDownloader.pauseAll();
                    dialogDownloading.dismiss();
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The progress row is shown and Confirm is greyed and disabled, so a second tap
                // cannot start another download.
                ll_progress.setVisibility(View.VISIBLE);
                tv_progress.setText("0%");
                btnConfirm.setEnabled(false);
                btnConfirm.setBackgroundResource(R.drawable.bg_grey_btn);

                if (bookModel != null && !TextUtils.isEmpty(bookModel.getCompletedDataURL())) {

                    Observable.create(new Observable.OnSubscribe<Integer>() {
                        @Override
                        public void call(final Subscriber<? super Integer> subscriber) {
                            if (NetworkUtils.isNetworkAvailable(C.get())) {

                                L.d("download completed", bookModel.getTryDataURL());

                                // The stored completed-data URL is passed to a server lookup whose
                                // JSON "data" field holds the URL actually downloaded.
                                String url = "http://www.picturebooks.example//book/bookInfo/getBookDownloadUrl?down_url=" + bookModel.getCompletedDataURL();
                                final OkHttpClient client = new OkHttpClient();
                                final Request request = new Request.Builder().url(url).build();

                                try {
                                    final Response response = client.newCall(request).execute();

                                    String jsonResponse = response.body().string();
                                    JSONObject jsonObject = new JSONObject(jsonResponse);
                                    String realDownUrl = jsonObject.getString("data");

                                    final String zipFileName = bookModel.getBookId() + ".zip";

                                    // Any archive left from an earlier attempt is deleted, so the
                                    // download always starts from an empty file.
                                    final File zipFile = new File(C.get().getFilesDir(), zipFileName);
                                    if (zipFile.exists()) {
                                        zipFile.delete();
                                    }

                                    FileDownloader.getImpl().create(realDownUrl)
                                            .setPath(zipFile.getAbsolutePath())
                                            .setListener(new FileDownloadListener() {
                                                @Override
                                                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                                    btnConfirm.setText("正在下载");
                                                }

                                                @Override
                                                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                                    Log.d(TAG, "file---" + soFarBytes + "/" + totalBytes);
                                                    if (soFarBytes <= totalBytes) {
                                                        // Integer percentage of bytes received; for example,
                                                        // 3,000,000 of 12,000,000 gives 25. The soFarBytes
                                                        // <= totalBytes check skips reports where the
                                                        // received count exceeds the total, including an
                                                        // unknown negative total.
                                                        int progress = (int) ((float) soFarBytes / totalBytes * 100.0f);
                                                        L.d(TAG, "progress=" + progress);
                                                        subscriber.onNext(progress);
                                                    }
                                                }

                                                @Override
                                                protected void blockComplete(BaseDownloadTask task) {

                                                }

                                                @Override
                                                protected void completed(BaseDownloadTask task) {
                                                    // Unpacks into filesDir/<bookId> and then deletes
                                                    // the zip. If unpacking fails, it reports the error
                                                    // and returns, so onCompleted is never called after
                                                    // onError.
                                                    if (zipFile.exists()) {
                                                        try {
                                                            File unZip = new File(C.get().getFilesDir().getAbsolutePath(), bookModel.getBookId());
                                                            ZipUtil.unpack(zipFile, unZip);
                                                            zipFile.delete();
                                                        } catch (Exception e1) {
                                                            // onError below shows the failure toast.
                                                            subscriber.onError(e1);
                                                            return;
                                                        }

                                                        subscriber.onCompleted();
                                                    }
                                                }

                                                @Override
                                                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                                }

                                                @Override
                                                protected void error(BaseDownloadTask task, Throwable e) {
                                                    subscriber.onError(e);
                                                }

                                                @Override
                                                protected void warn(BaseDownloadTask task) {

                                                }
                                            })
                                            .start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    subscriber.onError(e);
                                }
                            } else {
                                subscriber.onError(new NetworkConnectionException());
                            }
                        }

                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Integer>() {
                                @Override
                                public void onCompleted() {
                                    // Forces a full bar, because the last progress report may have
                                    // been below 100.
                                    progressBar.setProgress(100);

                                    PagerAdapter pagerAdapter = vp_book_page.getAdapter();
                                    if (pagerAdapter instanceof BookPageAdapter) {
                                        ((BookPageAdapter) pagerAdapter).setPageCount(bookModel.getLastPage());
                                        pagerAdapter.notifyDataSetChanged();

                                        firstLockPage = BookUtils.checkDataStatus(mActivity, bookModel, bookDetailsModel.lessonModelList);
                                    }

                                    if (dialogDownloading != null && dialogDownloading.isShowing()) {
                                        dialogDownloading.dismiss();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Toast.makeText(C.get(), "文件下载失败，请重新下载", Toast.LENGTH_SHORT).show();

                                    if (dialogDownloading != null && dialogDownloading.isShowing()) {
                                        dialogDownloading.dismiss();
                                    }
                                }

                                @Override
                                public void onNext(Integer progress) {
                                    progressBar.setProgress(progress);
                                    tv_progress.setText(progress + "%");
                                }
                            });
                }
            }
        });
        builder.setView(view);
        // Any earlier download dialog is closed before the field is replaced, so at most one is
        // tracked and shown.
        if (dialogDownloading != null && dialogDownloading.isShowing()) {
            dialogDownloading.dismiss();
        }
        dialogDownloading = builder.create();
        dialogDownloading.setCancelable(false);
        if (!dialogDownloading.isShowing()) {
            dialogDownloading.show();
        }
    }

    private Sentence getFirstSentenceInBook(List<Sentence> sentenceList) {
        Sentence first = null;

        for (Sentence s : sentenceList) {
            if (first == null) {
                first = s;
                continue;
            }
            if (s.getSentenceId() < first.getSentenceId()) {
                first = s;
            }
        }
        return first;
    }

    /**
     * Returns the sentence with the smallest id within lessonId, or null when the lesson has none.
     * For example, ids 12, 9 and 15 in the lesson give 9; on equal ids the earliest in list order
     * is kept.
     */
    private Sentence getFirstSentenceInLesson(List<Sentence> sentenceList, String lessonId) {
        Sentence first = null;

        for (Sentence s : sentenceList) {
            if (s.getLessonId().equals(lessonId)) {
                if (first == null) {
                    first = s;
                    continue;
                }
                if (s.getSentenceId() < first.getSentenceId()) {
                    first = s;
                }
            }
        }
        return first;
    }

    /**
     * Replaces the pager adapter with pageCount pages and re-registers one page-change listener,
     * then shows the first lesson's start page. It does nothing when bookId is empty or pageCount
     * is -1, and it reads lessonModelList.get(0), so the list must not be empty.
     */
    private void renderPages(String bookId, int pageCount, List<LessonModel> lessonModelList) {

        L.d(TAG, "renderPages---bookId:" + bookId + "---pageCount:" + pageCount);

        if (!TextUtils.isEmpty(bookId) && pageCount != -1) {

            BookPageAdapter adapter = new BookPageAdapter(getFragmentManager(), bookId, mBookModel.getPublishingId(), mBookModel.getSubjectId(), pageCount, lessonModelList);
            vp_book_page.setAdapter(adapter);
            // Only one page on each side of the current page is kept alive off screen.
            vp_book_page.setOffscreenPageLimit(1);
            if (pageChangeListener != null) {
                vp_book_page.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Any scroll between pages hides the soft keyboard if an input method is
                    // active.
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(
                                getView().getWindowToken(),
                                0);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    L.d(TAG, "onPageSelected---position=" + position);

                    // Every newly selected page is checked against the lock point, which may open
                    // the download or purchase dialog.
                    checkValidPageData(position, lessonModelList);

                    int playMode = C.getPreference(PapaMediaService.PREF_KEY_PLAY_MODE, PapaMediaService.MODE_PLAY_DEFAULT);
                    // Only sentence-repeat and sentence-follow modes stop playback on a page
                    // change; in the other modes the current sentence keeps playing.
                    if (playMode == PapaMediaService.MODE_PLAY_SENTENCE_REPEAT || playMode == PapaMediaService.MODE_PLAY_SENTENCE_FOLLOW) {
                        cancelSentence();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            vp_book_page.addOnPageChangeListener(pageChangeListener);

            // beginPage is 1-based, so 3 shows item 2; a beginPage of 0 or less falls back to the
            // first page.
            int beginPage = lessonModelList.get(0).beginPage;
            // 定位到当前页面
            vp_book_page.setCurrentItem(beginPage > 0 ? beginPage - 1 : 0, false);
        }
    }

    /**
     * Stops the current sentence through the activity; with any other host it does nothing.
     */
    private void cancelSentence() {
        if (mActivity != null && mActivity instanceof BookDetailsActivity) {
            ((BookDetailsActivity) mActivity).cancelSentence();
        }
    }

    private void checkValidPageData(int position, List<LessonModel> lessonModelList) {
        L.d(TAG, "checkValidPageData@" + position + "/" + firstLockPage);

        if (position >= 0 && lessonModelList != null) {

            String bookId = "";

            int first = Integer.MAX_VALUE;

            for (LessonModel lessonModel : lessonModelList) {

                if (TextUtils.isEmpty(bookId)) {
                    bookId = BookUtil.retrieveBookId(lessonModel.lessonId);
                }

                if (lessonModel.kindId == 1) {
                    if (lessonModel.hasData) {

                    } else {
                        if(lessonModel.beginPage < first) {
                            first = lessonModel.beginPage;
                        }
                    }
                }
            }

            // The pager holds firstLockPage - 1 pages, so its last index is firstLockPage - 2. For
            // example, firstLockPage 6 triggers on position 4. If those pages already reach the
            // book's last page, only a toast is shown; otherwise a bought book downloads and an
            // unbought one opens the purchase dialog.
            if (position == (firstLockPage - 1 - 1)) {

                String bookId2 = mBookModel.getBookId();
                int last = mBookModel.getLastPage();

                if(firstLockPage - 1 == last) {
                    showToast(getString(R.string.toast_last_page));
                } else {
                    if (mBookModel.hasPurchased()) {
                        showDownloadDialog(mBookModel);
                    } else {
                        showPurchasingDialog2();
                    }
                }
            }
        }
    }

    /**
     * Works on the page fragment now shown: its touch areas are redrawn first, and then the
     * reading area for sentenceId is drawn on top.
     */
    private void renderReadingAreaHint(int sentenceId) {

        if (vp_book_page != null) {
            PagerAdapter pagerAdapter = vp_book_page.getAdapter();
            if (pagerAdapter instanceof BookPageAdapter) {
                Fragment fragment = ((BookPageAdapter) pagerAdapter).getCurrentFragment();
                if (fragment instanceof BookPageFragment) {

                    ((BookPageFragment) fragment).renderTouchArea();
                    ((BookPageFragment) fragment).renderReadingArea(sentenceId);
                }
            }
        }
    }

    /**
     * Restores only the touch area of one sentence on the current page fragment; it does nothing
     * if the adapter or fragment is not the expected type.
     */
    private void renderTouchArea(int sentenceId) {

        if (vp_book_page != null) {
            PagerAdapter pagerAdapter = vp_book_page.getAdapter();
            if (pagerAdapter instanceof BookPageAdapter) {
                Fragment fragment = ((BookPageAdapter) pagerAdapter).getCurrentFragment();
                if (fragment instanceof BookPageFragment) {

                    ((BookPageFragment) fragment).renderTouchArea(sentenceId);
                }
            }
        }
    }

    /**
     * Re-runs presenter initialisation. Retry, recovery, paySuccess and resize all reload through
     * this call.
     */
    private void loadBookDetails() {
        this.bookDetailsPresenter.initialize();
    }

    @OnClick(R.id.btn_retry)
    void onButtonRetryClick() {
        BookDetailsFragment.this.loadBookDetails();
    }

    public BookDetailsModel getBookDetailsModel() {
        return bookDetailsModel;
    }

    /**
     * Redraws every touch area on the current page fragment; used after a play-mode change and
     * after sentences are cancelled or finish.
     */
    public void renderTouchArea() {
        if (vp_book_page != null) {
            PagerAdapter pagerAdapter = vp_book_page.getAdapter();
            if (pagerAdapter instanceof BookPageAdapter) {
                Fragment fragment = ((BookPageAdapter) pagerAdapter).getCurrentFragment();
                if (fragment instanceof BookPageFragment) {

                    ((BookPageFragment) fragment).renderTouchArea();
                }
            }
        }
    }

    /**
     * Works only while the "switch_show_translation" preference is on. It looks up sentenceId in
     * the loaded sentences and shows that sentence's translation text. An empty or null
     * translation leaves the view as it was.
     */
    public void updateTranslation(int sentenceId) {
        boolean show = C.getPreference("switch_show_translation", false);
        if (show) {
            if (bookDetailsModel != null && bookDetailsModel.sentenceList != null) {
                for (Sentence s : bookDetailsModel.sentenceList) {
                    if (s.getSentenceId() == sentenceId) {
                        String cn = s.getDisplayCN();

                        if (tv_content_translation != null && cn != null && !cn.isEmpty()) {
                            tv_content_translation.setText(cn);
                            tv_content_translation.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    private void clearTranslation() {
        if (tv_content_translation != null) {
            // INVISIBLE keeps the view's space, so the layout does not shift between sentences.
            tv_content_translation.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called when a sentence starts: its reading area is highlighted, the pause button is shown
     * through the presenter, and its translation is displayed.
     */
    public void onSentenceBegin(int sentenceId) {
        renderReadingAreaHint(sentenceId);
        bookDetailsPresenter.showPauseButton();

        updateTranslation(sentenceId);
    }

    public void onSentenceCancelled(Sentence sentence) {
        // Casts the adapter directly, so this must only be called after renderPages has installed
        // a BookPageAdapter.
        Fragment fragment = ((BookPageAdapter) vp_book_page.getAdapter()).getCurrentFragment();
        if (fragment instanceof BookPageFragment) {
            ((BookPageFragment) fragment).recoverMagnify(sentence);
        }
        // Restores the cancelled sentence's own touch area, hides the translation, redraws all
        // touch areas, and switches back to the play button.
        renderTouchArea(sentence.getSentenceId());
        clearTranslation();
        renderTouchArea();
        bookDetailsPresenter.hidePauseButton();
    }

    /**
     * Restores the ended sentence's touch area and magnifier, then chooses what plays next.
     * Choose-match sentences go back to the page fragment. Otherwise the stored play mode decides:
     * continue the book, repeat the sentence, wait, loop the lesson, or loop between the A and B
     * points. Every search walks sentenceList in its stored order and compares ids, so "next"
     * means the first later entry with a larger id.
     */
    public void onSentenceEnd(Sentence sentence) {
        // 播放一个句子结束, 则恢复前一个句子对应的触点
        int endSentenceId = sentence.getSentenceId();
        L.d(TAG, "sentence " + endSentenceId + " finished");
        renderTouchArea(endSentenceId);
        bookDetailsPresenter.hidePauseButton();

        int playmode = C.getPreference(PapaMediaService.PREF_KEY_PLAY_MODE, PapaMediaService.MODE_PLAY_DEFAULT);
        L.d(TAG, "playmode=" + playmode);

        Fragment fragment = ((BookPageAdapter) vp_book_page.getAdapter()).getCurrentFragment();

        if (fragment instanceof BookPageFragment) {
            ((BookPageFragment) fragment).recoverMagnify(sentence);
        }

        if (sentence.getKindId() == BookPageFragment.SENTENCE_CHOOSE_MATCH) {
            // 选择题句子播放结束
            if (fragment instanceof BookPageFragment) {
                ((BookPageFragment) fragment).onChooseMatchSentenceEnd(sentence);
            }
        } else {
            switch (playmode) {
                // Among read and record sentences, this finds the first entry after the ended id
                // and plays it, turning the page first if it is elsewhere. For example, with id 14
                // ending on page 3 and id 15 on page 4, the pager moves to item 3 and then reads
                // 15. No later sentence means playback stops.
                case PapaMediaService.MODE_PLAY_FORWARD: //整本书跟读
                    if (bookDetailsModel != null && bookDetailsModel.sentenceList != null) {
                        int pageNo = -1;
                        for (Sentence s : bookDetailsModel.sentenceList) {
                            if (s.getKindId() != BookPageFragment.SENTENCE_READ_KIND_ID && s.getKindId() != BookPageFragment.SENTENCE_RECORD_KIND_ID) {
                                continue;
                            }
                            if (s.getSentenceId() == endSentenceId) {
                                pageNo = s.getPageNo();
                            }
                            if (s.getSentenceId() > endSentenceId) {
                                if (s.getPageNo() == pageNo) {
                                    // 如果下一句在当前页面上，则不需要跳转页面，直接播放
                                    if (mActivity instanceof BookDetailsActivity) {
                                        ((BookDetailsActivity) mActivity).readSentence(s);
                                    }
                                } else {
                                    // 如果下一句在下一页上，则跳转页面，播放下一句
                                    vp_book_page.setCurrentItem(s.getPageNo() - 1, true);
                                    if (mActivity instanceof BookDetailsActivity) {
                                        ((BookDetailsActivity) mActivity).readSentence(s);
                                    }
                                }
                                break;
                            }
                        }
                    }
                    break;

                // Re-reads every entry whose id equals the ended id, which restarts the same
                // sentence.
                case PapaMediaService.MODE_PLAY_SENTENCE_REPEAT: //句子循环
                    if (bookDetailsModel != null && bookDetailsModel.sentenceList != null) {
                        for (Sentence s : bookDetailsModel.sentenceList) {
                            if (s.getSentenceId() == endSentenceId) {
                                if (mActivity instanceof BookDetailsActivity) {
                                    L.d(TAG, "play and repeat");
                                    ((BookDetailsActivity) mActivity).readSentence(s);
                                }
                            }
                        }
                    }
                    break;

                case PapaMediaService.MODE_PLAY_SENTENCE_FOLLOW:
                    // do nothing
                    L.d(TAG, "play and follow, do nothing");
                    break;

                // Keeps playing inside the ended sentence's lesson. The next larger-id sentence
                // plays if it is in the same lesson; if it belongs to another lesson, playback
                // jumps back to the lesson's first sentence. For example, with lesson ids 20 to
                // 24, ending 24 while 25 starts a new lesson jumps to 20's page and reads 20.
                case PapaMediaService.MODE_PLAY_LESSON_REPEAT: //课程循环
                    if (bookDetailsModel != null && bookDetailsModel.sentenceList != null) {
                        String lessonId = "";
                        int pageNo = -1;
                        Sentence firstInLesson = null;
                        for (Sentence s : bookDetailsModel.sentenceList) {
                            if (s.getKindId() == BookPageFragment.SENTENCE_READ_KIND_ID
                                    || s.getKindId() == BookPageFragment.SENTENCE_RECORD_KIND_ID) {

                                if (s.getSentenceId() == endSentenceId) {
                                    lessonId = s.getLessonId();
                                    pageNo = s.getPageNo();
                                }
                                // The lesson's first sentence is looked up once, as soon as the
                                // ended sentence has been reached in the list.
                                if (!TextUtils.isEmpty(lessonId) && firstInLesson == null) {
                                    firstInLesson = getFirstSentenceInLesson(bookDetailsModel.sentenceList, lessonId);
                                }

                                if (s.getSentenceId() > endSentenceId) {
                                    if (!s.getLessonId().equals(lessonId)) {
                                        // 读完本课当前句子时，回到本课第一句
                                        L.d(TAG, "next sentence on different lesson");
                                        if (firstInLesson != null) {
                                            vp_book_page.setCurrentItem(firstInLesson.getPageNo() - 1, true);
                                            if (mActivity instanceof BookDetailsActivity) {
                                                ((BookDetailsActivity) mActivity).readSentence(firstInLesson);
                                            }
                                        }
                                    } else {
                                        // 读完本课当前句子时，播放下一句
                                        if (s.getPageNo() == pageNo) {
                                            L.d(TAG, "next sentence on same page");
                                            // 如果下一句在当前页面上，则不需要跳转页面，直接播放
                                            if (mActivity instanceof BookDetailsActivity) {
                                                ((BookDetailsActivity) mActivity).readSentence(s);
                                            }
                                        } else {
                                            // 如果下一句在下一页上，则跳转页面，播放下一句
                                            L.d(TAG, "next sentence on different page");
                                            vp_book_page.setCurrentItem(s.getPageNo() - 1, true);
                                            if (mActivity instanceof BookDetailsActivity) {
                                                ((BookDetailsActivity) mActivity).readSentence(s);
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }

                        // When the ended sentence is the last entry of the whole list, there is no
                        // next sentence to compare, so this restarts the lesson's first sentence
                        // here. It reads get(size - 1), so the list must not be empty.
                        int size = bookDetailsModel.sentenceList.size();
                        Sentence lastSentence = bookDetailsModel.sentenceList.get(size - 1);
                        if (lastSentence.getSentenceId() == endSentenceId) {
                            L.d(TAG, "no next sentence");
                            // 已经读完本书所有句子
                            if (firstInLesson != null) {
                                vp_book_page.setCurrentItem(firstInLesson.getPageNo() - 1, true);
                                if (mActivity instanceof BookDetailsActivity) {
                                    ((BookDetailsActivity) mActivity).readSentence(firstInLesson);
                                }
                            }
                        }
                        // 播放一个句子结束, 则恢复前一个句子对应的触点
                        renderTouchArea();
                    }
                    break;

                // Loops between the stored A and B points. The sentence id is the text after the
                // first underscore, so a stored value like 3_42 gives 42. Finishing B returns to
                // A's page and reads A; otherwise the next sentence with an id above the ended one
                // and at most B plays, turning the page if needed. Unlike the other modes, this
                // scan does not filter by sentence kind.
                case PapaMediaService.MODE_PLAY_A2B_REPEAT: //定点跟读
                    if (bookDetailsModel != null && bookDetailsModel.sentenceList != null) {
                        String aPointSentence = C.getPreference("MODE_PLAY_A2B_REPEAT_A", "");
                        String bPointSentence = C.getPreference("MODE_PLAY_A2B_REPEAT_B", "");
                        if (!TextUtils.isEmpty(aPointSentence) && !TextUtils.isEmpty(bPointSentence)) {
                            String aPointSentenceId = aPointSentence.substring(aPointSentence.indexOf("_") + 1);
                            String bPointSentenceId = bPointSentence.substring(bPointSentence.indexOf("_") + 1);

                            Integer aSentenceId = Integer.valueOf(aPointSentenceId);
                            Integer bSentenceId = Integer.valueOf(bPointSentenceId);

                            int pageNo = -1;

                            for (Sentence s : bookDetailsModel.sentenceList) {
                                if (s.getSentenceId() == endSentenceId) {
                                    pageNo = s.getPageNo();
                                }

                                // This test does not depend on s, so when B has just ended it
                                // fires on the first loop pass, and the break ends the scan after
                                // A starts.
                                if (endSentenceId == bSentenceId.intValue()) {
                                    Sentence aSentence = null;
                                    for (Sentence s1 : bookDetailsModel.sentenceList) {
                                        if (s1.getSentenceId() == aSentenceId.intValue()) {
                                            aSentence = s1;
                                            break;
                                        }
                                    }

                                    if (aSentence != null) {
                                        vp_book_page.setCurrentItem(aSentence.getPageNo() - 1, true);
                                        ((BookDetailsActivity) mActivity).readSentence(aSentence);
                                        break;
                                    }
                                } else if (s.getSentenceId() > endSentenceId && s.getSentenceId() <= bSentenceId.intValue()) {
                                    // 读完A2B点中当前句子时，播放A2B点中下一句
                                    if (s.getPageNo() == pageNo) {
                                        // 如果下一句在当前页面上，则不需要跳转页面，直接播放
                                        if (mActivity instanceof BookDetailsActivity) {
                                            ((BookDetailsActivity) mActivity).readSentence(s);
                                        }
                                    } else {
                                        // 如果下一句在下一页上，则跳转页面，播放下一句
                                        vp_book_page.setCurrentItem(s.getPageNo() - 1, true);
                                        ((BookDetailsActivity) mActivity).readSentence(s);
                                    }
                                    break;
                                }

                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Records the purchase with the validity of payingProduction, reloads the book details, and
     * closes the order, purchase and download dialogs. A fresh download dialog then fetches the
     * rest of the book. payingProduction must already be set by one of the unlock paths.
     */
    public void paySuccess() {
        // 付款成功的处理
        BookUtils.payBookSuccess(mActivity, mBookModel.getBookId(), mBookModel.getPublishingId(), payingProduction.getValidity());
        loadBookDetails();

        if (dialogOrder2 != null && dialogOrder2.isShowing()) {
            dialogOrder2.dismiss();
        }
        if (dialogPurchasing2 != null && dialogPurchasing2.isShowing()) {
            dialogPurchasing2.dismiss();
        }
        if (dialogDownloading != null && dialogDownloading.isShowing()) {
            dialogDownloading.dismiss();
        }

        showDownloadDialog(mBookModel);
    }

    /**
     * Forwards the new score to the page fragment now shown, if the adapter is set and that
     * fragment is a BookPageFragment.
     */
    public void refreshSentenceScore(Sentence sentence) {
        if (vp_book_page != null && vp_book_page.getAdapter() != null) {
            Fragment fragment = ((BookPageAdapter) vp_book_page.getAdapter()).getCurrentFragment();
            if (fragment instanceof BookPageFragment) {
                ((BookPageFragment) fragment).refreshSentenceScore(sentence);
            }
        }
    }

    /**
     * Resizing reloads the book details, so the pages are rendered again from scratch.
     */
    public void resize() {
        loadBookDetails();
    }

    public void updateABImage(Sentence sentence) {

        if (vp_book_page != null && vp_book_page.getAdapter() != null) {
            Fragment fragment = ((BookPageAdapter) vp_book_page.getAdapter()).getCurrentFragment();
            if (fragment instanceof BookPageFragment) {
                ((BookPageFragment) fragment).updateABImage(sentence);
            }
        }
    }

    /**
     * Besides drawing the A marker, it saves the 0-based pager index so that updateCurrentPageNo
     * can later return to the page where A was set.
     */
    public void updateAPointIcon(Sentence sentence) {

        if (vp_book_page != null && vp_book_page.getAdapter() != null) {
            Fragment fragment = ((BookPageAdapter) vp_book_page.getAdapter()).getCurrentFragment();
            if (fragment instanceof BookPageFragment) {
                ((BookPageFragment) fragment).updateAPointIcon(sentence);
            }
            currentPageNo = vp_book_page.getCurrentItem();
        }
    }

    public void clearABPointIcon(int sentenceId) {

        if (vp_book_page != null && vp_book_page.getAdapter() != null) {
            Fragment fragment = ((BookPageAdapter) vp_book_page.getAdapter()).getCurrentFragment();
            if (fragment instanceof BookPageFragment) {
                ((BookPageFragment) fragment).clearABPointIcon(sentenceId);
            }
        }
    }

    /**
     * The B marker receives the 1-based number of the page it is on, for example 5 when pager item
     * 4 is shown.
     */
    public void updateBPointIcon(Sentence sentence) {

        if (vp_book_page != null && vp_book_page.getAdapter() != null) {
            Fragment fragment = ((BookPageAdapter) vp_book_page.getAdapter()).getCurrentFragment();
            if (fragment instanceof BookPageFragment) {
                ((BookPageFragment) fragment).updateBPointIcon(sentence, vp_book_page.getCurrentItem() + 1);
            }
        }
    }

    /**
     * Moves back to the page saved when the A point was set, using the default animated page
     * change. It does nothing while nothing has been saved (-1) or before an adapter exists.
     */
    public void updateCurrentPageNo() {

        if (vp_book_page != null && vp_book_page.getAdapter() != null) {

            if (currentPageNo != -1) {
                vp_book_page.setCurrentItem(currentPageNo);
            }
        }
    }
}
