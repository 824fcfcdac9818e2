/*
 * Shows a paged list of books filtered by subject, grade and publishing, and routes taps on each
 * row to viewing, quizzes, review, downloading, deleting or opening the book in another activity.
 * Filter titles come from the local database into two SelectorViews, and the chosen positions are
 * saved in preferences; any change resets OFFSET and asks BookshelfPresenter for the first page,
 * while load-more and keyword search request later pages of PAGE_SIZE. The presenter answers
 * through the BookshelfPageView methods, chiefly renderBooks, which replaces or appends adapter
 * data and advances OFFSET. setupUI runs from onCreateView before initialize injects the presenter
 * in onActivityCreated, and onResume reloads the list.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avos.avoscloud.AVUser;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galveren.flippedjxb.sdk.Listener.DownloadSingleFileListener;
import com.galveren.ienglish.Listener.IDownload;
import com.galveren.ienglish.Listener.IFlipped;
import com.galveren.ienglish.entrance.Flippedjxb;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.solvolin.goodbaba.app.data.databases.BooksDBOpenHelper;
import com.solvolin.goodbaba.app.data.exception.NetworkConnectionException;
import com.solvolin.goodbaba.app.data.util.BookUtil;
import com.solvolin.goodbaba.app.domain.Publishing;
import com.solvolin.goodbaba.app.presentation.GoodFatherApplication;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.bean.SubjectEnum;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.BookshelfModel;
import com.solvolin.goodbaba.app.presentation.presenter.BookshelfPresenter;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.FileUtils;
import com.solvolin.goodbaba.app.presentation.utils.HttpUtil;
import com.solvolin.goodbaba.app.data.util.NetworkUtils;
import com.solvolin.goodbaba.app.presentation.utils.Statistic;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.BookshelfPageView;
import com.solvolin.goodbaba.app.presentation.view.activity.JXBActivity;
import com.solvolin.goodbaba.app.presentation.view.activity.LoginActiviy;
import com.solvolin.goodbaba.app.presentation.view.adapter.BookshelfAdapter;
import com.solvolin.goodbaba.app.presentation.view.adapter.BookshelfAdapter2;
import com.solvolin.goodbaba.app.presentation.view.component.DividerItemDecoration;
import com.solvolin.goodbaba.app.presentation.view.widget.SelectorView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.json.JSONObject;
import org.zeroturnaround.zip.ZipUtil;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 书架Fragment
 */
