/*
 * Shows a book as swipeable pages and locks them behind a purchase. The injected presenter feeds
 * renderBookDetails, which loads every page for a bought book or only the trial pages otherwise,
 * and reports orientation, flip mode, audio and page numbers to the host activity through
 * PictureBookListener. Ending a drag on the last trial page, or logging in without owning the
 * book, opens the purchase dialog, which leads to restore, free, points, WeChat or Alipay
 * unlocking. A successful unlock refills the adapter with every page, and the current page is
 * saved as recently read on each pause.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.AVUser;
import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.data.exception.NetworkConnectionException;
import com.solvolin.goodbaba.app.presentation.GoodFatherApplication;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.WXORDERPAIDException;
import com.solvolin.goodbaba.app.presentation.bean.Production;
import com.solvolin.goodbaba.app.presentation.bean.PurchasingInfo;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.model.BookDetailsModel;
import com.solvolin.goodbaba.app.presentation.model.BookPageModel;
import com.solvolin.goodbaba.app.presentation.model.LessonModel;
import com.solvolin.goodbaba.app.presentation.presenter.PictureBookDetailsPresenter;
import com.solvolin.goodbaba.app.presentation.utils.ALiPayAsyncTask;
import com.solvolin.goodbaba.app.presentation.utils.BookUtils;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.Common;
import com.solvolin.goodbaba.app.presentation.utils.Config;
import com.solvolin.goodbaba.app.presentation.utils.HttpUtil;
import com.solvolin.goodbaba.app.data.util.NetworkUtils;
import com.solvolin.goodbaba.app.presentation.utils.PayResult;
import com.solvolin.goodbaba.app.presentation.utils.Statistic;
import com.solvolin.goodbaba.app.presentation.utils.WXPayUtils;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.PictureBookView;
import com.solvolin.goodbaba.app.presentation.view.activity.LoginActiviy;
import com.solvolin.goodbaba.app.presentation.view.activity.PointRoleActivity;
import com.solvolin.goodbaba.app.presentation.view.adapter.PictureBookAdapter;
import com.solvolin.goodbaba.app.presentation.view.adapter.PlayModeSpinnerAdapter;
import com.solvolin.goodbaba.app.presentation.view.component.HackyViewPager;
import com.solvolin.goodbaba.app.presentation.view.dialog.PayDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 展示绘本内容的fragment，可以左右滑动翻页
 */
public class PictureBookFragment extends BaseFragment implements PictureBookView {

    private static final String TAG = PictureBookFragment.class.getSimpleName();

    /**
     * These two ids pick the book; they come from the arguments on first creation and from saved
     * state afterwards, and they key the purchase check, the adapter and the read-stat sync.
     */
    private String bookId;
    private String publishingId;

    /**
     * Null until renderBookDetails runs; page changes, the purchase flows and resumeLastPage read
     * its pages and ids, so they expect a book to be loaded first.
     */
    private BookDetailsModel bookDetailsModel;

    /**
     * Last page index reached by a user drag; onPageScrollStateChanged compares it with the
     * adapter's last index to decide when to open the purchase dialog.
     */
    private int currentPosition;

    @Inject
    PictureBookDetailsPresenter pictureBookDetailsPresenter;

    @InjectView(R.id.rl_progress)
    RelativeLayout rl_progress;
    @InjectView(R.id.ll_retry)
    LinearLayout ll_retry;

    @InjectView(R.id.tv_message)
    TextView tv_message;

    @InjectView(R.id.tv_content_translation)
    TextView tv_content_translation;

    @InjectView(R.id.vp_book_page)
    HackyViewPager vp_book_page;



    /**
     * Set only when the host activity implements the interface; each call through it is guarded
     * against null.
     */
    private PictureBookListener pictureBookListener;

    /**
     * Created once and reused by setupUI, so with the retained instance the same adapter and its
     * page list outlive a recreated view.
     */
    private PictureBookAdapter pictureBookAdapter;


    /**
     * True when the local database lists the book for the logged-in user; renderBookDetails uses
     * it to choose between all pages and the trial pages.
     */
    private boolean hasPurchase = false;

    /**
     * The order dialog for choosing a payment method; kept so paySuccess can close it.
     */
    Dialog dialogOrder2;

    /**
     * Product info for this book, fetched once by getPurchasingInfo and reused by later calls;
     * dialogPurchasing2 is the unlock dialog built from it.
     */
    PurchasingInfo purchasingInfo;
    Dialog dialogPurchasing2;

    /**
     * The product being bought; each unlock path sets it before its request so paySuccess can read
     * its validity.
     */
    private Production payingProduction;


    /**
     * Callbacks to the host activity for page audio, page numbers, flip mode, download status,
     * orientation and service setup.
     */
    public interface PictureBookListener {

        void playPageAudio(BookPageModel bookPageModel);

