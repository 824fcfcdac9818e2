/*
 * Shows recently read books in a RecyclerView with a selection mode that setSelectMark toggles.
 * Outside selection mode a row tap reports the book's ids to the listener. Inside it, the tap
 * flips that book's mark, rechecks whether every book is marked and redraws the row. Marks are
 * stored on each BookModel, so they survive rebinding and scrolling.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.BookModel;
import com.solvolin.goodbaba.app.presentation.utils.ImageUtils;

import java.util.List;

public class RecentlyReadAdapter extends RecyclerView.Adapter<RecentlyReadAdapter.RecentlyReadViewHolder> {
    private static final String TAG = RecentlyReadAdapter.class.getSimpleName();
    private final LayoutInflater layoutInflater;
    private Context mContext;

    private List<BookModel> mData;

    private boolean isShowSelectMark;

    public List<BookModel> getmData() {
        return mData;
    }

    /**
     * Null or empty input clears the current list instead of replacing it, and because the list is
     * held by reference this also empties the list the caller passed in earlier.
     */
    public void setmData(List<BookModel> mData) {
        if (mData == null || mData.isEmpty()) {
            if (this.mData != null) {
                this.mData.clear();
            }
        } else {
            this.mData = mData;
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles selection mode; leaving it clears every book's mark so the next entry starts
     * unselected. It iterates mData, so data must be set first.
     */
    public void setSelectMark() {
        isShowSelectMark = !isShowSelectMark;
        if (!isShowSelectMark) {
            for (BookModel bookModel : mData) {
                bookModel.setSelectMark(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Does nothing, not even a redraw, when there are no books.
     */
    public void showAllSelect(boolean allSelect) {
        if (mData != null && !mData.isEmpty()) {
            for (BookModel bookModel : mData) {
                bookModel.setSelectMark(allSelect);
            }
            notifyDataSetChanged();
        }
    }

    public RecentlyReadAdapter(Context context) {
        this.mContext = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecentlyReadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.row_recently_reading, parent, false);
        return new RecentlyReadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecentlyReadViewHolder holder, final int position) {
        final BookModel bookModel = mData.get(position);
        holder.tv_bookname.setText(bookModel.getName());

        ImageUtils.loadImage(bookModel.getCoverImageURL(), R.drawable.default_cover, holder.iv_bookcover);
        ImageUtils.loadImage(bookModel.getCornerMarkUrl(), holder.iv_cornermark);

        if (isShowSelectMark) {
            holder.iv_select_mark.setVisibility(View.VISIBLE);
            if (bookModel.isSelectMark()) {
                holder.iv_select_mark.setImageResource(R.drawable.select);
            } else {
                holder.iv_select_mark.setImageResource(R.drawable.unselect);
            }
        } else {
            holder.iv_select_mark.setVisibility(View.GONE);
        }

        // Listeners are attached only if one was set before binding; setting it later affects only
        // rows bound afterwards.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isShowSelectMark) {
                        onItemClickListener.onItemClick(bookModel.getBookId(), bookModel.getPublishingId(), bookModel.getBookTypeId());
                    } else {
                        bookModel.setSelectMark(!bookModel.isSelectMark());
                        checkIsAllSelect();
                        // position is captured at bind time, so it names the row this holder was
                        // last bound for.
                        notifyItemChanged(position);
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClickListener.onItemLongClick();
                    // Returning false leaves the long press unconsumed, so the view's click
                    // handling can still run.
                    return false;
                }
            });

        }
    }

    /**
     * Stops at the first unmarked book; an empty list counts as all selected.
     */
    private void checkIsAllSelect() {
        boolean isAllSelect = true;
        for (BookModel bookModel : mData) {
            if(!bookModel.isSelectMark()){
                isAllSelect = false;
                break;
            }
        }
        if(onItemClickListener != null){
            onItemClickListener.showIsAllSelect(isAllSelect);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * onItemClick receives the book's ids only outside selection mode, and showIsAllSelect is told
     * after each tap in selection mode whether every book is now marked.
     */
    public interface OnItemClickListener {
        void onItemClick(String bookId, String publishingId, int bookTypeId);

        void onItemLongClick();

        void showIsAllSelect(boolean isAllSelect);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    static class RecentlyReadViewHolder extends RecyclerView.ViewHolder {


        @InjectView(R.id.iv_bookcover)
        ImageView iv_bookcover;
        @InjectView(R.id.iv_cornermark)
        ImageView iv_cornermark;
        @InjectView(R.id.tv_bookname)
        TextView tv_bookname;
        @InjectView(R.id.iv_select_mark)
        ImageView iv_select_mark;

        public RecentlyReadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
