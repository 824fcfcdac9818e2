/*
 * Supplies a RecyclerView with bookshelf rows built from a list of BookModel. The book type id
 * picks the row kind: type 1 gets a textbook row and type 6 gets the second kind. The matching
 * bind method then fills cover, title, description, publisher and status views. Download
 * percentages live in `progressMap`, keyed by the joined publishing, subject and book ids.
 * `setItemProgress` writes a value and asks for that row to rebind, `setItemDownloadEnd` removes
 * it and refreshes all rows, and binding reads the map to choose between the downloading,
 * not-downloaded and ready looks. Taps and long presses are forwarded to listeners registered
 * through the setters.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvolin.goodbaba.app.data.databases.ScoreDBOpenHelper;
import com.solvolin.goodbaba.app.data.util.BookUtil;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.utils.C;
import com.solvolin.goodbaba.app.presentation.utils.ImageUtils;
import com.solvolin.goodbaba.app.presentation.utils.log.L;
import com.solvolin.goodbaba.app.presentation.view.BookshelfPageView;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.lingala.zip4j.io.ZipInputStream;

@Deprecated
public class BookshelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = BookshelfAdapter.class.getSimpleName();

    private Context mContext;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemClickListener onItemClickListener;
    private final LayoutInflater layoutInflater;
    private List<BookModel> bookModelList;
    private final int BUFF_SIZE = 4096;
    private int itemViewHeight = 0;
    private BookshelfPageView bookshelfPageView;

    /**
     * key: publishingId + subjectId + bookId, value: download progress
     */
    private HashMap<String, Integer> progressMap = new HashMap<>();

    /**
     * The collection must not be null, since validation throws IllegalArgumentException, and it
     * must really be a List, because it is cast. The adapter keeps that same list object, so later
     * changes made to it outside the adapter show up at the next bind.
     */
    public BookshelfAdapter(Context context, Collection<BookModel> bookModelCollection) {
        validateBookCollection(bookModelCollection);
        this.mContext = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.bookModelList = (List<BookModel>) bookModelCollection;
    }

    /**
     * Row holder for textbook books (view type 1). The constructor's inject call fills the
     * annotated fields from the row view, so every field is set once the holder exists.
     */
    public static class BookOverViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_cover) ImageView ivCover;
        @InjectView(R.id.tv_title) TextView tvTitle;
        @InjectView(R.id.tv_description) TextView tvDescription;
        @InjectView(R.id.tv_book_status) TextView tvBookStatus;
        @InjectView(R.id.rl_book_status) RelativeLayout rlBookStatus;
        @InjectView(R.id.v_shadow) View v_shadow;
        @InjectView(R.id.tv_book_publishing) TextView tv_publishing;
        @InjectView(R.id.tv_status) TextView tv_status;
        @InjectView(R.id.iv_test) ImageView iv_test;
        @InjectView(R.id.iv_review) ImageView iv_review;
        @InjectView(R.id.iv_touch) ImageView iv_touch;
        @InjectView(R.id.ll_download) LinearLayout ll_download;
        @InjectView(R.id.iv_download) ImageView iv_download;
        @InjectView(R.id.pb_progressbar) ProgressBar pb_progressbar;
        @InjectView(R.id.fl_book) RelativeLayout fl_book;

        BookOverViewHolder(View bookOverView) {
            super(bookOverView);
            ButterKnife.inject(this, bookOverView);
        }

        public View getView() {
            return itemView;
        }
    }

    /**
     * Row holder for view type 6. Its action icons sit in `ll_plane` and are each wired to their
     * own listener callback when bound.
     */
    public static class JXBViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_cover) ImageView ivCover;
        @InjectView(R.id.tv_title) TextView tvTitle;
        @InjectView(R.id.tv_description) TextView tvDescription;
        @InjectView(R.id.tv_book_status) TextView tvBookStatus;
        @InjectView(R.id.rl_book_status) RelativeLayout rlBookStatus;
        @InjectView(R.id.v_shadow) View v_shadow;
        @InjectView(R.id.ll_plane) LinearLayout ll_plane;
        @InjectView(R.id.tv_book_publishing) TextView tv_publishing;
        @InjectView(R.id.iv_jxb_test) ImageView iv_test;
        @InjectView(R.id.iv_jxb_touch) ImageView iv_touch;
        @InjectView(R.id.iv_jxb_tap) ImageView iv_tap;
        @InjectView(R.id.iv_jxb_anim) ImageView iv_anim;
        @InjectView(R.id.iv_jxb_speak) ImageView iv_speak;
        @InjectView(R.id.iv_jxb_play) ImageView iv_play;
        @InjectView(R.id.ll_download) LinearLayout ll_download;
        @InjectView(R.id.iv_download) ImageView iv_download;
        @InjectView(R.id.pb_progressbar) ProgressBar pb_progressbar;

        public JXBViewHolder(View jxbView) {
            super(jxbView);
            ButterKnife.inject(this, jxbView);
        }

        public View getView() {
            return itemView;
        }
    }

    /**
     * The view type comes from `getItemViewType`, that is, the book's type id. Type 1 inflates the
     * textbook row and type 6 the second layout. For any other id, `vh` stays null and null is
     * returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
        int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case 1:// textbook
                View bookOverView = layoutInflater.inflate(R.layout.row_bookshelf_book, viewGroup, false);
                vh = new BookOverViewHolder(bookOverView);
                break;
            case 6:// JXBbook
                View jxbView = layoutInflater.inflate(R.layout.row_bookshelf_book_sdk, viewGroup, false);
                vh = new JXBViewHolder(jxbView);
                break;
        }
        return vh;
    }

    /**
     * Returning the raw type id lets `onCreateViewHolder` switch directly on it, so only ids 1 and
     * 6 have a matching case there.
     */
    @Override
    public int getItemViewType(int position) {
        return bookModelList.get(position).getBookTypeId();
    }

    /**
     * Dispatches on the holder's class rather than the view type, so a holder of neither class is
     * left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        L.d(TAG, "onBindViewHolder---" + position);

        final BookModel bookModel = this.bookModelList.get(position);
        if (holder instanceof BookOverViewHolder) {
            bindTextBook((BookOverViewHolder) holder, bookModel);
        } else if (holder instanceof JXBViewHolder) {
            bindJXBBook((JXBViewHolder) holder, bookModel);
        }

    }

    /**
     * Sets a baseline look from `isDataIntegrated`, then lets a tracked download percentage
     * override it, and finally rewires the click listeners to the book bound now. Recycled holders
     * keep the previous book's state, which is why each branch sets visibility explicitly instead
     * of relying on layout defaults.
     */
    private void bindJXBBook(final JXBViewHolder holder, final BookModel bookModel) {
        ImageUtils.loadImage(bookModel.getCoverImageURL(), R.drawable.default_cover, holder.ivCover);
        String title = bookModel.getName();
        holder.tvTitle.setText(title);

        if (bookModel.getDescription() != null && !bookModel.getDescription().isEmpty()) {
            holder.tvDescription.setVisibility(View.VISIBLE);
            holder.tvDescription.setText(bookModel.getDescription());
        } else {
            holder.tvDescription.setText("");
            holder.tvDescription.setVisibility(View.GONE);
        }

        // Gives the baseline: the action panel when data is present, the download controls
        // otherwise. The progress branch below may override it.
        if (bookModel.isDataIntegrated()) {
            holder.ll_download.setVisibility(View.GONE);
            holder.pb_progressbar.setVisibility(View.GONE);
            holder.ll_plane.setVisibility(View.VISIBLE);
        } else {
            holder.ll_download.setVisibility(View.VISIBLE);
            holder.pb_progressbar.setVisibility(View.VISIBLE);
            holder.ll_plane.setVisibility(View.GONE);
        }

        // A non-null value means this book has a download being tracked through `setItemProgress`.
        final Integer progress = progressMap.get(bookModel.getPublishingId() + bookModel.getSubjectId() + bookModel.getBookId());
        if (progress != null) {
            holder.ll_download.setVisibility(View.VISIBLE);
            holder.v_shadow.setVisibility(View.VISIBLE);

            holder.pb_progressbar.setMax(100);
            holder.pb_progressbar.setProgress(progress);
            holder.rlBookStatus.setVisibility(View.VISIBLE);
            holder.tvBookStatus.setVisibility(View.VISIBLE);
            holder.tvBookStatus.setText(progress + "%");
            // At 0 the downloading animation is started. At 100 the bar is reset to 0 and the
            // animation stopped. For an in-between value such as 42, the bar and label show 42 and
            // "42%", and `iv_download` keeps whatever image it last had. The casts need
            // `downloading_animlist` to be an animation-list drawable.
            if (progress == 0) {
                L.d(TAG, "---isRunning()");
                holder.iv_download.setImageResource(R.drawable.downloading_animlist);
                AnimationDrawable animationDrawable =
                    (AnimationDrawable) holder.iv_download.getDrawable();
                animationDrawable.start();

            } else if (progress == 100) {
                holder.pb_progressbar.setProgress(0);
                holder.iv_download.setImageResource(R.drawable.downloading_animlist);
                AnimationDrawable animationDrawable =
                    (AnimationDrawable) holder.iv_download.getDrawable();
                animationDrawable.stop();
            }
        } else {
            // With no tracked download, the shadow is made INVISIBLE, so it keeps its layout
            // space, and the views are reset for the ready or not-downloaded case. The second
            // branch also puts back the plain download icon that a download animation may have
            // replaced.
            holder.v_shadow.setVisibility(View.INVISIBLE);
            if (bookModel.isDataIntegrated()) {
                holder.ll_download.setVisibility(View.GONE);
                holder.pb_progressbar.setVisibility(View.GONE);
                holder.ll_plane.setVisibility(View.VISIBLE);
                holder.rlBookStatus.setVisibility(View.GONE);
            } else {
                holder.ll_download.setVisibility(View.VISIBLE);
                holder.pb_progressbar.setVisibility(View.VISIBLE);
                holder.ll_plane.setVisibility(View.GONE);
                holder.ll_download.setVisibility(View.VISIBLE);
                holder.iv_download.setImageResource(R.drawable.main_btn_download);
                holder.rlBookStatus.setVisibility(View.VISIBLE);
                holder.tvBookStatus.setVisibility(View.VISIBLE);
                holder.tvBookStatus.setText(mContext.getResources().getString(R.string.info_book_no_data));
            }
        }

        // Hides the publisher label when the alias is null or empty, so a recycled row does not
        // show the previous book's alias.
        if (TextUtils.isEmpty(bookModel.getPublishingAlias())) {
            holder.tv_publishing.setVisibility(View.GONE);
        } else {
            holder.tv_publishing.setText(bookModel.getPublishingAlias());
            holder.tv_publishing.setVisibility(View.VISIBLE);
        }

        // Each listener captures this bind's `bookModel`. Rebinding a recycled holder replaces the
        // listener, so a tap always reports the book currently shown.
        if (holder.iv_test != null) {
            holder.iv_test.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onJXBClickTest(bookModel);
                    }
                }
            });
        }

        if (holder.iv_touch != null) {
            holder.iv_touch.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onJXBClickTouch(bookModel);
                    }
                }
            });
        }

        if (holder.iv_download != null) {
            holder.iv_download.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onJXBClickDownload(bookModel);
                    }
                }
            });
        }

        if (holder.iv_tap != null) {
            holder.iv_tap.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onJXBClickTap(bookModel);
                    }
                }
            });
        }

        if (holder.iv_anim != null) {
            holder.iv_anim.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onJXBClickAnim(bookModel);
                    }
                }
            });
        }

        if (holder.iv_speak != null) {
            holder.iv_speak.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onJXBClickSpeak(bookModel);
                    }
                }
            });
        }

        if (holder.iv_play != null) {
            holder.iv_play.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onJXBClickPlay(bookModel);
                    }
                }
            });
        }

        // Returning true consumes the long press, so no ordinary click follows it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                onItemClickListener.onJXBLongClick(bookModel);
                return true;
            }
        });

    }


    /**
     * Binds a textbook row in three states. A tracked download shows the percentage. A book
     * without a file shows a full-height shade, the not-downloaded text and the download button. A
     * book with data shows the action icons and a status line built from reading position and
     * average exam score.
     */
    private void bindTextBook(BookOverViewHolder holder , final BookModel bookModel){
        ImageUtils.loadImage(bookModel.getCoverImageURL(), R.drawable.default_cover, holder.ivCover);
        String title = bookModel.getName();
        holder.tvTitle.setText(title);

        if (bookModel.getDescription() != null && !bookModel.getDescription().isEmpty()) {
            holder.tvDescription.setVisibility(View.VISIBLE);
            holder.tvDescription.setText(bookModel.getDescription());
        } else {
            holder.tvDescription.setText("");
            holder.tvDescription.setVisibility(View.GONE);
        }

        // Sets up the no-data status overlay. If a download is tracked, the percentage written
        // below replaces this text.
        if (bookModel.isDataIntegrated()) {
            holder.rlBookStatus.setVisibility(View.GONE);
        }
        else {
            holder.rlBookStatus.setVisibility(View.VISIBLE);
            holder.tvBookStatus.setText(mContext.getResources().getString(R.string.info_book_no_data));
        }

        final Integer progress = progressMap.get(bookModel.getPublishingId() + bookModel.getSubjectId() + bookModel.getBookId());

        // The action icons' visibility is not changed in this branch, but their click handlers
        // below ignore taps while `progress` is non-null.
        if (progress != null) {
            holder.ll_download.setVisibility(View.VISIBLE);
            holder.v_shadow.setVisibility(View.VISIBLE);
            holder.tvBookStatus.setText(progress + "%");

            holder.pb_progressbar.setMax(100);
            holder.pb_progressbar.setProgress(progress);
            if (progress == 0) {
                L.d(TAG, "---isRunning()");
                holder.iv_download.setImageResource(R.drawable.downloading_animlist);
                AnimationDrawable animationDrawable =
                    (AnimationDrawable) holder.iv_download.getDrawable();
                animationDrawable.start();

            } else if (progress == 100) {
                holder.iv_download.setImageResource(R.drawable.downloading_animlist);
                AnimationDrawable animationDrawable =
                    (AnimationDrawable) holder.iv_download.getDrawable();
                animationDrawable.stop();
            }
        } else {
            L.d(TAG, "---未下载状态");
            // Widens the shadow to MATCH_PARENT height so it covers the whole row. The quiz,
            // review and touch icons are hidden because there is no file to open.
            if (bookModel.isFileEmpty()) {
                ViewGroup.LayoutParams lp = holder.v_shadow.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.v_shadow.setLayoutParams(lp);
                holder.v_shadow.setVisibility(View.VISIBLE);
                holder.tv_status.setText(mContext.getResources().getString(R.string.undownload));
                holder.ll_download.setVisibility(View.VISIBLE);
                holder.iv_download.setImageResource(R.drawable.main_btn_download);
                holder.iv_test.setVisibility(View.GONE);
                holder.iv_review.setVisibility(View.GONE);
                holder.iv_touch.setVisibility(View.GONE);
                holder.pb_progressbar.setProgress(0);
            } else {
                // The shadow's height is not set back here, so a holder that was stretched by the
                // file-empty branch keeps that layout height, though the view is now INVISIBLE.
                holder.v_shadow.setVisibility(View.INVISIBLE);
                holder.ll_download.setVisibility(View.GONE);
                holder.iv_test.setVisibility(View.VISIBLE);
                holder.iv_review.setVisibility(View.VISIBLE);
                holder.iv_touch.setVisibility(View.VISIBLE);
                // The average exam score for this book and publisher comes from the local score
                // database and is truncated to an int.
                int score = (int) ScoreDBOpenHelper.getInstance(
                    mContext).getExamAverageScoreByBook(bookModel.getBookId(),
                    bookModel.getPublishingId());
                // The percentage is computed in float and truncated: last closed page 3 of 8 gives
                // 37.5, shown as 37. If `getLastPage` is 0, the float division gives NaN (0 over
                // 0), which casts to 0, or Infinity, which casts to Integer.MAX_VALUE.
                int progresss =
                    (int) (bookModel.getLastClosePage() * 100F / bookModel.getLastPage());
                holder.tv_status.setText("已学习"+ progresss + "%");
                // A score of 0 or less is left off, so only a positive average is appended after a
                // space.
                if (score > 0) {
                    holder.tv_status.append(" ");
                    holder.tv_status.append("平均"+ score + "分");
                }
                holder.pb_progressbar.setProgress(progresss);
            }
        }

        if (TextUtils.isEmpty(bookModel.getPublishingAlias())) {
            holder.tv_publishing.setVisibility(View.GONE);
        } else {
            holder.tv_publishing.setText(bookModel.getPublishingAlias());
            holder.tv_publishing.setVisibility(View.VISIBLE);
        }

        // `progress` is captured when the row is bound, so these taps are ignored while a download
        // is tracked. The block lifts only after `setItemDownloadEnd` removes the entry and the
        // row binds again.
        if (holder.iv_test != null) {
            holder.iv_test.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if ((onItemClickListener != null) && (progress == null)) {
                        onItemClickListener.onClickQuizButton(bookModel);
                    }
                }
            });
        }

        if (holder.iv_review != null) {
            holder.iv_review.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if ((onItemClickListener != null) && (progress == null)) {
                        onItemClickListener.onClickReviewButton(bookModel);
                    }
                }
            });
        }

        if (holder.iv_touch != null) {
            holder.iv_touch.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if ((onItemClickListener != null) && (progress == null)) {
                        onItemClickListener.onClickTouchButton(bookModel);
                    }
                }
            });
        }

        // A tap on the book decides at tap time from the data on storage, not from the bind-time
        // flags: it opens the book through the touch callback when data exists and starts a
        // download otherwise.
        if(holder.fl_book != null){
            holder.fl_book.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if ((onItemClickListener != null) && (progress == null)) {
                        // open the book if its data is present, otherwise start the download
                        boolean hasData = BookUtil.hasData(C.get(), bookModel.getBookId(), bookModel.getPublishingId(), bookModel.getSubjectId());
                        if(hasData){
                            onItemClickListener.onClickTouchButton(bookModel);
                        }else{
                            onItemClickListener.onClickDownloadButton(bookModel);
                        }
                    }
                }
            });
        }

        if (holder.iv_download != null) {
            holder.iv_download.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if ((onItemClickListener != null) && (progress == null)) {
                        onItemClickListener.onClickDownloadButton(bookModel);
                    }
                }
            });
        }

        // The long press is always consumed, but it is forwarded only when the book has a file.
        // `onItemLongClickListener` must be set before such a press, since it is called without a
        // null check.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                if (!bookModel.isFileEmpty()) {
                    onItemLongClickListener.onLongClickBook(bookModel);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Gives 0 for a null list, although the constructor and setter both reject null.
        return (this.bookModelList != null) ? this.bookModelList.size() : 0;
    }

    public void setBookshelfPageView(BookshelfPageView bookshelfPageView) {
        this.bookshelfPageView = bookshelfPageView;
    }

    /**
     * Swaps in the new list, keeping the caller's object, and rebinds every row. Tracked progress
     * in `progressMap` is kept, because it is keyed by ids rather than by position.
     */
    public void setBookModelCollection(Collection<BookModel> bookModelCollection) {
        this.validateBookCollection(bookModelCollection);
        this.bookModelList = (List<BookModel>) bookModelCollection;
        this.notifyDataSetChanged();
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Matches on an equal book id and a publishing id compared ignoring case, and marks every
     * match as having a file and complete data. It does not notify the RecyclerView, so rows show
     * the change only after the next refresh.
     */
    public void setTryBookAvailable(BookModel bookModel) {
        for(BookModel dataBookModel : bookModelList) {
            if(dataBookModel.getBookId().equals(bookModel.getBookId()) && dataBookModel.getPublishingId().equalsIgnoreCase(bookModel.getPublishingId())) {
                dataBookModel.setFileEmpty(false);
                dataBookModel.setDataIntegrated(true);
            }
        }
    }

    /**
     * `indexOf` finds the row by the list's equality test. If the book is not in the list (-1),
     * only the map changes, and the row updates at a later full refresh.
     */
    public void setItemProgress(BookModel bookModel, Integer progress) {
        this.progressMap.put(bookModel.getPublishingId() + bookModel.getSubjectId() + bookModel.getBookId(), progress);
        int index = bookModelList.indexOf(bookModel);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }


    /**
     * Removing the key sends the row back to the non-progress branches and re-enables the guarded
     * textbook click handlers. All rows are rebound, not just this one.
     */
    public void setItemDownloadEnd(BookModel bookModel) {
        this.progressMap.remove(bookModel.getPublishingId() + bookModel.getSubjectId() + bookModel.getBookId());
        this.notifyDataSetChanged();
    }

    private void validateBookCollection(Collection<BookModel> bookModelCollection) {
        if (bookModelCollection == null) {
            throw new IllegalArgumentException("The list cannot be null");
        }
    }

    /**
     * The first eight callbacks serve type-6 rows and the last four serve textbook rows. The
     * type-6 long press also goes through `onJXBLongClick` here, not through the long-click
     * listener.
     */
    public interface OnItemClickListener {
        void onJXBClickTest(BookModel bookModel);

        void onJXBClickTouch(BookModel bookModel);

        void onJXBClickDownload(BookModel bookModel);

        void onJXBClickTap(BookModel bookModel);

        void onJXBClickAnim(BookModel bookModel);

        void onJXBClickSpeak(BookModel bookModel);

        void onJXBClickPlay(BookModel bookModel);

        void onJXBLongClick(BookModel bookModel);

        void onClickTouchButton(BookModel bookModel);

        void onClickQuizButton(BookModel bookModel);

        void onClickReviewButton(BookModel bookModel);

        void onClickDownloadButton(BookModel bookModel);
    }

    /**
     * Only textbook rows call this, and only for books that have a file.
     */
    public interface OnItemLongClickListener {
        void onLongClickBook(BookModel bookModel);
    }
    


    /**
     * Closes the output stream first and then the zip input, skipping either when it is null. An
     * IOException from the first close is thrown before the second close runs.
     */
    private void closeFileHandlers(ZipInputStream zipInputStream, OutputStream outputStream) throws IOException {
        if (outputStream != null) {
            outputStream.close();
        }

        if (zipInputStream != null) {
            zipInputStream.close();
        }
    }

}
