/*
 * Shows the recordings of one book as a list and passes item clicks and playback requests to the
 * host activity. The book arrives through newInstance's arguments, or through saved state after
 * recreation. onCreateView binds the views. onActivityCreated then builds the RecyclerView and
 * adapter, injects the presenter and hands it the book's publishing, book and subject ids.
 * Registered as the presenter's view, the fragment exposes the RecordListView callbacks that
 * switch loading, the empty text and errors, and that take the rows. Each row gets a cropped cover
 * bitmap read from the app's files directory, and the last three public methods pass playback
 * state on to the adapter.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvolin.goodbaba.app.data.util.BookUtil;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.internal.di.components.GoodPapaComponent;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.model.RecordListModel;
import com.solvolin.goodbaba.app.presentation.model.RecordModel;
import com.solvolin.goodbaba.app.presentation.presenter.RecordListPresenter;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.RecordListView;
import com.solvolin.goodbaba.app.presentation.view.activity.RecordListActivity;
import com.solvolin.goodbaba.app.presentation.view.adapter.RecordListAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.io.IOUtils;

public class RecordListFragment extends BaseFragment implements RecordListView {
    private static final String TAG = RecordListFragment.class.getSimpleName();
    /**
     * Key for the book in the arguments bundle; saved state uses a different key, which is written
     * in onSaveInstanceState and read in onCreate.
     */
    private static final String ARGUMENT_KEY_BOOK_MODEL = "ARGUMENT_KEY_BOOK_MODEL";

    /**
     * The book is stored as a Parcelable and is read back in onCreate only when there is no saved
     * state.
     */
    public static RecordListFragment newInstance(BookModel bookModel) {
        RecordListFragment recordListFragment = new RecordListFragment();
        Bundle argumentsBundle = new Bundle();
        argumentsBundle.putParcelable(ARGUMENT_KEY_BOOK_MODEL, bookModel);
        recordListFragment.setArguments(argumentsBundle);
        return recordListFragment;
    }


    @InjectView(R.id.rv_recordlist)
    RecyclerView rv_recordlist;
    @InjectView(R.id.progress_bar)
    ProgressBar progress_bar;
    @InjectView(R.id.tv_record_empty)
    TextView tv_record_empty;

    /**
     * Null when no book was passed, and in that case initialize never configures the presenter.
     */
    private BookModel mBookModel;
    /**
     * Filled by the GoodPapaComponent injection in initialize, so it stays null until
     * onActivityCreated has run.
     */
    @Inject
    RecordListPresenter recordListPresenter;
    private RecordListAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First creation reads the book from arguments, and recreation reads the copy saved by
        // onSaveInstanceState, so the two saved-state keys must stay identical.
        if (savedInstanceState == null) {
            mBookModel = getArguments().getParcelable(ARGUMENT_KEY_BOOK_MODEL);
        } else {
            mBookModel = savedInstanceState.getParcelable("com.solvolin.INSTANCE_STATE_PARAM_BOOK_MODEL");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        L.d(TAG, "---onResume()");
        // The presenter is null until initialize injects it in onActivityCreated, which comes
        // before onResume; after that, every return to the foreground runs its initialize again.
        if (recordListPresenter != null) {
            recordListPresenter.initialize();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putParcelable("com.solvolin.INSTANCE_STATE_PARAM_BOOK_MODEL", mBookModel);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View fragmentView = inflater.inflate(R.layout.fragment_record_list, container, false);
        // Must run before initView, which dereferences rv_recordlist.
        ButterKnife.inject(this, fragmentView);
        return fragmentView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.d(TAG, "---onActivityCreated()");
        // initView comes first so that mAdapter exists before the presenter can deliver rows to
        // renderSentenceWithScore.
        initView();
        initialize();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        /**
         * Sets all Views to null.
         */
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //destroy presenter
        recordListPresenter.destroy();

    }

    private void initialize() {
        // Injection has to come before setView, because recordListPresenter is null until this
        // line fills it.
        getComponent(GoodPapaComponent.class).inject(RecordListFragment.this);
        if (mBookModel != null) {
            recordListPresenter.setView(this,
                    mBookModel.getPublishingId(),
                    mBookModel.getBookId(),
                    mBookModel.getSubjectId()
            );
            recordListPresenter.initialize();
        }
    }

    private void initView() {
        rv_recordlist.setLayoutManager(new LinearLayoutManager(mActivity));
        // A fixed size lets the RecyclerView skip laying itself out again on adapter changes. The
        // cast on the next line expects the default item animator, and switching off change
        // animations keeps per-item updates such as setItemProgress from cross-fading.
        rv_recordlist.setHasFixedSize(true);
        ((SimpleItemAnimator) rv_recordlist.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new RecordListAdapter(mActivity);
        rv_recordlist.setAdapter(mAdapter);

        // Both callbacks reach the host only when it is a RecordListActivity; under any other
        // activity the clicks do nothing.
        mAdapter.setOnItemClickedListener(new RecordListAdapter.OnItemClickedListener() {
            @Override
            public void onItemClickedListener(RecordListModel recordListModel) {
                if (mActivity instanceof RecordListActivity) {
                    ((RecordListActivity) mActivity).navigatorToRecordDetail(recordListModel);
                }
            }

            @Override
            public void onPlayOrPauseAllRecord(RecordListModel recordModelList) {
                if (mActivity instanceof RecordListActivity) {
                    ((RecordListActivity) mActivity).onPlayRecord(recordModelList);
                }
            }
        });
    }

    @Override
    public void showLoading() {
        if (progress_bar != null) {
            progress_bar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (progress_bar != null) {
            progress_bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRetry() {


    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public void renderSentenceWithScore(List<RecordListModel> recordListModelList) {
        // A null or empty list leaves the adapter's rows as they are, so the empty state arrives
        // only through showRecordEmpty.
        if (recordListModelList != null && recordListModelList.size() > 0) {
            for (RecordListModel recordListModel : recordListModelList) {
                // Each cover is read and decoded synchronously here, one file per row, before the
                // adapter sees the list; a row whose image can't be loaded gets a null bitmap.
                recordListModel.setCoverImageBitmap(getBitmap(recordListModel.getCoverImagePageNo()));
            }
            mAdapter.setRecordListModelList(recordListModelList);

        }
    }

    @Override
    public void showRecordEmpty() {
        // The spinner is hidden as well, so the empty text never shows under a running loader; the
        // null checks cover calls made after onDestroyView has cleared the views.
        if (progress_bar != null) {
            progress_bar.setVisibility(View.GONE);
        }
        if (tv_record_empty != null) {
            tv_record_empty.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    private Bitmap getBitmap(int pageNo) {
        // Builds a path relative to the app files directory: bookId, a separator, the data folder
        // name, bookId again, then pageImage/<rawPageNo>.jpg. mBookModel must be non-null here.
        String rawPageNo = BookUtil.getRawPageNo(mBookModel.getBookId(),pageNo);
        String pageImageFileName = mBookModel.getBookId() + File.separator
                + BookUtil.getBookDataFolderName(mBookModel.getBookId(),
                mBookModel.getPublishingId(), mBookModel.getSubjectId())
                + mBookModel.getBookId()
                + File.separator
                + "pageImage"
                + File.separator
                + rawPageNo
                + ".jpg";
        Bitmap bitmap = null;
        if (BookUtil
                .hasDataFileInFiles(C.get(), pageImageFileName)) {
            File page = new File(C.get().getFilesDir(),
                    pageImageFileName);
            // A zero-length file is skipped, leaving bitmap null.
            if (page.length() > 0) {
                // Failures while reading, decrypting, decoding or cropping are all caught below
                // and leave bitmap null. This includes OutOfMemoryError and a null decode result
                // that makes the crop throw.
                try {
                    InputStream is;
                    is = new FileInputStream(page);
                    byte[] data;
                    try {
                        // The whole file is read into memory, and the stream is closed in finally
                        // even when reading throws.
                        data = IOUtils.toByteArray(is);
                    } finally {
                        is.close();
                    }
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // inSampleSize 2 halves each dimension while decoding, and ALPHA_8 keeps one
                    // byte per pixel.
                    opts.inSampleSize = 2;
                    opts.inPurgeable = true;
                    opts.inPreferredConfig = Bitmap.Config.ALPHA_8;
                    // The file bytes are decrypted by BookUtil before they are decoded.
                    bitmap = BitmapFactory.decodeByteArray(
                            BookUtil.decryptedByteArray(data), 0, data.length, opts);
                    // Crops the middle half of each dimension. For example, a 1200x1600 page
                    // decodes to 600x800, and the crop starts at (150, 200) with size 300x400, a
                    // quarter of the decoded area.
                    bitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4,
                            bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * 显示某个条目播放按钮
     *
     * @param pauseRecordModel 播放按钮重置
     * @param status           播放按钮显示状态
     */
    public void showPlayOrPauseButton(RecordModel pauseRecordModel, boolean status) {
        // Forwards to the adapter, which exists only once onActivityCreated has run; a call made
        // earlier throws.
        mAdapter.setItemStatus(pauseRecordModel, status);
    }

    /**
     * 更新录音显示项目
     *
     * @param progressRecordModel 录音项目位置
     * @param isEnd               录音是否播放结束
     */
    public void updateItemProgress(RecordModel progressRecordModel, boolean isEnd) {
        mAdapter.setItemProgress(progressRecordModel, isEnd);
    }

    /**
     * Like the two methods above, passes the record that is now playing straight to the adapter,
     * under the same precondition on mAdapter.
     */
    public void checkoutItemProgress(RecordModel playingRecordModel) {
        mAdapter.checkoutItemProgress(playingRecordModel);
    }
}