        void showPageNumber(int currentPageNo, int count);

        void initFlipOverMode(int flipOverMode);

        void showDownLoadStatus(BookDetailsModel bookDetailsModel);

        void cancelPlayAudio();

        void setOrientation(int orientation);

        void sendMessageToServiceInitData(BookDetailsModel bookDetailsModel);
    }

    public PictureBookFragment() {
        // Retaining the instance keeps the fields, including the adapter and the loaded book,
        // across recreation of the activity, such as a configuration change.
        setRetainInstance(true);
    }

    /**
     * The argument keys must match those onCreate reads; changing one side alone leaves bookId or
     * publishingId null.
     */
    public static PictureBookFragment newInstance(String bookId, String publishingId) {
        PictureBookFragment listAlbumFragment = new PictureBookFragment();
        Bundle argumentBundle = new Bundle();
        argumentBundle.putString("com.sample.goodpapa.ARGUMENT_bookId", bookId);
        argumentBundle.putString("com.sample.goodpapa.ARGUMENT_publishingId", publishingId);
        listAlbumFragment.setArguments(argumentBundle);
        return listAlbumFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mActivity instanceof PictureBookListener) {
            pictureBookListener = (PictureBookListener) mActivity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(TAG, "----onCreate()");
        // A null bundle means first creation, so the ids come from the arguments; otherwise they
        // come from the keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            bookId = getArguments().getString("com.sample.goodpapa.ARGUMENT_bookId");
            publishingId = getArguments().getString("com.sample.goodpapa.ARGUMENT_publishingId");
        } else {
            bookId = savedInstanceState.getString("com.sample.INSTANCE_STATE_PARAM_BOOK_ID");
            publishingId = savedInstanceState.getString("com.sample.INSTANCE_STATE_PARAM_BOOK_PUBLISHING");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_picture_book, container, false);
        // Injection must come before setupUI, which uses vp_book_page.
        ButterKnife.inject(this, fragmentView);

