/*
 * Shows the quiz lessons of one book as a selectable list and starts a quiz on the chosen ones; it
 * also lets the user unlock, pay for and download the book's content. The book arrives as a
 * parcelable argument. The presenter is injected in onActivityCreated and pushes data back through
 * renderBookDetails, which keeps only quiz units and hands them to the adapter. Adapter callbacks
 * keep mLessonModelList in step with the user's selection and open the purchase, download or login
 * dialogs. The free, points and recover routes record the purchase, refresh lesson status and
 * offer the download dialog, while paid orders go through WeChat or Alipay.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.WXORDERPAIDException;
import com.solvolin.goodbaba.app.presentation.bean.Production;
import com.solvolin.goodbaba.app.presentation.bean.PurchasingInfo;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.model.BookDetailsModel;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.LessonModel;
import com.solvolin.goodbaba.app.presentation.presenter.QuizRangePresenter;
import com.solvolin.goodbaba.app.presentation.utils.ALiPayAsyncTask;
import com.solvolin.goodbaba.app.presentation.utils.BookUtils;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.Common;
import com.solvolin.goodbaba.app.presentation.utils.Config;
import com.solvolin.goodbaba.app.presentation.utils.HttpUtil;
import com.solvolin.goodbaba.app.data.util.NetworkUtils;
import com.solvolin.goodbaba.app.presentation.utils.PayResult;
import com.solvolin.goodbaba.app.presentation.utils.WXPayUtils;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.TestRangeView;
import com.solvolin.goodbaba.app.presentation.view.activity.LoginActiviy;
import com.solvolin.goodbaba.app.presentation.view.activity.PointRoleActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.QuizRangeActivity;
import com.solvolin.goodbaba.app.presentation.view.adapter.PlayModeSpinnerAdapter;
import com.solvolin.goodbaba.app.presentation.view.adapter.QuizRangeAdapter;
import com.solvolin.goodbaba.app.presentation.view.dialog.DownloadBookDialog;
import com.solvolin.goodbaba.app.presentation.view.dialog.PayDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.inject.Inject;

import lib.homhomlib.design.SlidingLayout;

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
 * Lets the user pick the lessons of a book to be quizzed on.
 */
public class QuizRangeFragment extends BaseFragment implements TestRangeView {


    /**
     * Bundle key under which newInstance stores the BookModel; onCreate reads it back when there
     * is no saved state.
     */
    private static final String ARGUMENT_KEY_BOOK_MODEL = "com.example.ARGUMENT_BOOK_MODEL";

    private static final String TAG = QuizRangeFragment.class.getSimpleName();


    @InjectView(R.id.rv_quizList)
    RecyclerView rv_quizList;
    @InjectView(R.id.ll_loading)
    LinearLayout ll_loading;

    @Inject
    QuizRangePresenter quizRangePresenter;

    /**
     * Created in setView with an empty BookDetailsModel; renderBookDetails later swaps in the
     * filtered quiz data.
     */
    private QuizRangeAdapter mAdapter;

    /**
     * Lessons the user has currently selected. It is created once here and only changed in place:
     * the adapter callbacks replace its contents, and startTest sorts it and forwards it.
     */
    private List<LessonModel> mLessonModelList = new ArrayList<>();

    /**
     * Book this screen shows, restored in onCreate; its ids build the purchase, recover, status
     * and study-history calls.
     */
    private BookModel mBookModel;
    @InjectView(R.id.tv_no_data)
    TextView tv_quiz_empty;
    @InjectView(R.id.slidingLayout)
    SlidingLayout slidingLayout;
    @InjectView(R.id.btn_start_test)
    Button btn_start_test;
    /**
     * Download dialog on screen, kept so the download observer and paySuccess can dismiss it.
     */
    Dialog dialogDownloading;

    /**
     * Order dialog built by showOrderDialog2; its own buttons and paySuccess dismiss it.
     */
    Dialog dialogOrder2;