public class BookshelfFragment extends BaseFragment implements BookshelfPageView, SelectorView.OnSelectedListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = BookshelfFragment.class.getSimpleName();
    private static final int BOOK_COUNT_ONE_ROW = 3;

    @InjectView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @InjectView(R.id.rl_retry)
    RelativeLayout rlRetry;
    @InjectView(R.id.btn_retry)
    Button btnRetry;

    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @InjectView(R.id.rv_books)
    RecyclerView rvBooks;
    private BookshelfAdapter2 bookshelfAdapter;

    @InjectView(R.id.sv_subject)
    SelectorView sv_subject;
    @InjectView(R.id.sv_grade_publishing)
    SelectorView sv_grade_publishing;

    /**
     * Count of books already received for the current query, sent as the offset of the next page
     * request; reset to 0 whenever the list or search restarts and advanced by renderBooks by each
     * batch size.
     */
    private int OFFSET;
    /**
     * Books asked for per request; after two full pages OFFSET is 12, so the next request passes
     * offset 12.
     */
    private static final int PAGE_SIZE = 6;
    private LinearLayoutManager booksLayoutManager;

    private int downloadId1;
    /**
     * Chooses what onLoadMoreRequested fetches: true after searchBook with a keyword so further
     * pages come from the keyword query, set back to false whenever loadBookshelf runs.
     */
    private boolean isLoadSearch;
    private String keyWord;

    @InjectView(R.id.rl_no_data)
    RelativeLayout rl_no_data;

    @InjectView(R.id.ll_drop_selector)
    LinearLayout ll_drop_selector;

    @Inject
    BookshelfPresenter bookshelfPresenter;

    private BookshelfFragmentListener bookshelfFragmentListener;

    /**
     * Implemented by the host activity to carry out the navigation the presenter requests through
     * viewBook, startQuiz and startRandomReview.
     */
    public interface BookshelfFragmentListener {
        void onBookClicked(BookModel bookModel);

        public void startQuiz(BookModel bookModel);

        public void startRandomReview(BookModel bookModel);
    }

    /**
     * Titles in SelectorView order; index 0 is always the "all" entry, so position 0 means no
     * filter and loadBookshelf sends an empty value for it.
     */
    private String[] subjects;
    private String[] grades;
    /**
     * Starts empty so the bounds check in loadBookshelf leaves publishingId empty if a load runs
     * before loadSelectCondition fills the array.
     */
    private Publishing[] publishings = new Publishing[0];

    /**
     * Preference keys under which the three selected positions survive across fragment instances.
     */
    private static final String SHARE_KET_PUBLISHING_POSITION = "SHARE_KET_PUBLISHING_POSITION";
    private static final String SHARE_KET_SUBJECT_POSITION = "SHARE_KET_SUBJECT_POSITION";
    private static final String SHARE_KET_GRADE_POSITION = "SHARE_KET_GRADE_POSITION";
    /**
     * Indexes into publishings, subjects and grades; restored in setupUI and saved by the two
     * onConditionSelected methods. A saved index past the end of a rebuilt list is ignored by
     * loadBookshelf's bounds checks.
     */
    private int publishingPosition = 0;
    private int subjectPosition = 0;
    private int gradePosition = 0;

    @Deprecated
    private BookshelfAdapter.OnItemLongClickListener onItemLongClickListener = new BookshelfAdapter.OnItemLongClickListener() {
        @Override
        public void onLongClickBook(BookModel bookModel) {
            deleteBookDialog(bookModel);
        }
    };

    public BookshelfFragment() {
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // The activity gets navigation calls only if it implements BookshelfFragmentListener;
        // otherwise the listener stays null and viewBook, startQuiz and startRandomReview do
        // nothing.
        if (mActivity instanceof BookshelfFragmentListener) {
            bookshelfFragmentListener = (BookshelfFragmentListener) mActivity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_bookshelf, container, false);
        // Binding must come before setupUI, which uses the bound views without null checks.
        ButterKnife.inject(this, fragmentView);
        setupUI();
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is injected here, after setupUI has already run from onCreateView, so
        // setupUI must not use bookshelfPresenter.
        initialize();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume rebuilds the filters from the database and fetches the first page again,
        // discarding earlier paging.
        reLoadBookList();
    }

    @Override
    public void onDestroy() {
        this.bookshelfPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; this is why the view callbacks below check them for null
        // before use.
        ButterKnife.reset(this);
    }

    private void initialize() {
        // These one-entry arrays replace the lists loadSelectCondition built during setupUI;
        // onResume's reLoadBookList rebuilds them from the database before the first page is
        // requested.
        subjects = new String[]{getString(R.string.all_subjects)};
        grades = new String[]{getString(R.string.all_grade)};
        // Injection fills bookshelfPresenter, and setView must follow so the presenter's callbacks
        // reach this fragment.
        this.getComponent(GoodPapaComponent.class).inject(this);
        this.bookshelfPresenter.setView(this);
    }

    /**
     * Rebuilds all three filter lists from the database, each with an "all" entry at index 0, and
     * gives them to the selectors with the saved positions as the current choice. Titles and
     * aliases are built as parallel arrays of the same length.
     */
    private void loadSelectCondition() {
        List<Publishing> publishingList = BooksDBOpenHelper.getInstance(mActivity).loadPublishingCondition();
        // The "all" publishing has an empty id, matching the empty publishingId loadBookshelf
        // sends for position 0.
        Publishing allPublishing = new Publishing("", getString(R.string.all_of_the_press), getString(R.string.version));
        publishingList.add(0, allPublishing);
        publishings = publishingList.toArray(new Publishing[publishingList.size()]);
        String[] publishingStrs = new String[publishingList.size()];
        String[] publishingAliasStrs = new String[publishingList.size()];
        for (int i = 0; i < publishingList.size(); i++) {
            publishingStrs[i] = publishingList.get(i).publishingName;
            publishingAliasStrs[i] = publishingList.get(i).publishingAlias;
        }
        List<String> subjectList = BooksDBOpenHelper.getInstance(mActivity).loadSubjectCondition();
        subjects = new String[subjectList.size() + 1];
        subjects[0] = getString(R.string.all_subjects);
        for (int i = 1; i < subjects.length; i++) {
            // Database subject values are turned into display names here, and loadBookshelf turns
            // them back with SubjectEnum.getEnumStr, so the two mappings have to stay inverse.
            subjects[i] = SubjectEnum.getCNname(subjectList.get(i - 1));
        }
        String[] subjectAlias = subjects.clone();
        subjectAlias[0] = getString(R.string.all_subjects);

        List<String> gradeList = BooksDBOpenHelper.getInstance(mActivity).loadGradeCondition();
        gradeList.add(0, getString(R.string.all_grade));
        grades = gradeList.toArray(new String[gradeList.size()]);
        String[] gradesAlias = grades.clone();
        gradesAlias[0] = getString(R.string.all_grade);
        sv_subject.setTitlesWithAlias(subjects, subjectAlias, subjectPosition);

        // With two or fewer publishing entries (the "all" entry plus at most one publisher) the
        // second selector lists grades only; otherwise it also offers publishings, whose choice
        // arrives through onConditionSelected2.
        if (publishingStrs.length <= 2) {
            sv_grade_publishing.setTitlesWithAlias(grades, gradesAlias, gradePosition);
        } else {
            sv_grade_publishing.setTitlesWithAlias(grades, gradesAlias, gradePosition, publishingStrs, publishingAliasStrs, publishingPosition);
        }
    }

    /**
     * OFFSET above 0 marks a later page: an empty batch ends load-more and a non-empty one is
     * appended. OFFSET 0 marks a fresh query, so the adapter data is replaced. For example, a
     * first page of 6 sets OFFSET to 6, a next page of 4 is appended and gives 10, and a following
     * empty page calls loadMoreEnd and leaves 10.
     */
    @Override
    public void renderBooks(BookshelfModel bookshelfModel) {
        ArrayList<BookModel> contentHintsModel = bookshelfModel.getBookModelList();
        if (null != contentHintsModel) {
            if (OFFSET > 0) {
                if (contentHintsModel.isEmpty()) {
                    bookshelfAdapter.loadMoreEnd(false);
                } else {
                    bookshelfAdapter.addData(contentHintsModel);
                    bookshelfAdapter.loadMoreComplete();
                }
            } else {
                bookshelfAdapter.setNewData(contentHintsModel);
            }
            OFFSET += contentHintsModel.size();
            for (BookModel bookModel : contentHintsModel) {
                L.d(TAG, bookModel.getName() + " | " + bookModel.getBookId());
            }
        }
        // Re-enables pull-to-refresh and load-more, which onLoadMoreRequested and onRefresh turn
        // off while a request is pending; the checks cover a result arriving after the views were
        // cleared.
        if (mSwipeRefreshLayout != null && bookshelfAdapter != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
            bookshelfAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void startQuiz(final BookModel bookModel) {
        if (this.bookshelfFragmentListener != null) {
            this.bookshelfFragmentListener.startQuiz(bookModel);
        }
    }

    @Override
    public void startRandomReview(final BookModel bookModel) {
        if (this.bookshelfFragmentListener != null) {
            this.bookshelfFragmentListener.startRandomReview(bookModel);
        }
    }

    @Override
    public void viewBook(BookModel bookModel) {
        if (this.bookshelfFragmentListener != null) {
            this.bookshelfFragmentListener.onBookClicked(bookModel);
        }
    }

    @Override
    public void dowanloadBookData(final BookModel bookModel) {
        downloadBook(bookModel);
    }

    @Override
    public void purchaseBook(BookModel bookModel) {
    }

    @Override
    public void showEmptyView() {
        if (rl_no_data != null) {
            rl_no_data.setVisibility(View.VISIBLE);
        }
    }

    private void setupUI() {
        // Wires the list, adapter, click listeners and filter selectors; runs right after view
        // binding and before the presenter exists.
        this.mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_orange, R.color.common_green, R.color.common_red);
        this.rvBooks.setHasFixedSize(true);
        this.rvBooks.setLayoutManager(booksLayoutManager = new LinearLayoutManager(mActivity));
        ((SimpleItemAnimator) this.rvBooks.getItemAnimator()).setSupportsChangeAnimations(false);
        // Starts with no data; renderBooks supplies the first page through setNewData.
        bookshelfAdapter = new BookshelfAdapter2(mActivity, null);
        bookshelfAdapter.setOnLoadMoreListener(this, rvBooks);
        rvBooks.setAdapter(bookshelfAdapter);
        // Taps on rows and their children are handled by a touch listener on the RecyclerView; see
        // MyOnItemClickListener.
        rvBooks.addOnItemTouchListener(new MyOnItemClickListener());
        bookshelfAdapter.setOnItemLongClickListener(new MyOnItemLongClickListener());
        rvBooks.addItemDecoration(new DividerItemDecoration(C.get(), 3));
        // Saved positions are read before loadSelectCondition, which passes them to the selectors
        // as the initial selection.
        publishingPosition = C.getPreference(SHARE_KET_PUBLISHING_POSITION, 0);
        subjectPosition = C.getPreference(SHARE_KET_SUBJECT_POSITION, 0);
        gradePosition = C.getPreference(SHARE_KET_GRADE_POSITION, 0);
        loadSelectCondition();
        sv_subject.setOnSelectedListener(this);
        sv_grade_publishing.setOnSelectedListener(this);
    }

    @Override
    public void onLoadMoreRequested() {
        L.d(TAG, "onLoadMoreRequested:" + OFFSET);
        mSwipeRefreshLayout.setEnabled(false);
        if (isLoadSearch) {
            if (!TextUtils.isEmpty(keyWord)) {
                loadshelfByKeyWord(keyWord);
            }
        } else {
            loadBookshelf();
        }
    }

    @Override
    public void onRefresh() {
        bookshelfAdapter.setEnableLoadMore(false);
        OFFSET = 0;
        onButtonReloadBookListRemote();
    }

    @Override
    public void showLoading() {
        if (rlProgress != null) {
            rlProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (rlProgress != null) {
            rlProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRetry() {
        if (rlRetry != null) {
            rlRetry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideRetry() {
        if (rlRetry != null) {
            rlRetry.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        this.showToast(message);
    }

    @Override
    public Context getContext() {
        return C.get();
    }

    /**
     * Converts the selected positions into query values, leaving each empty when its position is 0
     * or out of range, and asks the presenter for one page at OFFSET. For example, subjectPosition
     * 2 sends SubjectEnum.getEnumStr(subjects[2]) while gradePosition 0 sends an empty grade. It
     * also leaves search mode, so later load-more calls page through this filtered query.
     */
    private void loadBookshelf() {
        String publishingId = "";
        String subject = "";
        String grade = "";
        isLoadSearch = false;
        if (publishingPosition > 0 && publishings.length > publishingPosition) {
            publishingId = publishings[publishingPosition].publishingId;
        }
        if (subjectPosition > 0 && subjects.length > subjectPosition) {
            subject = SubjectEnum.getEnumStr(subjects[subjectPosition]);
        }
        if (gradePosition > 0 && grades.length > gradePosition) {
            grade = grades[gradePosition];
        }
        this.bookshelfPresenter.initialize(subject, grade, publishingId, PAGE_SIZE, OFFSET);
    }

    /**
     * Downloads and unpacks a book's try data, reporting percent progress and completion through
     * an Observable that runs on the IO scheduler and is observed on the main thread, so adapter
     * updates happen on the UI thread. Steps: check the network, ask the book service for the real
     * download URL, download <bookId>.zip into the app files directory, unpack it into a folder
     * named after the book id, then delete the zip.
     */
    private void downloadBook(BookModel bookModel) {
        Statistic.bookDownload(mActivity);
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Without a network the Observable fails at once with NetworkConnectionException,
                // which onError turns into ending the row's download state.
                if (NetworkUtils.isNetworkAvailable(C.get())) {
                    L.d("download try", bookModel.getTryDataURL());
                    // The try-data URL goes to a lookup endpoint as a query parameter; the real
                    // download URL comes back in the response's data field.
                    String url = String.format(Locale.CHINA, "http://www.books-service.example//book/bookInfo/getBookDownloadUrl?down_url=%s", bookModel.getTryDataURL());
                    HttpUtil.get(url, new HttpUtil.OnResult() {
                        @Override
                        public void success(JSONObject jsonObject) {
                            // Only code 200 goes on to download; any other code fails the
                            // Observable with a message carrying that code.
                            if (jsonObject.optInt("code") == 200) {
                                String realDownUrl = jsonObject.optString("data");
                                //--downloader
                                String zipFileName = bookModel.getBookId() + ".zip";
                                final File zipFile = new File(C.get().getFilesDir(), zipFileName);
                                //最后一个参数为本地路径
                                byte status = FileDownloader.getImpl().getStatus(realDownUrl, zipFile.getAbsolutePath());
                                L.d(TAG, "下载状态：" + status);
                                // One automatic retry is allowed, and the task is tagged with the
                                // resolved URL.
                                FileDownloader.getImpl().create(realDownUrl)
                                        .setAutoRetryTimes(1)
                                        .setPath(zipFile.getAbsolutePath())
                                        .setTag(realDownUrl)
                                        .setListener(new FileDownloadSampleListener() {
                                            @Override
                                            protected void started(BaseDownloadTask task) {
                                                super.started(task);
                                            }

                                            @Override
                                            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                                                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                                            }

                                            @Override
                                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                                super.pending(task, soFarBytes, totalBytes);
                                            }

                                            @Override
                                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                                super.progress(task, soFarBytes, totalBytes);
                                                // Reports where soFarBytes exceeds totalBytes are
                                                // skipped; otherwise the share becomes a whole
                                                // percent, e.g. 1,536 of 4,096 bytes gives
                                                // (int)(0.375 * 100) = 37.
                                                if (soFarBytes <= totalBytes) {
                                                    L.d(TAG, "----progress:" + soFarBytes + " | " + totalBytes);
                                                    int progress = (int) ((float) soFarBytes / (float) totalBytes * 100);
                                                    subscriber.onNext(progress);
                                                }
                                            }

                                            @Override
                                            protected void completed(BaseDownloadTask task) {
                                                super.completed(task);
                                                L.d(TAG, "----completed");
                                                try {
                                                    // Completion is signalled only after the zip exists
                                                    // and has been unpacked. The zip is deleted on both
                                                    // paths, after unpacking on success and in the catch
                                                    // on failure, so no partial archive is left for the
                                                    // next attempt.
                                                    if (zipFile.exists()) {
                                                        File unZip = new File(C.get().getFilesDir().getAbsolutePath(), bookModel.getBookId());
                                                        if (!unZip.exists()) {
                                                            unZip.mkdir();
                                                        }
                                                        ZipUtil.unpack(zipFile, unZip);
                                                        zipFile.delete();
                                                        subscriber.onCompleted();
                                                    }
                                                } catch (Exception e) {
                                                    zipFile.delete();
                                                    subscriber.onError(e);
                                                    showToast(C.get().getString(R.string.download_failure));
                                                }
                                            }

                                            @Override
                                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                                super.paused(task, soFarBytes, totalBytes);

                                            }

                                            @Override
                                            protected void error(BaseDownloadTask task, Throwable e) {
                                                super.error(task, e);
                                                L.d(TAG, "" + e.getMessage());
                                                // Download errors go straight to onError, which ends
                                                // the row's download state without marking the book
                                                // available.
                                                subscriber.onError(e);
                                            }

                                            @Override
                                            protected void warn(BaseDownloadTask task) {
                                                super.warn(task);
                                            }
                                        }).start();
                            } else {
                                subscriber.onError(new Exception("code " + jsonObject.optInt("code")));
                            }
                        }

                        @Override
                        public void error(String errorMessage) {
                            // A failed lookup is shown to the user and also ends the Observable
                            // with the same message.
                            showToast(errorMessage);
                            subscriber.onError(new Exception(errorMessage));
                        }
                    });
                } else {
                    subscriber.onError(new NetworkConnectionException());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {
                L.d(TAG, "onCompleted");
                // Forces the row to 100% before ending its download state, then marks the model's
                // data as integrated so the adapter treats the try book as available.
                BookshelfFragment.this.bookshelfAdapter.setItemProgress(bookModel, 100);
                BookshelfFragment.this.bookshelfAdapter.setItemDownloadEnd(bookModel);
                setTryBookDownloadSuccess(bookModel);
            }

            @Override
            public void onError(Throwable e) {
                BookshelfFragment.this.bookshelfAdapter.setItemDownloadEnd(bookModel);
                // A full adapter refresh redraws the row once the failed download has ended.
                BookshelfFragment.this.bookshelfAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNext(Integer progress) {
                L.d(TAG, "onNext  download progress:" + progress);
                BookshelfFragment.this.bookshelfAdapter.setItemProgress(bookModel, progress);
            }
        });
    }

    /**
     * Downloads the resource for the book id with an "_A" suffix through Flippedjxb's IDownload
     * service, but only when a user is signed in; otherwise checkLogin shows its prompt and
     * nothing is downloaded. Progress, errors and success update the same adapter row as
     * downloadBook, and a successful unzip sets the per-book preference flag that onJXBLongClick
     * clears on delete.
     */
    private void downloadJXBBook(final BookModel bookModel) {
        if (!checkLogin()) {
            Flippedjxb.getService(IDownload.class).DownloadBook(mActivity, bookModel.getBookId() + "_A", false, new DownloadSingleFileListener() {
                        @Override
                        public void onError(int errorCode, String message) {
                            showToast(message);
                            bookshelfAdapter.setItemDownloadEnd(bookModel);
                        }

                        @Override
                        public void onDownloadProgress(long current, long total, String netSpeed) {
                            // Computed in long arithmetic before the cast, e.g. 3,000,000 of
                            // 12,000,000 bytes gives 25.
                            bookshelfAdapter.setItemProgress(bookModel, (int) (current * 100 / total));
                        }

                        @Override
                        public void onDownloadSuccess() {
                            showToast("下载成功,开始解压...");
                        }

                        @Override
                        public void onUnzipSuccess() {
                            showToast("解压成功");
                            bookshelfAdapter.setItemProgress(bookModel, 100);
                            bookshelfAdapter.setItemDownloadEnd(bookModel);
                            setTryBookDownloadSuccess(bookModel);
                            C.setPreference(String.format("KEY_JXB_BOOK_ID_%s", bookModel.getBookId()), true);
                        }
                    }
            );
        }
    }

    @Override
    public void hideEmptyView() {
        if (rl_no_data != null) {
            rl_no_data.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by both download paths: sets the model's data-integrated flag and tells the adapter
     * the try book can now be used.
     */
    private void setTryBookDownloadSuccess(final BookModel bookModel) {
        bookModel.setDataIntegrated(true);
        bookshelfAdapter.setTryBookAvailable(bookModel);
    }

    @OnClick(R.id.btn_retry)
    void onButtonRetryClick() {
        // Reloads with the current filters at the current OFFSET, which is not reset here.
        loadBookshelf();
    }

    /**
     * Asks the application to check for an updated book list. Each onNext reloads the list from
     * the first page, while completion or error shows a toast, stops the refresh spinner and
     * re-enables load-more, with null checks because the view may already be gone.
     */
    @OnClick(R.id.ll_reload)
    public void onButtonReloadBookListRemote() {
        ((GoodFatherApplication) mActivity.getApplication()).checkUpdateBookList(mActivity, new Observer<Boolean>() {
            @Override
            public void onCompleted() {
                showToast(getString(R.string.booklist_update_complete));
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (bookshelfAdapter != null) {
                    bookshelfAdapter.setEnableLoadMore(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                showToast(getString(R.string.booklist_update_error));
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (bookshelfAdapter != null) {
                    bookshelfAdapter.setEnableLoadMore(true);
                }
            }

            @Override
            public void onNext(Boolean needReload) {
                reLoadBookList();
            }
        });
    }

    /**
     * Returns true when no user is signed in, after showing a dialog that can open the login
     * screen; callers go ahead only on false. The dialog does not block, so the caller's action is
     * skipped and is not resumed after a later login.
     */
    private boolean checkLogin() {
        boolean shouldLogin = false;
        if (AVUser.getCurrentUser() == null) {
            new AlertDialog.Builder(mActivity).setMessage("使用书本部分模块功能需要用户登录，是否现在登录/注册?")
                    .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(mActivity, LoginActiviy.class);
                            startActivityForResult(intent, 10003);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
            shouldLogin = true;
        }
        return shouldLogin;
    }

    /**
     * Opens JXBActivity for the book with BOOK_OPEN_MODE 1 once sign-in passes; the five methods
     * below differ only in the mode value, 2 through 6.
     */
    public void onJXBClickTap(BookModel bookModel) {
        if (!checkLogin()) {
            Intent intent = new Intent(getActivity(), JXBActivity.class);
            intent.putExtra("BOOK_OPEN_MODE", 1);
            intent.putExtra("BOOK_MODEL", bookModel);
            startActivity(intent);
        }
    }

    public void onJXBClickAnim(BookModel bookModel) {
        if (!checkLogin()) {
            Intent intent = new Intent(getActivity(), JXBActivity.class);
            intent.putExtra("BOOK_OPEN_MODE", 2);
            intent.putExtra("BOOK_MODEL", bookModel);
            startActivity(intent);
        }
    }

    public void onJXBClickTouch(BookModel bookModel) {
        if (!checkLogin()) {
            Intent intent = new Intent(getActivity(), JXBActivity.class);
            intent.putExtra("BOOK_OPEN_MODE", 3);
            intent.putExtra("BOOK_MODEL", bookModel);
            startActivity(intent);
        }
    }

    public void onJXBClickSpeak(BookModel bookModel) {
        if (!checkLogin()) {
            Intent intent = new Intent(getActivity(), JXBActivity.class);
            intent.putExtra("BOOK_OPEN_MODE", 4);
            intent.putExtra("BOOK_MODEL", bookModel);
            startActivity(intent);
        }
    }

    public void onJXBClickTest(BookModel bookModel) {
        if (!checkLogin()) {
            Intent intent = new Intent(getActivity(), JXBActivity.class);
            intent.putExtra("BOOK_OPEN_MODE", 5);
            intent.putExtra("BOOK_MODEL", bookModel);
            startActivity(intent);
        }
    }

    public void onJXBClickPlay(BookModel bookModel) {
        if (!checkLogin()) {
            Intent intent = new Intent(getActivity(), JXBActivity.class);
            intent.putExtra("BOOK_OPEN_MODE", 6);
            intent.putExtra("BOOK_MODEL", bookModel);
            startActivity(intent);
        }
    }

    /**
     * After confirmation, deletes the "_A" resource through IFlipped, resets the model's data
     * flags and clears the per-book preference set by downloadJXBBook. The cancel button does
     * nothing beyond closing the dialog.
     */
    public void onJXBLongClick(final BookModel bookModel) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mActivity);
        builder.setTitle(bookModel.getName())
                .setMessage(getString(R.string.whether_confirm_delete_books))
                .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Flippedjxb.getService(IFlipped.class).DeleteFlippedResource(getActivity(), bookModel.getBookId() + "_A");
                        BookshelfFragment.this.notifyDataDeleted(bookModel);
                        BookshelfFragment.this.showToast(getString(R.string.book_delete_success));
                        C.setPreference(String.format("KEY_JXB_BOOK_ID_%s", bookModel.getBookId()), false);
                    }
                })
                .setNegativeButton(getString(R.string.title_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }

    /**
     * @param bookModel 要删除的Model
     */
    private void deleteBookDialog(final BookModel bookModel) {
        // Deletion happens only through the positive button; reached from a long press on an item
        // of view type 1 that has local data.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mActivity);
        builder.setTitle(bookModel.getName())
                .setMessage(getString(R.string.whether_confirm_delete_books))
                .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteBook(bookModel);
                    }
                })
                .setNegativeButton(getString(R.string.title_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }

    /**
     * @param bookModel 要删除的Model
     */
    private void deleteBook(BookModel bookModel) {
        // Deletes the folder filesDir/<bookId>/<publishingId><bookId> with its contents (bookId
        // "B7" and publishingId "P2" give "B7/P2B7"), then resets the model flags. Any exception
        // is only printed, and if deletion throws, the model and toast are skipped.
        try {
            File bookFile = new File(C.get().getFilesDir(), bookModel.getBookId() + File.separator + bookModel.getPublishingId() + bookModel.getBookId());
            FileUtils.delAllFileWithSelf(bookFile);
            notifyDataDeleted(bookModel);
            Toast.makeText(mActivity, R.string.book_delete_success, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyDataDeleted(BookModel bookModel) {
        // Only the in-memory flags change; the full adapter refresh then redraws the row as having
        // no data.
        bookModel.setHasData(false);
        bookModel.setFileEmpty(true);
        bookModel.setDataIntegrated(false);
        bookshelfAdapter.notifyDataSetChanged();
    }

    /**
     * Restarts paging at offset 0, rebuilds the filter lists from the database and requests the
     * first filtered page; because OFFSET is 0, renderBooks replaces the adapter data.
     */
    public void reLoadBookList() {
        OFFSET = 0;
        loadSelectCondition();
        loadBookshelf();
    }

    private class MyOnItemLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            BookModel bookModel = (BookModel) adapter.getData().get(position);
            int itemType = adapter.getItemViewType(position);
            switch (itemType) {
                case 1:
                    boolean hasData = BookUtil.hasData(C.get(), bookModel.getBookId(), bookModel.getPublishingId(), bookModel.getSubjectId());
                    if (hasData) {
                        deleteBookDialog(bookModel);
                    }
                    break;
                case 6:
                    onJXBLongClick(bookModel);
                    break;
            }
            return false;
        }

    }

    private class MyOnItemClickListener extends OnItemClickListener {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

        }

        /**
         * Dispatches by the id of the tapped child view. Tapping fl_book opens the book when local
         * data exists and otherwise starts the try download through the presenter. iv_touch opens
         * it without that check, and the iv_jxb_* ids go to the sign-in-gated methods above.
         */
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            BookModel bookModel = (BookModel) adapter.getData().get(position);
            switch (view.getId()) {
                case R.id.fl_book:
                    boolean hasData = BookUtil.hasData(C.get(), bookModel.getBookId(), bookModel.getPublishingId(), bookModel.getSubjectId());
                    if (hasData) {
                        if (bookModel != null & bookshelfPresenter != null) {
                            bookshelfPresenter.onBookClicked(bookModel);
                        }
                    } else {
                        if (bookModel != null & bookshelfPresenter != null) {
                            bookshelfPresenter.downloadTryBook(bookModel);
                        }
                    }
                    break;
                case R.id.iv_download:
                    if (bookModel != null & bookshelfPresenter != null) {
                        bookshelfPresenter.downloadTryBook(bookModel);
                    }
                    break;
                case R.id.iv_test:
                    if (bookModel != null & bookshelfPresenter != null) {
                        bookshelfPresenter.startQuiz(bookModel);
                    }
                    break;
                case R.id.iv_review:
                    if (bookModel != null & bookshelfPresenter != null) {
                        bookshelfPresenter.startRandomReview(bookModel);
                    }
                    break;
                case R.id.iv_touch:
                    if (bookModel != null & bookshelfPresenter != null) {
                        bookshelfPresenter.onBookClicked(bookModel);
                    }
                    break;
                case R.id.iv_jxb_download:
                    downloadJXBBook(bookModel);
                    break;
                case R.id.iv_jxb_tap:
                    onJXBClickTap(bookModel);
                    break;
                case R.id.iv_jxb_anim:
                    onJXBClickAnim(bookModel);
                    break;
                case R.id.iv_jxb_touch:
                    onJXBClickTouch(bookModel);
                    break;
                case R.id.iv_jxb_speak:
                    onJXBClickSpeak(bookModel);
                    break;
                case R.id.iv_jxb_test:
                    onJXBClickTest(bookModel);
                    break;
                case R.id.iv_jxb_play:
                    onJXBClickPlay(bookModel);
                    break;
            }
        }
    }

    @Override
    public void onConditionSelected(View view, int position) {
        if (view.getId() == R.id.sv_subject) {
            subjectPosition = position;
            C.setPreference(SHARE_KET_SUBJECT_POSITION, subjectPosition);
        } else if (view.getId() == R.id.sv_grade_publishing) {
            gradePosition = position;
            C.setPreference(SHARE_KET_GRADE_POSITION, gradePosition);
        }
        reLoadBookList();
    }

    @Override
    public void onConditionSelected2(View view, int position) {
        if (view.getId() == R.id.sv_grade_publishing) {
            publishingPosition = position;
            C.setPreference(SHARE_KET_PUBLISHING_POSITION, publishingPosition);
        }
        reLoadBookList();
    }

    @Override
    public void isSelected(boolean isShow) {
        if (ll_drop_selector != null) {
            if (isShow) {
                ll_drop_selector.setBackgroundResource(R.color.bg_selector_view);
            } else {
                ll_drop_selector.setBackgroundResource(R.color.white);

            }
        }
    }

    /**
     * Does nothing until the presenter is injected. A non-empty keyword switches to search mode
     * and requests the first page of matches, with load-more off until renderBooks turns it back
     * on. An empty keyword reloads the filtered list instead, and loadBookshelf then clears search
     * mode.
     */
    public void searchBook(String keyWord) {
        if (bookshelfPresenter != null) {
            OFFSET = 0;
            isLoadSearch = true;
            if (!TextUtils.isEmpty(keyWord)) {
                this.keyWord = keyWord;
                bookshelfAdapter.setEnableLoadMore(false);
                loadshelfByKeyWord(keyWord);
            } else {
                reLoadBookList();
            }
        }
    }

    private void loadshelfByKeyWord(String keyWord) {
        // Uses the current OFFSET, so the same call serves the first search page and later
        // load-more pages.
        bookshelfPresenter.loadBookshelfByKeyword(keyWord, PAGE_SIZE, OFFSET);
    }
}