        setupUI();
        return fragmentView;
    }

    private void setupUI() {

        // Built only when absent, so a retained fragment keeps its adapter when its view is
        // rebuilt.
        if (pictureBookAdapter == null) {
            pictureBookAdapter = new PictureBookAdapter(getChildFragmentManager(), publishingId, bookId);
        }

        vp_book_page.setAdapter(pictureBookAdapter);
        // Keeps one page on each side of the current page alive.
        vp_book_page.setOffscreenPageLimit(1);
        // This listener drives page audio, translation text, page numbers and the purchase trigger
        // at the end of the trial pages.
        vp_book_page.addOnPageChangeListener(new ViewPageChangeListener());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.d(TAG, "----onActivityCreated()");
        this.initialize();


    }

    /**
     * 检查书本是否可用
     */
    public boolean checkUserBookAvailable(String bookId, String publiId) {

        // Without a logged-in user no book counts as bought; otherwise the local database is asked
        // by book id, publishing id and username.
        if (null == AVUser.getCurrentUser()) {
            return false;
        }

        return BooksDBOpenHelper.getInstance(mActivity).checkUserBookAvailable(bookId, publiId, AVUser.getCurrentUser().getUsername());
    }


    @Override
    public void onResume() {
        super.onResume();
        L.d(TAG, "----onResume()");

        // Recomputed on every resume so a purchase or login made while the fragment was paused
        // takes effect.
        hasPurchase = checkUserBookAvailable(bookId, publishingId);
        L.d(TAG, "hasPurchase:" + hasPurchase);
        if (pictureBookDetailsPresenter != null) {
            pictureBookDetailsPresenter.synchronizeReadStat(bookId, publishingId);
        }

    }

    private void initialize() {

        // The order matters: inject fills pictureBookDetailsPresenter, setView gives it this
        // fragment, then initialize starts loading; results come back through the PictureBookView
        // methods renderBookDetails and resumeLastStatus.
        this.getComponent(GoodPapaComponent.class).inject(this);
        this.pictureBookDetailsPresenter.setView(this);
        this.pictureBookDetailsPresenter.initialize();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones onCreate reads back.
        if (outState != null) {
            outState.putString("com.sample.INSTANCE_STATE_PARAM_BOOK_ID", bookId);
            outState.putString("com.sample.INSTANCE_STATE_PARAM_BOOK_PUBLISHING", publishingId);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause records the page the reader left even when the fragment is never
        // destroyed.
        saveRecentlyRead();
    }


    private void saveRecentlyRead() {
        // Nothing is saved before a book has loaded.
        if (bookDetailsModel == null) {
            return;
        }
        if (vp_book_page != null) {
            // The page index is read here and captured as a final value, so the background thread
            // never touches the pager.
            final int lastPage = vp_book_page.getCurrentItem();
            new Thread() {

                @Override
                public void run() {
                    super.run();
                    // The database write runs on its own thread and stores the book's
                    // classification, names, images and the last page index.
                    BooksDBOpenHelper.getInstance(C.get()).putRecentlyReadFromApi(bookDetailsModel.classifyId, bookDetailsModel.classifyName, bookDetailsModel.cornerMarkUrl, bookDetailsModel.bookId, bookDetailsModel.publishingId, bookDetailsModel.bookTypeId, bookDetailsModel.bookName, bookDetailsModel.coverImageUrl, lastPage);
                }
            }.start();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected views, which is why the loading, retry and error methods check them
        // for null.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With a retained instance this runs only when the fragment itself ends, not on each view
        // rebuild.
        this.pictureBookDetailsPresenter.destroy();
    }

    @Override
    public void renderBookDetails(BookDetailsModel bookDetailsModel) {

        L.d(TAG, "renderBookDetails:" + bookDetailsModel.publishingId + " | " + bookDetailsModel.bookId + " | " + bookDetailsModel.bookName);
        L.d(TAG, "renderBookDetails:" + bookDetailsModel.classifyId + " | " + bookDetailsModel.classifyName);

        if (bookDetailsModel != null) {
            this.bookDetailsModel = bookDetailsModel;

            // 发消息给服务,初始化读数据
            sendMessageToServiceInitData(bookDetailsModel);

            // Only a non-empty page list updates orientation, adapter, translation and page
            // number; an empty list leaves the pager as it was.
            List<BookPageModel> pagesList = bookDetailsModel.pagesList;

            if (pagesList != null && !pagesList.isEmpty()) {

                String imageUrl = pagesList.get(0).imageUrl;
                // Screen orientation follows the shape of the first page's image.
                checkImageSizeAndSetOrientation(imageUrl);

                if (hasPurchase) {
                    /**这里是已购买的书*/
                    pictureBookAdapter.setBookPageModelList(pagesList);
                } else {
                    /**这里是未购买的书*/
                    if (bookDetailsModel.freePages > 0) {
                        List<BookPageModel> bookPageModelList = pagesList;
                        // A free page count larger than the book shows every page: with 10 pages,
                        // freePages 3 shows pages 1 to 3 and freePages 15 shows all 10.
                        if (bookDetailsModel.freePages <= pagesList.size()) {
                            bookPageModelList = pagesList.subList(0, bookDetailsModel.freePages);
                        }
                        pictureBookAdapter.setBookPageModelList(bookPageModelList);
                    } else {
                        List<BookPageModel> bookPageModelList = pagesList.subList(0, 1); // 试读第1页
                        pictureBookAdapter.setBookPageModelList(bookPageModelList);
                        // With no free pages the purchase dialog opens at once instead of waiting
                        // for the reader to reach the end of the trial.
                        getPurchasingInfo();
                    }
                }

                // 设置是否可显示译文
                showContentTranslattion();

                // The count is the full book length, not the adapter's trial length, so a trial
                // reader with 3 swipeable pages of 10 sees 1 of 10.
                showPageNumber(1, pagesList.size());
            }

            if (pictureBookListener != null) {
                /** 是否有音频文件*/

                List<LessonModel> lessonModelList = bookDetailsModel.lessonModelList;
                // Flip mode 0 is chosen when at least one lesson has a non-empty audio URL; mode 1
                // when none has or the lesson list is missing or empty.
                if (lessonModelList != null && !lessonModelList.isEmpty()) {
                    boolean hasAudio = false;
                    for (LessonModel lessonModel : lessonModelList) {
                        if (!TextUtils.isEmpty(lessonModel.audioUrl)) {
                            hasAudio = true;
                            break;
                        }
                    }
                    if (hasAudio) {
                        pictureBookListener.initFlipOverMode(0);
                    } else {
                        pictureBookListener.initFlipOverMode(1);
                    }
                } else {
                    pictureBookListener.initFlipOverMode(1);
                }

            }

            int classifyId = bookDetailsModel.classifyId;
            // Only these four classification ids record a reading statistic; any other id records
            // nothing.
            switch (classifyId) {
                case 5: // 绘本
                    Statistic.readPictureBook(mActivity);
                    break;
                case 6: // 儿童文学
                    Statistic.readChildrenLiterature(mActivity);
                    break;
                case 8: // 有趣听力
                    Statistic.readFunListening(mActivity);
                    break;
                case 9: // 国外图书
                    Statistic.readBooksFromAbroad(mActivity);
                    break;
            }
        }
    }

    private void checkImageSizeAndSetOrientation(String imageUrl) {
        // 获取书本第一页的图片的width高度,以此来设置显示方向
        // 宽大于高，就把屏幕设置成横屏，反之，设置成竖屏。
        if (pictureBookListener != null) {

            final long startTime = System.currentTimeMillis();

            // A new client fetches the first page image only to read its size.
            OkHttpClient mOkHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(imageUrl).build();
            Call call = mOkHttpClient.newCall(request);
            // The request runs asynchronously; on failure the callback does nothing and the
            // orientation stays as it was.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onResponse(Response response) throws IOException {

                    InputStream inputStream = response.body().byteStream();

                    //这里我们设置只是解析图片边缘，并不去解析实际图片,这样可以避免访问网络的原图片太大而内存不足
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    try {
                        BitmapFactory.decodeStream(inputStream, null, options);
                    } finally {
                        // Closing the body in finally releases the connection even if decoding
                        // throws.
                        response.body().close();
                    }
                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;
                    L.d(TAG, "图片的宽：" + imageWidth);
                    L.d(TAG, "图片的高：" + imageHeight);

                    long endTime = System.currentTimeMillis();
                    L.d(TAG, "耗时------" + (endTime - startTime));

                    // A 1024x768 image gives landscape; a square or taller image gives portrait.
                    if (imageWidth > imageHeight) {
                        pictureBookListener.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        pictureBookListener.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                }
            });
        }
    }

    private void sendMessageToServiceInitData(BookDetailsModel bookDetailsModel) {
        if (pictureBookListener != null) {
            pictureBookListener.sendMessageToServiceInitData(bookDetailsModel);
        }
    }

    /**
     * Entry to the paywall: stops page audio, asks a logged-out user to log in, or shows the
     * purchase dialog, fetching product info only when none is cached.
     */
    public void getPurchasingInfo() {
        if (pictureBookListener != null) {
            pictureBookListener.cancelPlayAudio();
        }

        final AVUser currentUser = AVUser.getCurrentUser();
        if (currentUser == null) {
            showLoginDialog();
        } else {

            if (purchasingInfo == null) {
                String url = String.format("http://www.picturebooks.example/book/production?bookId=%s&publishingId=%s", bookDetailsModel.bookId, bookDetailsModel.publishingId);
                HttpUtil.get(url, new HttpUtil.OnResult() {
                    @Override
                    public void success(JSONObject rstData) {
                        // The JSON is mapped to PurchasingInfo and cached in the field before the
                        // dialog is shown.
                        purchasingInfo = new Gson().fromJson(rstData.toString(), PurchasingInfo.class);
                        showPurchasingDialog2(currentUser);
                    }

                    @Override
                    public void error(String msg) {
                        // On failure the info stays null, so the next call repeats the request.
                        showToast(getString(R.string.get_goods_info_failure));
                    }
                });

            } else {
                showPurchasingDialog2(currentUser);
            }
        }
    }

    /**
     * 显示购买dialog
     */
    private void showPurchasingDialog2(final AVUser currentUser) {

        // Built fresh on each call from the cached purchasingInfo; the positive button restores an
        // earlier purchase and the negative listener routes each unlock choice.
        PayDialog.Builder builder = new PayDialog.Builder(mActivity, purchasingInfo);
        dialogPurchasing2 = builder.setPurchasingContent(mActivity.getString(R.string.buying_tips))
                .setPositiveButton("已购恢复",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Asks the server to restore this book's purchase, then has the
                                // application recheck book validity.
                                recover();
                                GoodFatherApplication app = (GoodFatherApplication) getActivity().getApplication();
                                app.checkBookValidity();
                            }
                        })
                .setNegativeButton("立即解锁", new PayDialog.NegativeOnClickListener() {
                    @Override
                    public void collectOnClickListener(Production collectionProduction) {
                        // Free products unlock directly; paid ones go to the order dialog where a
                        // payment method is chosen.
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
                        // Unlocking with points skips both the free check and the order dialog.
                        payByPoint(singleProduction);
                    }

                    @Override
                    public void loginOnClickListener() {
                        showLoginDialog();
                    }
                }).create();

        dialogPurchasing2.show();
    }

    private void recover() {
        // Needs a logged-in user; the query carries the username and the book's two ids.
        String url = "http://www.picturebooks.example/production/recover?" + "&username=" + AVUser.getCurrentUser().getUsername() + "&bookId=" + bookDetailsModel.bookId + "&publishingId=" + bookDetailsModel.publishingId;
        HttpUtil.get(url, new HttpUtil.OnResult() {

            @Override
            public void success(JSONObject rstData) {
                try {
                    int code = rstData.getInt("code");
                    // validity is read before the switch, so a reply without a date object throws
                    // JSONException, which is printed and no toast appears whatever the code.
                    String validity = rstData.getJSONObject("date").getString("validity");
                    switch (code) {
                        case 101: // 没有找到参数对应的交易订单
                            Toast.makeText(C.get(), getString(R.string.title_toast_error_no_match_order), Toast.LENGTH_SHORT).show();
                            break;
                        case 102:
                            Toast.makeText(C.get(), String.format("超出有效期,有效期至:%s,请重新购买!", validity), Toast.LENGTH_SHORT).show();
                            break;
                        case 200:
                            // Only code 200 with purchased true restores: the book is marked
                            // bought locally with its validity, the adapter gets every page and
                            // the unlock dialog closes.
                            boolean purchased = rstData.getJSONObject("date").getBoolean("purchased");
                            if (purchased) {
                                // 处理己购
                                BookUtils.recoverBookSuccess(C.get(), bookDetailsModel.bookId, bookDetailsModel.publishingId, validity);
                                loadBookDetails();

                                if (dialogPurchasing2 != null && dialogPurchasing2.isShowing()) {
                                    dialogPurchasing2.dismiss();
                                }
                                Toast.makeText(C.get(), getString(R.string.title_toast_success_recall_match_order), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(C.get(), getString(R.string.title_toast_error_no_match_order), Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {
            }
        });

    }

    private void unlock4Free(Production production) {
        // Set before the request so paySuccess can read its validity when the server replies 200.
        payingProduction = production;
        String url = "http://www.picturebooks.example//production/payFree?" +
                "productionId=" + production.getProductionId() +
                "&productionTypeId=" + production.getProductionTypeId();
        HttpUtil.get(url, new HttpUtil.OnResult() {

            @Override
            public void success(JSONObject rstData) {
                try {
                    int code = rstData.getInt("code");
                    String message = rstData.getString("message");
                    // The server's message is shown for every code, but only 200 unlocks.
                    showToast(message);
                    if (code == 200) {
                        paySuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {
            }
        });
    }

    private void payByPoint(Production singleProduction) {
        payingProduction = singleProduction;
        String url = String.format("http://www.picturebooks.example/pointPay/book?productionId=%s", String.valueOf(singleProduction.getProductionId()));
        HttpUtil.get(url, new HttpUtil.OnResult() {

            static final int BOOK_NOT_ALLOW_POINT = 2;//书本不能采用积分购买
            static final int POINT_NOT_ENOUGH = 3;//积分不足
            static final int PAY_SUCCESS = 200;//支付成功
            static final int BOOK_PURCHASED = 4;//书本已经购买过了

            @Override
            public void success(JSONObject rstData) {
                try {

                    // Codes are matched against the constants above; any other code does nothing.
                    int code = rstData.getInt("code");

                    switch (code) {
                        case BOOK_NOT_ALLOW_POINT:
                            showToast("该书不能使用积分购买");
                            break;
                        case POINT_NOT_ENOUGH:
                            // When points run short the dialog offers a way to the points rules
                            // screen.
                            new AlertDialog.Builder(mActivity).setMessage("积分不足，无法使用积分解锁!").setPositiveButton("积分规则", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(mActivity, PointRoleActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                            break;
                        case PAY_SUCCESS:
                            if (dialogPurchasing2 != null && dialogPurchasing2.isShowing()) {
                                dialogPurchasing2.dismiss();
                            }
                            showToast("积分解锁成功!");
                            // paySuccess marks the book bought and loads every page.
                            paySuccess();
                            break;
                        case BOOK_PURCHASED:
                            showToast("您已购买这本书了");
                            break;
                        default:
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String msg) {
            }
        });
    }


    /**
     * Shared finish for the free, points and other unlock callers: records the purchase locally
     * with payingProduction's validity, refills the adapter with every page and closes any open
     * dialog, so payingProduction must already be set.
     */
    public void paySuccess() {
        BookUtils.payBookSuccess(mActivity, bookDetailsModel.bookId, bookDetailsModel.publishingId, payingProduction.getValidity());
        loadBookDetails();

        if (dialogOrder2 != null && dialogOrder2.isShowing()) {
            dialogOrder2.dismiss();
        }
        if (dialogPurchasing2 != null && dialogPurchasing2.isShowing()) {
            dialogPurchasing2.dismiss();
        }
    }

    private void showOrderDialog2(@NonNull AVUser user, final Production production) {
        payingProduction = production;

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mActivity, R.style.dialogCommon);

        // The order dialog shows the username, product name and price, and lets the reader pick a
        // pay provider.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_order2, null);
        builder.setView(v);
        v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialogOrder2.dismiss();
            }
        });
        ((TextView) v.findViewById(R.id.tv_username)).setText(user.getUsername());
        ((TextView) v.findViewById(R.id.tv_production)).setText(production.getName());
        ((TextView) v.findViewById(R.id.tv_price)).setText("￥" + production.getPrice());

        final Spinner spinner_pay_provider = (Spinner) v.findViewById(R.id.pay_provider_spinner);
        String[] modes = getResources().getStringArray(R.array.pay_provider);
        final PlayModeSpinnerAdapter adapter = new PlayModeSpinnerAdapter(C.get(), modes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_pay_provider.setAdapter(adapter);
        spinner_pay_provider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen position is stored so the next order dialog preselects it and the
                // purchase button reads it back.
                C.setPreference("com.sample.pref.pay.method", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                C.removePreference("com.sample.pref.pay.method");
            }
        });
        // Falls back to position 0 when nothing was stored.
        int lastSelection = C.getPreference("com.sample.pref.pay.method", 0);
        spinner_pay_provider.setSelection(lastSelection);

        v.findViewById(R.id.btn_purchase).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // 0 calls payByWeixin and 1 payByAlipay; any other value starts no payment, yet
                // the dialog still closes.
                int payMethod = C.getPreference("com.sample.pref.pay.method", 0);
                switch (payMethod) {
                    case 0:
                        payByWeixin(v, production);
                        break;
                    case 1:
                        payByAlipay(v, production);
                        break;
                }
                dialogOrder2.dismiss();
            }
        });
        // Assigned before show; the cancel and purchase listeners read dialogOrder2 only when
        // clicked, by which time it is set.
        dialogOrder2 = builder.create();
        dialogOrder2.setCancelable(true);
        dialogOrder2.show();
    }

    private void payByAlipay(View v, final Production production) {
        // The order dialog is only reached through the purchase dialog, which getPurchasingInfo
        // shows only to a logged-in user.
        final AVUser user = AVUser.getCurrentUser();
        new ALiPayAsyncTask(user.getUsername(),
                production.getProductionId(),
                production.getProductionTypeId(),
                production.getName(),
                production.getPrice() + "",
                Common.getChannelJson(C.get()), getActivity()) {

            @Override
            protected void onPostExecute(String result) {
                // The result is ignored when mActivity is null or no result came back.
                if (null != mActivity && result != null) {
                    PayResult payResult = new PayResult(result);
                    String resultStatus = payResult.getResultStatus();
                    // Status 9000 counts as success and sends a pay-success broadcast rather than
                    // calling paySuccess; 8000 is reported as pending and anything else as
                    // failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(C.get(), getString(R.string.title_toast_pay_success), Toast.LENGTH_SHORT).show();

                        // 发出支付成功的广播
                        Intent i = new Intent("com.goodFather.pay_success");
                        mActivity.sendBroadcast(i);
                    } else if (TextUtils.equals(resultStatus, "8000")) {

                        Toast.makeText(mActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误

                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.execute();
    }

    private void payByWeixin(final View btnSubmit, final Production production) {
        final AVUser user = AVUser.getCurrentUser();
        // The trade number joins username, product type id, product id and a random suffix from 0
        // to 999, e.g. user1-2-57-384, so repeated orders for one product usually differ.
        final String tradeNo = user.getUsername() + "-" + production.getProductionTypeId() + "-" + production.getProductionId() + "-" + new Random().nextInt(1000);
        final String tradeDesc = getString(R.string.app_name) + "_" + production.getName();
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Runs on an io thread: checks the network, builds the order XML with the price in
                // fen, e.g. (int)(12.5 * 100f) = 1250, and posts it synchronously to the WeChat
                // Pay unified-order endpoint.
                if (NetworkUtils.isNetworkAvailable(C.get())) {
                    // 调用统一下单,把xml数据发送到服务器
                    String xml = WXPayUtils.buildProductArgs(
                            tradeNo,
                            tradeDesc,
                            "http://www.picturebooks.example//payNotify/weixinpay",
                            (int) (production.getPrice() * 100f) + "",
                            Common.getChannelJson(C.get()));
                    OkHttpClient client = new OkHttpClient();
                    RequestBody body = RequestBody.create(Config.APPLICATION_XML, xml);

                    Request request = new Request.Builder()
                            .url("https://api.mch.weixin.qq.com/pay/unifiedorder")
                            .post(body)
                            .build();

                    try {
                        Response response = client.newCall(request).execute();
                        String xmlData = response.body().string();
                        Map<String, String> paramsMap = WXPayUtils.decodeXml(xmlData);
                        String returnCode = paramsMap.get("return_code");
                        String resultCode = paramsMap.get("result_code");
                        // Both codes must be SUCCESS to get a prepay id; otherwise err_code_des
                        // becomes the message of a WXORDERPAIDException.
                        if (returnCode.equals("SUCCESS") && resultCode.equals("SUCCESS")) {
                            // 获取预支付订单号
                            String prePayOrderId = paramsMap.get("prepay_id");
                            if (!TextUtils.isEmpty(prePayOrderId)) {
                                // The prepay id goes to the main thread, where the client pay
                                // request is sent.
                                subscriber.onNext(prePayOrderId);
                                subscriber.onCompleted();
                            }
                        } else {
                            // 微信出错　
                            String errorCode = paramsMap.get("err_code");
                            String errCodeDesc = paramsMap.get("err_code_des");
                            subscriber.onError(new WXORDERPAIDException(errCodeDesc));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }

                } else {
                    // Without a network no order is built and onError reports
                    // NetworkConnectionException.
                    subscriber.onError(new NetworkConnectionException());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The button is off while the order request runs, so repeated taps don't
                        // place several orders; onCompleted and onError turn it back on.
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
                        IWXAPI mIWXAPI = WXAPIFactory.createWXAPI(C.get(), null);
                        // The prepay id is turned into a pay request and handed to the WeChat app
                        // through its SDK; no payment result is handled in this fragment.
                        mIWXAPI.sendReq(WXPayUtils.buildWechatPayReq(s));
                    }
                });
    }

    private void showLoginDialog() {
        // 没有用户信息
        // 这里判断用户是否登录
        if (AVUser.getCurrentUser() == null) {
            // Checked again here because the purchase dialog's login button also reaches this
            // method.
            new AlertDialog.Builder(mActivity).setMessage("获取书本需要绑定用户信息，是否现在登录/注册?").setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    go2Login();
                    dialog.dismiss();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    private void go2Login() {
        Intent intent = new Intent(mActivity, LoginActiviy.class);
        // 10003 is the request code onActivityResult matches to rerun the purchase check after
        // login.
        startActivityForResult(intent, 10003);
    }

    private void showPageNumber(int currentPageNo, int count) {
        if (pictureBookListener != null) {
            pictureBookListener.showPageNumber(currentPageNo, count);
        }
    }

    @Override
    public void resumeLastStatus(BookDetailsModel bookDetailsModel) {
        // resumeLastPage reads the field bookDetailsModel for page 0's audio, so renderBookDetails
        // must have run before this.
        resumeLastPage(bookDetailsModel.bookId, bookDetailsModel.publishingId);
        checkBookIsDownLoad(bookDetailsModel);
    }

    private void resumeLastPage(String bookId, String publishingId) {
        int lastPage = BooksDBOpenHelper.getInstance(mActivity).getLastPageFromDB(bookId, publishingId);

        // 跳转到阅读上一次的位置的页码
        if (vp_book_page != null) {
            // Jumps only when the saved index is non-negative and not above the adapter's count; a
            // trial book with 3 pages and a saved page 7 stays where it is.
            if (lastPage >= 0 && vp_book_page.getAdapter().getCount() >= lastPage) {
                vp_book_page.setCurrentItem(lastPage, false); // 切大页面不需要滑动效果
            }
            // 如果跳转到第一页，页面是接近原状的，这种情况下视图显示不会回调翻页事件(onPageSelected),音频播放不方便(无法使用翻页机制),所以此时需要手动地进行音频播放的操作即可
            if (lastPage == 0) {
                playPageAudio(bookDetailsModel.pagesList.get(0));
            }
        }
    }

    /**
     * 检查绘本各页的音频是否下载完成
     *
     * @param bookDetailsModel
     */
    private void checkBookIsDownLoad(BookDetailsModel bookDetailsModel) {
        if (pictureBookListener != null) {
            pictureBookListener.showDownLoadStatus(bookDetailsModel);
        }
    }


    private class ViewPageChangeListener implements ViewPager.OnPageChangeListener {


        /**
         * True from the start of a user drag until the pager is idle again, so only drags update
         * currentPosition.
         */
        boolean flag = false;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            L.d(TAG, "viewPage----onPageScrolled:" + position + " | " + positionOffset + " | " + positionOffsetPixels);
            // Takes a page once a drag has settled exactly on it, with offset near zero and no
            // pixel offset, and it differs from the last one.
            if ((positionOffset < 0.000001) && positionOffsetPixels == 0 && (flag) && (currentPosition != position)) {
                currentPosition = position;
            }
        }

        @Override
        public void onPageSelected(int position) {
            L.d(TAG, "viewPage----onPageSelected:" + position);


            // Audio plays on every page except the adapter's last page when the book goes on past
            // it: with 10 pages and 3 trial pages, position 2 stays silent; with all 10 shown,
            // position 9 plays.
            int count = pictureBookAdapter.getCount();
            if (position != (count - 1) || great2durationModelList(position)) {

                playPageAudio(bookDetailsModel.pagesList.get(position));
            }

            showContentTranslattion();
            showPageNumber(position + 1, bookDetailsModel.pagesList.size());

            // The toast uses the full page count, so it appears only on the book's real last page,
            // not at the end of the trial.
            if (position == bookDetailsModel.pagesList.size() - 1) {
                showToast(getString(R.string.toast_last_page));
            }

        }

        /**
         * True when position is at or past the book's last page index.
         */
        private boolean great2durationModelList(int position) {
            if (position >= bookDetailsModel.pagesList.size() - 1) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                L.d(TAG, "viewPage----拖拽");
                flag = true;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                L.d(TAG, "viewPage----固定");
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                L.d(TAG, "viewPage----空闲");
                flag = false;

                int count = pictureBookAdapter.getCount();
                // Opens the paywall when a drag ends on the last trial page and the book has more;
                // with every page loaded, count - 1 is the last index, so it never fires.
                if (currentPosition == (count - 1) && currentPosition < bookDetailsModel.pagesList.size() - 1) {
                    checkValidPageData();
                }

            }
        }


    }

    @OnClick({R.id.ll_retry, R.id.tv_content_translation})
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry restarts loading through the presenter.
            case R.id.ll_retry:
                pictureBookDetailsPresenter.initialize();
                break;
        }
    }


    @Override
    public void showNoData() {
        // View fields are null after onDestroyView, so each view method checks before use.
        if (ll_retry != null) {
            ll_retry.setVisibility(View.VISIBLE);
            tv_message.setText(R.string.booklist_empty_reload);
        }
    }

    @Override
    public void showLoading() {
        if (rl_progress != null) {
            rl_progress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (rl_progress != null) {
            rl_progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRetry() {
        if (ll_retry != null) {
            ll_retry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideRetry() {
        if (ll_retry != null) {
            ll_retry.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        if (ll_retry != null) {
            ll_retry.setVisibility(View.VISIBLE);
        }
        // The message is shown as a toast even when the view is already gone.
        showToast(message);
    }

    // 播放音频
    private void playPageAudio(BookPageModel bookPageModel) {
        if (pictureBookListener != null) {
            pictureBookListener.playPageAudio(bookPageModel);
        }
    }

    // 校验页数
    private void checkValidPageData() {
        // Reaching the end of the trial pages uses the same paywall flow as a book with no free
        // pages.
        getPurchasingInfo();
    }


    // 获取绘本数据
    public BookDetailsModel getBookDetailsModel() {
        return bookDetailsModel;
    }

    // 播放下一页
    public boolean playNextAudioAndFlipOver() {
        // Advances one page with animation when the adapter has a next page and returns whether it
        // did; at index 2 of 3 it returns false, so a trial book stops at its last free page.
        boolean hasFlipOver = false;

        if (vp_book_page != null && vp_book_page.getAdapter() instanceof PictureBookAdapter) {
            PictureBookAdapter adapter = (PictureBookAdapter) vp_book_page.getAdapter();
            int count = adapter.getCount();
            int currentItem = vp_book_page.getCurrentItem();
            if ((currentItem + 1) <= count - 1) {
                vp_book_page.setCurrentItem(currentItem + 1);
                hasFlipOver = true;
            }
        }

        return hasFlipOver;
    }

    // 是否显示译文
    public void showContentTranslattion() {
        if (bookDetailsModel != null) {
            // Read mode 1 hides the translation whatever the page holds.
            int readMode = C.getPreference("pref_key_show_text_mode", 0);
            if (readMode == 1) {
                if (tv_content_translation.getVisibility() == View.VISIBLE) {
                    tv_content_translation.setVisibility(View.GONE);
                }
                return;
            }
            List<BookPageModel> pagesList = bookDetailsModel.pagesList;
            if (pagesList != null && !pagesList.isEmpty()) {
                if (tv_content_translation != null && vp_book_page != null) {
                    int currentItem = vp_book_page.getCurrentItem();
                    // The bound check skips pager positions beyond the page list.
                    if (currentItem <= pagesList.size() - 1) {
                        String displayCn = pagesList.get(currentItem).displayCn;
                        if (!TextUtils.isEmpty(displayCn)) {
                            // A page without Chinese text hides the view, so the previous page's
                            // translation does not stay on screen.
                            if (tv_content_translation.getVisibility() == View.GONE) {
                                tv_content_translation.setVisibility(View.VISIBLE);
                            }
                            tv_content_translation.setText(displayCn);
                        } else {
                            tv_content_translation.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录成功返回
        if (resultCode == Activity.RESULT_OK && requestCode == 10003) {
            // 重新判断用户是否已购买过
            hasPurchase = checkUserBookAvailable(bookId, publishingId);
            // After login the purchase is checked again: a bought book gets every page, otherwise
            // the paywall opens again for the user who just logged in.
            if (hasPurchase) {
                showToast("书本已购买");
                loadBookDetails();
            } else {
                getPurchasingInfo();
            }
        }
    }



    /**
     * Fills the adapter with every page of the loaded book after a purchase or restore;
     * hasPurchase itself changes only on resume and after login.
     */
    private void loadBookDetails() {
        if (bookDetailsModel != null) {
            List<BookPageModel> pagesList = bookDetailsModel.pagesList;
            if (pagesList != null && !pagesList.isEmpty()) {
                pictureBookAdapter.setBookPageModelList(pagesList);
            }
        }
    }

}