    /**
     * Bridges adapter events to this fragment: selection changes copy the adapter's list, and
     * purchase, download and login requests open the matching dialogs.
     */
    private QuizRangeAdapter.OnClickItemListener onClickItemListener = new QuizRangeAdapter.OnClickItemListener() {

        @Override
        public void toStartQuiz(List<LessonModel> lessonModelList) {
            // Clearing and then adding copies the element references, so later changes to the
            // adapter's list object don't reach this one until the next callback.
            if (mLessonModelList != null) {
                mLessonModelList.clear();
                mLessonModelList.addAll(lessonModelList);
            }
        }

        @Override
        public void toSelectAll(List<LessonModel> lessonModelList) {

            if (mLessonModelList != null) {
                mLessonModelList.clear();
                mLessonModelList.addAll(lessonModelList);
            }
        }

        @Override
        public void toPurchaseClick(LessonModel lessonModel) {
           showPurchasingDialog2();
        }

        @Override
        public void toDownloadClick(LessonModel lessonModel) {
            // The lesson argument is ignored; the completed data of the whole book is downloaded.
            showDownloadDialog(mBookModel);
        }

        @Override
        public void gotoLogin(LessonModel lessonModel) {
            // Only shows a login prompt when nobody is signed in; the lesson itself is not used.
            gotoLoginAndDownload(lessonModel);
        }
    };


