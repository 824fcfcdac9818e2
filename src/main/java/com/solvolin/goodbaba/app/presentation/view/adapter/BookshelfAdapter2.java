/*
 * Renders a bookshelf list in two row layouts, view type 1 with row_bookshelf_book and type 6 with
 * row_bookshelf_book_sdk, with convert choosing the binder for each row. Both binders first set
 * visibility from the model's own flags, then look the book up in progressMap; an entry there wins
 * and turns the row into a download-progress display. setItemProgress writes a percentage and
 * redraws one row, and setItemDownloadEnd drops the entry and redraws every row.
 * setTryBookAvailable only changes model flags, so its effect shows at the next refresh. The map
 * key is built from the same three ids in four places, and all four must stay in step.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvolin.goodbaba.app.data.databases.ScoreDBOpenHelper;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.utils.ImageUtils;
import com.solvolin.goodbaba.app.presentation.utils.log.L;

import java.util.HashMap;
import java.util.List;

public class BookshelfAdapter2 extends BaseMultiItemQuickAdapter<BookModel, BaseViewHolder> {

    /**
     * Download percentage for each book whose download is under way, keyed by publishing id +
     * subject id + book id; no entry means the row is drawn from the model's own flags.
     */
    private HashMap<String, Integer> progressMap;

    public BookshelfAdapter2(Context context, List<BookModel> data) {
        super(data);
        this.progressMap = new HashMap<>();

        // Each row's view type selects its layout, and convert binds only these two types.
        addItemType(1, R.layout.row_bookshelf_book);
        addItemType(6, R.layout.row_bookshelf_book_sdk);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookModel item) {
        // A view type other than 1 or 6 matches no case, and the row is left unbound.
        switch (helper.getItemViewType()) {
            case 1:
                bindTextBook(helper, item);
                break;
            case 6:
                bindJXBBook(helper, item);
                break;
        }

    }

    /**
     * Binds a type-6 row: cover, title, optional description and publisher, then the download
     * area, then the seven tappable icons.
     */
    private void bindJXBBook(BaseViewHolder helper, BookModel bookModel) {

        ImageUtils.loadImage(bookModel.getCoverImageURL(),
                R.drawable.default_cover, ((ImageView) helper.getView(R.id.iv_cover)));

        helper.setText(R.id.tv_title, bookModel.getName());

        if (bookModel.getDescription() != null && !bookModel.getDescription().isEmpty()) {
            helper.getView(R.id.tv_description).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_description, bookModel.getDescription());
        } else {
            helper.getView(R.id.tv_description).setVisibility(View.GONE);
        }

        // Sets the download area from the model alone; the progress lookup below sets some of
        // these visibilities again in both of its branches.
        if (bookModel.isDataIntegrated()) {
            helper.getView(R.id.ll_download).setVisibility(View.GONE);
            helper.getView(R.id.pb_progressbar).setVisibility(View.GONE);
            helper.getView(R.id.ll_plane).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ll_download).setVisibility(View.VISIBLE);
            helper.getView(R.id.pb_progressbar).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_plane).setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(bookModel.getPublishingAlias())) {
            helper.getView(R.id.tv_book_publishing).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_book_publishing).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_book_publishing, bookModel.getPublishingAlias());
        }

        // The key must be built exactly as in setItemProgress, or progress written there is never
        // found here.
        Integer hmProgress = this.progressMap.get(bookModel.getPublishingId()
                + bookModel.getSubjectId() + bookModel.getBookId());
        // While a download runs, the row shows the shadow, the bar and text such as "45%". Only 0
        // and 100 touch the icon, so a value like 45 keeps whatever icon the row already showed.
        if (hmProgress != null) {
            helper.getView(R.id.ll_download).setVisibility( View.VISIBLE);
            helper.getView(R.id.v_shadow).setVisibility( View.VISIBLE);
            ((ProgressBar)helper.getView(R.id.pb_progressbar)).setMax(100);
            ((ProgressBar)helper.getView(R.id.pb_progressbar)).setProgress(hmProgress.intValue());
            helper.getView(R.id.rl_book_status).setVisibility( View.VISIBLE);
            helper.getView(R.id.tv_book_status).setVisibility( View.VISIBLE);
            helper.setText(R.id.tv_book_status, hmProgress + "%");
            ImageView imageView = helper.getView(R.id.iv_jxb_download );
            if (hmProgress.intValue() == 0) {
                L.d(TAG, "---" + "isRunning()");
                imageView.setImageResource(R.drawable.downloading_animlist);
                // The cast relies on downloading_animlist being an animation-list drawable; at 0
                // the animation starts.
                AnimationDrawable ad = ((AnimationDrawable)imageView.getDrawable());
                ad.start();
            }
            else if (hmProgress.intValue() == 100) {
                ((ProgressBar)helper.getView(R.id.pb_progressbar)).setProgress(0);
                // At 100 the bar has just dropped back to 0, and the animation drawable is set
                // again so that it can be stopped.
                imageView.setImageResource(R.drawable.downloading_animlist);
                AnimationDrawable ad = ((AnimationDrawable)imageView.getDrawable());
                ad.stop();
            }
        } else {
            if (bookModel.isDataIntegrated()) { // 已下载
                helper.getView(R.id.ll_download).setVisibility( View.GONE);
                helper.getView(R.id.pb_progressbar).setVisibility(View.GONE);
                helper.getView(R.id.ll_plane).setVisibility(View.VISIBLE);
                helper.getView(R.id.v_shadow).setVisibility(View.GONE);
                helper.getView(R.id.rl_book_status).setVisibility( View.GONE);
            } else { // 未下载
                // The icon is reset to the plain download button because a reused row may still
                // hold the running animation from another book.
                helper.getView(R.id.ll_download).setVisibility(View.VISIBLE);
                helper.getView(R.id.pb_progressbar).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_plane).setVisibility(View.GONE);
                helper.getView(R.id.v_shadow).setVisibility(View.GONE);
                helper.setImageResource(R.id.iv_jxb_download, R.drawable.main_btn_download);
                helper.getView(R.id.rl_book_status).setVisibility( View.VISIBLE);
                helper.getView(R.id.tv_book_status).setVisibility( View.VISIBLE);
                helper.setText(R.id.tv_book_status, this.mContext.getResources().getString(R.string.info_book_no_data ));
            }
        }

        // Taps on these children go to the adapter's item-child click listener, which tells them
        // apart by view id.
        helper.addOnClickListener(R.id.iv_jxb_download);
        helper.addOnClickListener(R.id.iv_jxb_tap);
        helper.addOnClickListener(R.id.iv_jxb_anim);
        helper.addOnClickListener(R.id.iv_jxb_touch);
        helper.addOnClickListener(R.id.iv_jxb_speak);
        helper.addOnClickListener(R.id.iv_jxb_test);
        helper.addOnClickListener(R.id.iv_jxb_play);
    }

    /**
     * Binds a type-1 row; unlike the type-6 binder, once the book's files are present its status
     * line comes from reading progress and exam scores.
     */
    private void bindTextBook(BaseViewHolder helper, BookModel bookModel) {

        ImageUtils.loadImage(bookModel.getCoverImageURL(),
                R.drawable.default_cover, ((ImageView) helper.getView(R.id.iv_cover)));

        helper.setText(R.id.tv_title, bookModel.getName());

        if (bookModel.getDescription() != null && !bookModel.getDescription().isEmpty()) {
            helper.getView(R.id.tv_description).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_description, bookModel.getDescription());
        } else {
            helper.getView(R.id.tv_description).setVisibility(View.GONE);
        }

        // Without integrated data the status panel shows the no-data text; the branches below may
        // replace tv_book_status with a percentage.
        if (bookModel.isDataIntegrated()) {
            helper.getView(R.id.rl_book_status).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.rl_book_status).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_book_status, this.mContext.getResources().getString(R.string.info_book_no_data ));
        }

        if (TextUtils.isEmpty(bookModel.getPublishingAlias())) {
            helper.getView(R.id.tv_book_publishing).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_book_publishing).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_book_publishing, bookModel.getPublishingAlias());
        }

        helper.addOnClickListener(R.id.iv_test);
        helper.addOnClickListener(R.id.iv_review);
        helper.addOnClickListener(R.id.iv_touch);
        helper.addOnClickListener(R.id.fl_book);
        helper.addOnClickListener(R.id.iv_download);

        // Same key as setItemProgress; an entry hides the study status and shows the download
        // overlay instead.
        Integer hmProgress = this.progressMap.get(bookModel.getPublishingId()
                + bookModel.getSubjectId() + bookModel.getBookId());
        if (hmProgress != null) {
            helper.getView(R.id.ll_status).setVisibility(View.GONE);
            helper.getView(R.id.ll_download).setVisibility(View.VISIBLE);
            helper.getView(R.id.v_shadow).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_book_status, hmProgress + "%");
            ((ProgressBar) helper.getView(R.id.pb_progressbar)).setMax(100);
            ((ProgressBar) helper.getView(R.id.pb_progressbar)).setProgress(hmProgress.intValue());

            ImageView imageView = helper.getView(R.id.iv_download);
            // 0 starts the download animation and 100 stops it; values in between only move the
            // bar and the percentage text.
            if (hmProgress.intValue() == 0) {
                L.d(TAG, "---" + "isRunning()");
                imageView.setImageResource(R.drawable.downloading_animlist);
                AnimationDrawable ad = ((AnimationDrawable) imageView.getDrawable());
                ad.start();
            } else if (hmProgress.intValue() == 100) {
                imageView.setImageResource(R.drawable.downloading_animlist);
                AnimationDrawable ad = ((AnimationDrawable) imageView.getDrawable());
                ad.stop();
            }
        } else {
            L.d(TAG, "---" + "未下载状态");

            // An empty file set shows the download button over a shadow with the bar at 0;
            // otherwise the study summary is drawn.
            if (bookModel.isFileEmpty()) {
                helper.getView(R.id.v_shadow).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_status).setVisibility(View.GONE);
                helper.getView(R.id.ll_download).setVisibility(View.VISIBLE);
                helper.setImageResource(R.id.iv_download, R.drawable.main_btn_download);
                helper.setText(R.id.tv_status, this.mContext.getResources().getString(R.string.undownload));
                ((ProgressBar) helper.getView(R.id.pb_progressbar)).setProgress(0);
            } else {
                helper.getView(R.id.v_shadow).setVisibility(View.GONE);
                helper.getView(R.id.ll_download).setVisibility(View.GONE);
                helper.getView(R.id.ll_status).setVisibility(View.VISIBLE);
                // The book's average exam score, truncated to int; it is appended to the status
                // only when above 0.
                ScoreDBOpenHelper scoreDB = ScoreDBOpenHelper.getInstance(this.mContext);
                int score = (int) scoreDB.getExamAverageScoreByBook(bookModel.getBookId(),
                        bookModel.getPublishingId());
                // Percent of pages read, truncated: last closed page 30 of 120 gives 30 * 100 /
                // 120 = 25, shown as 已学习25%. The division is done in float, so a last page of 0
                // gives Integer.MAX_VALUE after the cast when the closed page is positive, and 0
                // when it is also 0.
                int progress = (int) (bookModel.getLastClosePage()
                        * 100.0F / bookModel.getLastPage());
                helper.setText(R.id.tv_status, "已学习" + progress + "%");
                // With a score of 87 the text becomes 已学习25% 平均87分.
                if (score > 0) {
                    ((TextView) helper.getView(R.id.tv_status)).append(" ");
                    ((TextView) helper.getView(R.id.tv_status)).append("平均" + score + "分");
                }
                ((ProgressBar) helper.getView(R.id.pb_progressbar)).setProgress(progress);
            }
        }

    }

    /**
     * Records a percentage for the book and redraws only its row. indexOf uses equals, so a book
     * not in the list still gets a map entry but nothing is redrawn.
     */
    public void setItemProgress(BookModel item, Integer progress) {
        this.progressMap.put(item.getPublishingId() + item.getSubjectId()
                + item.getBookId(), progress);
        int position = this.mData.indexOf(item);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * Removing the entry makes both binders fall back to the model's flags. The whole list is
     * redrawn because the row position is not looked up.
     */
    public void setItemDownloadEnd(BookModel item) {
        this.progressMap.remove(item.getPublishingId() + item.getSubjectId()
                + item.getBookId());
        notifyDataSetChanged();
    }

    /**
     * Marks the first equal book as downloaded and non-empty without notifying. Calling it before
     * setItemDownloadEnd lets that method's full redraw show the change.
     */
    public void setTryBookAvailable(BookModel item) {
        for (BookModel model : this.mData) {
            if (model.equals(item)) {
                model.setFileEmpty(false);
                model.setDataIntegrated(true);
                break;
            }
        }
    }
}