    /**
     * Stores the book in the fragment arguments so it is still there when the framework recreates
     * the fragment.
     */
    public static QuizRangeFragment newInstance(BookModel bookModel) {
        final QuizRangeFragment bookDetailsFragment = new QuizRangeFragment();

        Bundle argumentsBundle = new Bundle();
        argumentsBundle.putParcelable(ARGUMENT_KEY_BOOK_MODEL, bookModel);
        bookDetailsFragment.setArguments(argumentsBundle);

        return bookDetailsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the arguments; the key matches the one written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            this.mBookModel = savedInstanceState.getParcelable("com.example.INSTANCE_STATE_PARAM_BOOK_MODEL");
        } else {
            this.mBookModel = getArguments().getParcelable(ARGUMENT_KEY_BOOK_MODEL);
        }

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.fragment_quiz_range, container, false);

        // Views must be injected before setView runs, because setView configures rv_quizList.
        ButterKnife.inject(this, fragmentView);
        setView();
        return fragmentView;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putParcelable("com.example.INSTANCE_STATE_PARAM_BOOK_MODEL", this.mBookModel);
        }

        super.onSaveInstanceState(outState);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so mAdapter already exists by the time the presenter can call
        // renderBookDetails.
        this.initialize();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            // 10003 is the request code go2Login uses for the login screen; after a successful
            // login, lesson status is recomputed and the list redrawn.
            if (requestCode == 10003) {
                RecyclerView.Adapter adapter = rv_quizList.getAdapter();

                // The instanceof test also rejects a null adapter.
                if (adapter instanceof QuizRangeAdapter) {
                    BookDetailsModel bookDetailsModel = ((QuizRangeAdapter) adapter).getmBookDetailModel();
                    BookUtils.checkDataStatus(mActivity, mBookModel, bookDetailsModel.lessonModelList);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }


    private void initialize() {

        // The presenter only exists after this injection, so nothing may use it before
        // onActivityCreated; setView links it to this fragment before initialize starts loading.
        this.getComponent(GoodPapaComponent.class).inject(this);
        this.quizRangePresenter.setView(this);
        this.quizRangePresenter.initialize();

    }

    private void setView() {
        this.rv_quizList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells RecyclerView that content changes don't change its own size, which spares it a
        // full relayout.
        this.rv_quizList.setHasFixedSize(true);
        // An empty BookDetailsModel keeps the list valid until the presenter delivers data.
        mAdapter = new QuizRangeAdapter(getActivity(), new BookDetailsModel(), mBookModel);
        this.rv_quizList.setAdapter(mAdapter);
        mAdapter.setOnClickItemListener(onClickItemListener);

    }

    /**
     * Runs BookUtils.checkDataStatus over the lessons the adapter already holds and redraws, so
     * purchase or recovery results appear without asking the presenter again.
     */
    private void loadBookDetails() {
        BookDetailsModel bookDetailsModel = mAdapter.getmBookDetailModel();
        BookUtils.checkDataStatus(getActivity(), mBookModel, bookDetailsModel.lessonModelList);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onPause() {
        // Saves a study history entry on every pause, using "unknow" as the user name when nobody
        // is signed in.
        BooksDBOpenHelper.getInstance(mActivity).saveStudyHistory(AVUser.getCurrentUser() == null ? "unknow" : AVUser.getCurrentUser().getUsername(), mBookModel.getBookId(), mBookModel.getPublishingId(), mBookModel.getSubjectId(), -1);
        super.onPause();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected view fields through the generated reset, so the fragment holds no
        // views once its view is gone.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter lives as long as the fragment, not its view, so it is released here rather
        // than in onDestroyView.
        this.quizRangePresenter.destroy();
    }

    @OnClick(R.id.btn_start_test)
    public void startTest() {

        // An empty selection shows a hint and never navigates.
        if (mLessonModelList == null || mLessonModelList.size() == 0) {
            showToast(getString(R.string.select_quiz_range));

            return;
        }
        // Navigation only happens inside QuizRangeActivity; under any other host the tap does
        // nothing.
        if (getActivity() != null && getActivity() instanceof QuizRangeActivity) {
            // lessonId is compared as a string, so the order is lexicographic: "10" sorts before
            // "9". The ternary only maps compareTo to -1, 0 or 1.
            Collections.sort(mLessonModelList, new Comparator<LessonModel>() {
                @Override
                public int compare(LessonModel lhs, LessonModel rhs) {

                    return lhs.lessonId.compareTo(rhs.lessonId) > 0 ? 1 : (lhs.lessonId.compareTo(rhs.lessonId) == 0 ? 0 : -1);
                }
            });


            ((QuizRangeActivity) getActivity()).navigateToQuizCenter(mLessonModelList, mBookModel);
        }
    }

    private void gotoLoginAndDownload(LessonModel lessonModel) {
        AVUser currentUser = AVUser.getCurrentUser();

        if (currentUser == null) {
            showLoginDialog(getString(R.string.testing_binding_user_information));
        }
    }


    /**
     * Receives book details from the presenter. It updates lesson status, keeps only quiz units,
     * switches between the empty and list states, and prepends a header entry before handing the
     * list to the adapter. A null model is ignored.
     */
    @Override
    public void renderBookDetails(BookDetailsModel bookDetailsModel) {
        if (bookDetailsModel != null) {
            BookUtils.checkDataStatus(mActivity, mBookModel, bookDetailsModel.lessonModelList);
            BookDetailsModel testUnitData = getTestUnitData(bookDetailsModel);
            // The empty test runs before the header entry is added, so an empty quiz list still
            // disables the button even though the adapter receives one item.
            if(testUnitData.lessonModelList==null||testUnitData.lessonModelList.size()==0){
                tv_quiz_empty.setVisibility(View.VISIBLE);
                slidingLayout.setVisibility(View.GONE);
                btn_start_test.setEnabled(false);
            }else{
                tv_quiz_empty.setVisibility(View.GONE);
                slidingLayout.setVisibility(View.VISIBLE);
                btn_start_test.setEnabled(true);
            }
            // Placeholder entry at the top of the list
            LessonModel lessonModel = new LessonModel();
            // The id becomes "2147483647"; this entry goes to index 0, ahead of the real lessons.
            lessonModel.lessonId = String.valueOf(Integer.MAX_VALUE);
            if (testUnitData.lessonModelList == null) {
                testUnitData.lessonModelList = new ArrayList<LessonModel>();
            }
            testUnitData.lessonModelList.add(0, lessonModel);
            mAdapter.setmBookDetailModel(testUnitData);
        }
    }

    /**
     * Keeps lessons whose kindId is 2, whose lessonId is longer than two characters and whose
     * title lacks "Final". For example, id "0103" of kind 2 titled "Unit 1" passes, while id "01",
     * or the title "Final Test", is dropped. The result is a new model that shares the source's
     * sentenceList.
     */
    @NonNull
    private BookDetailsModel getTestUnitData(BookDetailsModel bookDetailsModel) {
        BookDetailsModel bookDetailsModelQuizUnit = new BookDetailsModel();

        List<LessonModel> lessonModels = null;
        if (bookDetailsModel.lessonModelList != null) {

            lessonModels = new ArrayList<LessonModel>();
            for (LessonModel lesson : bookDetailsModel.lessonModelList) {
                if (lesson.kindId == 2 && lesson.lessonId.length() > 2 && !lesson.lessonTitle.contains("Final")) {
                    lessonModels.add(lesson);
                }

            }
        }
        // A null source list leaves lessonModelList null, and renderBookDetails then replaces it
        // with an empty list.
        bookDetailsModelQuizUnit.lessonModelList = lessonModels;

        bookDetailsModelQuizUnit.sentenceList = bookDetailsModel.sentenceList;
        return bookDetailsModelQuizUnit;
    }

    /**
     * @param message The message you want to display on the UI.
     */
    @Override
    public void showError(String message) {

        // Presenter errors reach the user only as a toast.
        this.showToast(message);
    }

    /**
     * This and the following empty callbacks need no action on this screen.
     */
    @Override
    public void resumeLastPage() {
    }

    @Override
    public void showPauseButton() {

    }

    @Override
    public void hidePauseButton() {

    }

    @Override
    public void copyDBFilesFromAsset() {

    }

    @Override
    public void showLoading() {
        // The null check covers calls that arrive after onDestroyView has reset the views.
        if (ll_loading != null)
            ll_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (ll_loading != null)
            ll_loading.setVisibility(View.GONE);
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    /**
     * Opens the download dialog. Pressing download asks the server for the real archive URL of the
     * book's completed data, downloads the zip into the app's files directory, unpacks it into a
     * folder named after the book id, then refreshes lesson status. The network work runs on the
     * io scheduler, and progress, completion and errors are delivered on the main thread.
     */
    private void showDownloadDialog(final BookModel bookModel) {
        DownloadBookDialog.Builder builder = new DownloadBookDialog.Builder(getActivity());
        dialogDownloading = builder.setPositiveButton(getString(R.string.title_btn_status_download), new DownloadBookDialog.DownloadListener() {
            @Override
            public void downloadListener(Dialog dialog, final Button btnConfirm, final ProgressBar progressBar, final TextView tv_progress) {
                // The confirm button stays disabled and grey for the rest of the dialog's life, so
                // the same dialog can't start a second download.
                btnConfirm.setEnabled(false);
                btnConfirm.setBackgroundResource(R.drawable.bg_grey_btn);
                progressBar.setVisibility(View.VISIBLE);
                tv_progress.setText("0%");

                // Without a completed-data URL nothing starts, and the dialog just keeps showing
                // 0%.
                if (bookModel != null && !TextUtils.isEmpty(bookModel.getCompletedDataURL())) {
                    Observable.create(new Observable.OnSubscribe<Integer>() {

                        @Override
                        public void call(final Subscriber<? super Integer> subscriber) {
                            // When offline, a NetworkConnectionException is emitted, which the
                            // observer turns into a failure toast.
                            if (NetworkUtils.isNetworkAvailable(C.get())) {
                                L.d("download completed", bookModel.getTryDataURL());
                                String url = "http://www.reading-app.example//book/bookInfo/getBookDownloadUrl?down_url=" + bookModel.getCompletedDataURL();

                                OkHttpClient client = new OkHttpClient();

                                Request request = new Request.Builder().url(url).build();

                                try {
                                    // The call blocks; subscribeOn(Schedulers.io()) below keeps
                                    // this whole block off the main thread.
                                    final Response response = client.newCall(request).execute();
                                    JSONObject jsonObject = new JSONObject(response.body().string());

                                    // The response wraps the actual download URL in its data
                                    // field; if that field is missing, a JSONException ends in
                                    // onError.
                                    String realDownUrl = jsonObject.getString("data");

                                    String zipFileName = bookModel.getBookId() + ".zip";

                                    final File zipFile = new File(C.get().getFilesDir(), zipFileName);

                                    // A zip left from an earlier attempt is removed, so the
                                    // download starts from an empty file.
                                    if (zipFile.exists()) {
                                        zipFile.delete();
                                    }

                                    FileDownloader.getImpl().create(realDownUrl).setPath(zipFile.getAbsolutePath()).setListener(new FileDownloadListener() {
                                        @Override
                                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                            btnConfirm.setText("正在下载");
                                        }

                                        @Override
                                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                            L.d(TAG, "file---" + soFarBytes + "/" + totalBytes);
                                            // Example: 512 of 2048 bytes gives 512/2048*100 = 25.
                                            // A report is skipped whenever soFarBytes exceeds
                                            // totalBytes, such as when the total is negative.
                                            if (soFarBytes <= totalBytes) {
                                                int progress = (int) ((float) soFarBytes / totalBytes * 100f);
                                                L.d(TAG, "progress=" + progress);
                                                subscriber.onNext(progress);
                                            }
                                        }

                                        @Override
                                        protected void blockComplete(BaseDownloadTask task) {

                                        }

                                        @Override
                                        protected void completed(BaseDownloadTask task) {
                                            // The observer completes only after a successful
                                            // unpack and removal of the zip; an unpack failure is
                                            // delivered as an error instead.
                                            if (zipFile.exists()) {
                                                try {
                                                    File unZip = new File(C.get().getFilesDir().getAbsolutePath(), bookModel.getBookId());
                                                    ZipUtil.unpack(zipFile, unZip);
                                                    zipFile.delete();
                                                } catch (Exception e) {
                                                    subscriber.onError(e);
                                                    // Returning here keeps onCompleted from following
                                                    // onError.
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
                                    }).start();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Failures in the URL request, JSON parsing or task setup all
                                    // end in the observer's onError.
                                    subscriber.onError(e);
                                }
                            } else {
                                subscriber.onError(new NetworkConnectionException());
                            }
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                        @Override
                        public void onCompleted() {
                            // On success the bar is filled, lesson status recomputed against the
                            // adapter's lessons, the list redrawn and the dialog closed.
                            progressBar.setProgress(100);
                            BookDetailsModel bookDetailsModel = mAdapter.getmBookDetailModel();
                            BookUtils.checkDataStatus(mActivity, mBookModel, bookDetailsModel.lessonModelList);
                            mAdapter.notifyDataSetChanged();
                            if (dialogDownloading != null && dialogDownloading.isShowing())
                                dialogDownloading.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any failure closes the dialog and asks the user to download again.
                            if (dialogDownloading != null && dialogDownloading.isShowing())
                                dialogDownloading.dismiss();
                            Toast.makeText(C.get(), "文件下载失败，请重新下载", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Integer progress) {
                            progressBar.setProgress(progress);
                            tv_progress.setText(progress + "%");
                        }
                    });

                }
            }
        }).setNegativeButton(getString(R.string.title_btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FileDownloader fileDownloader = FileDownloader.getImpl();
                // Cancel pauses every active FileDownloader task, not only this book's download.
                fileDownloader.pauseAll();
                dialog.dismiss();
            }
        }).create();
        dialogDownloading.show();
    }


    Dialog dialogPurchasing2;

    /**
     * Checks login, fetches the book's production info and shows a pay dialog whose buttons lead
     * to recovery, free unlock, a paid order or points payment. A product marked free skips the
     * order dialog and goes straight to unlock4Free.
     */
    private void showPurchasingDialog2() {
        final AVUser currentUser = AVUser.getCurrentUser();
        if (currentUser == null) {
            showLoginDialog(getString(R.string.unlock_binding_user_information));
        } else {
            // Any earlier purchase dialog is closed first, so only one is on screen.
            if (dialogPurchasing2 != null && dialogPurchasing2.isShowing())
                dialogPurchasing2.dismiss();


            String url = "http://www.reading-app.example//book/production?bookId=" + mBookModel.getBookId() + "&publishingId=" + mBookModel.getPublishingId();

            HttpUtil.get(url, new HttpUtil.OnResult() {
                @Override
                public void success(JSONObject jsonObject) {
                    // Gson maps the response onto PurchasingInfo, which the pay dialog uses to
                    // list the products.
                    PurchasingInfo purchasingInfo = new Gson().fromJson(jsonObject.toString(), PurchasingInfo.class);


                    PayDialog.Builder builder = new PayDialog.Builder(getActivity(), purchasingInfo);
                    dialogPurchasing2 = builder.setPositiveButton("已购恢复", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialog, int which) {
                            recover();
                        }
                    }).setNegativeButton("立即解锁", new PayDialog.NegativeOnClickListener() {
                        @Override
                        public void collectOnClickListener(Production collectionProduction) {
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
                            showLoginDialog(getString(R.string.unlock_binding_user_information));
                        }
                    }).create();

                    dialogPurchasing2.show();

                }

                @Override
                public void error(String errorMessage) {
                    // A failed product request shows only a toast; no dialog opens.
                    showToast("商品信息产生失败，请稍后再试");

                }
            });

        }
    }


    /**
     * Does nothing when a user is already signed in, so callers can invoke it without checking
     * first.
     */
    private void showLoginDialog(String tip) {
        if (AVUser.getCurrentUser() == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(tip).setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    go2Login();
                    dialog.dismiss();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    private void go2Login(){
        Intent intent = new Intent(getActivity(), LoginActiviy.class);
        // onActivityResult matches request code 10003 to refresh lessons after login.
        startActivityForResult(intent, 10003);
    }

    /**
     * Asks the server whether the current user already bought this book. It is only reachable from
     * the purchase dialog, which opens only for a signed-in user. Code 200 with purchased true
     * restores the book with the returned validity, refreshes lessons and swaps the purchase
     * dialog for the download dialog. Code 200 with purchased false, and code 101, report no
     * matching order; 102 reports an expired validity; other codes are ignored.
     */
    private void recover() {
        String url = "http://www.reading-app.example//production/recover?" + "&username=" + AVUser.getCurrentUser().getUsername() + "&bookId=" + mBookModel.getBookId() + "&publishingId=" + mBookModel.getPublishingId();

        HttpUtil.get(url, new HttpUtil.OnResult() {
            @Override
            public void success(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");

                    // validity is read before the switch, so a response without date.validity
                    // lands in the JSONException branch whatever its code.
                    String validity = jsonObject.getJSONObject("date").getString("validity");
                    switch (code) {
                        case 200:
                            boolean isPay = jsonObject.getJSONObject("date").getBoolean("purchased");
                            if (isPay) {
                                BookUtils.recoverBookSuccess(C.get(), mBookModel.getBookId(), mBookModel.getPublishingId(), validity);
                                loadBookDetails();

                                if (dialogPurchasing2 != null && dialogPurchasing2.isShowing())
                                    dialogPurchasing2.dismiss();
                                showDownloadDialog(mBookModel);
                                Toast.makeText(C.get(), getString(R.string.title_toast_success_recall_match_order), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(C.get(), getString(R.string.title_toast_error_no_match_order), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 101:
                            Toast.makeText(C.get(), getString(R.string.title_toast_error_no_match_order), Toast.LENGTH_SHORT).show();
                            break;
                        case 102:
                            Toast.makeText(C.get(), String.format("超出有效期,有效期至:%s,请重新购买!", validity), Toast.LENGTH_SHORT).show();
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
     * Product being paid for. Each payment route sets it before its request, and paySuccess reads
     * its validity.
     */
    private Production payingProduction;

    /**
     * Claims a free product. The server message is shown for every code, and only code 200 runs
     * the same paySuccess path as a real purchase.
     */
    private void unlock4Free(Production production) {

        payingProduction = production;

        String url = "http://www.reading-app.example//production/payFree?productionId=" + production.getProductionId() + "&productionTypeId=" + production.getProductionTypeId();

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
     * Pays with points. Codes 200 and 4 (already owned) both run paySuccess, 2 means points aren't
     * accepted for this book, and 3 offers the points-rules screen; any other code does nothing.
     */
    private void payByPoint(Production singleProduction) {
        payingProduction = singleProduction;

        String url = String.format("http://www.reading-app.example/pointPay/book?productionId=%s", String.valueOf(singleProduction.getProductionId()));

        HttpUtil.get(url, new HttpUtil.OnResult() {


            // Result codes that the points endpoint returns in its code field.
            static final int BOOK_NOT_ALLOW_POINT = 2;
            static final int POINT_NOT_ENOUGH = 3;
            static final int BOOK_PURCHASED = 4;
            static final int PAY_SUCCESS = 200;


            @Override
            public void success(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");

                    switch (code) {
                        case PAY_SUCCESS:
                            if (dialogPurchasing2 != null && dialogPurchasing2.isShowing())
                                dialogPurchasing2.dismiss();

                            showToast("积分解锁成功，请下载本书剩余部分!");
                            paySuccess();
                            break;
                        case BOOK_NOT_ALLOW_POINT:
                            showToast("该书不能使用积分购买");
                            break;
                        case POINT_NOT_ENOUGH:
                            new AlertDialog.Builder(getActivity())
                                    .setMessage("积分不足，无法使用积分解锁!")
                                    .setPositiveButton("积分规则", new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(android.content.DialogInterface dialog, int which) {
                                            Intent intent = new Intent(getActivity(), PointRoleActivity.class);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton("知道了", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(android.content.DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                            break;
                        case BOOK_PURCHASED:
                            showToast("您已经拥有这本书了，请点击已购恢复");
                            // An already-owned book is handled like a fresh purchase, so the
                            // download is offered.
                            paySuccess();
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
     * Finishes a free, points or already-owned unlock. It records the purchase with the paying
     * product's validity, refreshes lesson status, closes the order, purchase and download
     * dialogs, then opens a new download dialog. payingProduction must have been set by the route
     * that led here.
     */
    public void paySuccess() {
        BookUtils.payBookSuccess(mActivity, mBookModel.getBookId(), mBookModel.getPublishingId(), payingProduction.getValidity());

        loadBookDetails();

        if (dialogOrder2 != null && dialogOrder2.isShowing())
            dialogOrder2.dismiss();

        if (dialogPurchasing2 != null && dialogPurchasing2.isShowing())
            dialogPurchasing2.dismiss();

        // The old download dialog is closed before showDownloadDialog replaces the
        // dialogDownloading reference.
        if (dialogDownloading != null && dialogDownloading.isShowing())
            dialogDownloading.dismiss();

        showDownloadDialog(mBookModel);
    }


    /**
     * Shows the order summary and a payment-method picker. Purchase sends position 1 to Alipay and
     * any other position to WeChat, then closes the dialog without waiting for the payment
     * outcome.
     */
    private void showOrderDialog2(@NonNull final AVUser user, final Production production) {

        payingProduction = production;
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mActivity, R.style.dialogCommon);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_order2, null);
        builder.setView(dialogView);
        // dialogOrder2 is assigned further down before show, so it is already set by the time
        // either button can be pressed.
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOrder2.dismiss();
            }
        });

        ((TextView) dialogView.findViewById(R.id.tv_username)).setText(user.getUsername());
        ((TextView) dialogView.findViewById(R.id.tv_production)).setText(production.getName());
        ((TextView) dialogView.findViewById(R.id.tv_price)).setText("￥" + production.getPrice());


        Spinner sp_pay_provider = (Spinner) dialogView.findViewById(R.id.pay_provider_spinner);
        String[] modes = getResources().getStringArray(R.array.pay_provider);
        PlayModeSpinnerAdapter adapter = new PlayModeSpinnerAdapter(C.get(), modes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_pay_provider.setAdapter(adapter);

        // Each choice is stored as a preference, which preselects the spinner next time and tells
        // the purchase button which provider to use.
        sp_pay_provider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                C.setPreference("com.example.pref.pay.method", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                C.removePreference("com.example.pref.pay.method");

            }
        });

        // With no stored choice, 0 selects the first entry of R.array.pay_provider.
        int lastSelection = C.getPreference("com.example.pref.pay.method", 0);

        sp_pay_provider.setSelection(lastSelection);

        dialogView.findViewById(R.id.btn_purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The method is read back from the preference rather than from the spinner, so it
                // reflects the last onItemSelected call.
                int payMethod = C.getPreference("com.example.pref.pay.method", 0);
                switch (payMethod) {
                    case 1:
                        payByAlipay(v, production);
                        break;
                    default:
                        payByWeixin(v, production);
                        break;
                }

                dialogOrder2.dismiss();

            }
        });

        dialogOrder2 = builder.create();

        dialogOrder2.setCancelable(true);
        dialogOrder2.show();
    }

    /**
     * Runs the Alipay order task with the price as text and the channel JSON; the result is only
     * handled while the fragment is still attached to an activity.
     */
    private void payByAlipay(View btnSubmit, final Production production) {
        AVUser user = AVUser.getCurrentUser();

        new ALiPayAsyncTask(user.getUsername(), production.getProductionId(), production.getProductionTypeId(), production.getName(), "" + production.getPrice(), Common.getChannelJson(C.get()), getActivity()) {

            @Override
            protected void onPostExecute(String result) {
                if (getActivity() != null && result != null) {
                    PayResult payResult = new PayResult(result);

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(C.get(), getString(R.string.title_toast_success_check_match_order), Toast.LENGTH_SHORT).show();

                        // Success is only announced with this broadcast; this method does not
                        // unlock the book or call paySuccess.
                        Intent i = new Intent("com.goodFather.pay_success");
                        getActivity().sendBroadcast(i);
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                }
            }
        }.execute();
    }


    /**
     * Creates a WeChat unified order on the io scheduler and, once a prepay id comes back, passes
     * it to the WeChat SDK on the main thread. The submit button stays disabled while the order
     * request runs.
     */
    private void payByWeixin(final View btnSubmit, final Production production) {
        AVUser user = AVUser.getCurrentUser();
        // The trade number joins username, product type, product id and a random 0–999 suffix:
        // username "u", type 1, product 42 and draw 317 give "u-1-42-317", so repeat orders of the
        // same product usually differ.
        String tradeNo = user.getUsername() + "-" + production.getProductionTypeId() + "-" + production.getProductionId() + "-" + new Random().nextInt(1000);

        final String tradeDesc = getString(R.string.app_name) + production.getName();

        final String tradeNo1 = tradeNo;

        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                if (NetworkUtils.isNetworkAvailable(C.get())) {
                    // The amount is the price times 100, truncated to an int: a price of 12.5
                    // becomes "1250".
                    String xmlParam = WXPayUtils.buildProductArgs(tradeNo1, tradeDesc, "http://www.reading-app.example//payNotify/weixinpay", "" + (int) (production.getPrice() * 100), Common.getChannelJson(C.get()));

                    OkHttpClient client = new OkHttpClient();

                    RequestBody body = RequestBody.create(Config.APPLICATION_XML, xmlParam);

                    Request request = new Request.Builder().url("https://api.mch.weixin.qq.com/pay/unifiedorder").post(body).build();

                    try {
                        Response response = client.newCall(request).execute();
                        Map<String, String> resultMap = WXPayUtils.decodeXml(response.body().string());
                        String returnCode = resultMap.get("return_code");
                        String resultCode = resultMap.get("result_code");

                        // Both return_code and result_code must be SUCCESS; otherwise err_code_des
                        // becomes the message of a WXORDERPAIDException, which the observer shows
                        // as a toast.
                        if (returnCode.equals("SUCCESS") && resultCode.equals("SUCCESS")) {
                            String prePayOrderId = resultMap.get("prepay_id");
                            if (!TextUtils.isEmpty(prePayOrderId)) {
                                subscriber.onNext(prePayOrderId);
                                subscriber.onCompleted();
                            }
                        } else {
                            String s = resultMap.get("err_code");
                            String errCodeDesc = resultMap.get("err_code_des");
                            subscriber.onError(new WXORDERPAIDException(errCodeDesc));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                } else {
                    subscriber.onError(new NetworkConnectionException());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                // The button is disabled on subscription and re-enabled on completion or error,
                // which blocks duplicate orders while the request is in flight.
                btnSubmit.setEnabled(false);
            }
        }).subscribe(new Observer<String>() {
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
                // Builds the pay request from the prepay id through WXPayUtils and sends it to the
                // WeChat app; the payment result is not handled in this fragment.
                IWXAPI mIWXAPI = WXAPIFactory.createWXAPI(C.get(), null);
                mIWXAPI.sendReq(WXPayUtils.buildWechatPayReq(s));
            }
        });

    }

}
