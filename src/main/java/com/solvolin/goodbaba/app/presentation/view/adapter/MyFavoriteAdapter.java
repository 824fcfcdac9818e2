/*
 * Supplies rows for a user's favorite books, each with a cover, corner mark, name and an optional
 * selection mark. mData starts as an empty list; setmData replaces it, and addData extends it
 * while skipping books already held. setSelectMark toggles a selection mode. In that mode a tap
 * flips a book's mark and checkIsAllSelect reports through the listener whether every book is
 * marked. Otherwise a tap opens the book and asks the listener to record it as recently read.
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

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteAdapter extends RecyclerView.Adapter<MyFavoriteAdapter.RecentlyReadViewHolder> {

    private Context mContext;
    private final LayoutInflater layoutInflater;
    private List<BookModel> mData;

    private static final String TAG = MyFavoriteAdapter.class.getSimpleName();

    public List<BookModel> getmData() {
        return mData;
    }

    /**
     * A null or empty list empties the held list in place. Because a non-empty argument is kept by
     * reference, that clear also empties the list the caller last passed in.
     */
    public void setmData(List<BookModel> mData) {
        if (null == mData || mData.isEmpty()) {
            this.mData.clear();
        } else {
            this.mData = mData;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends only books that are not equal, by BookModel.equals, to any book already held. For
     * example, adding [A, B] to [B, C] gives [B, C, A]. Only mData is searched, so duplicates
     * inside the argument itself are all added. Nothing is redrawn when every book was already
     * present.
     */
    public synchronized void addData(List<BookModel> bookModelList) {
        if (bookModelList != null && !bookModelList.isEmpty()) {
            List<BookModel> nonExistBookModelList = new ArrayList<>();
            for (BookModel bookModel : bookModelList) {
                boolean flag = false;
                for (BookModel data : mData) {
                    if (bookModel.equals(data)) {
                        flag = true;
                    }
                }

                if (!flag) {
                    nonExistBookModelList.add(bookModel);
                }
            }

            if (!nonExistBookModelList.isEmpty()) {
                mData.addAll(nonExistBookModelList);
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Each call flips selection mode. Turning it off clears every book's mark, so the next time
     * selection mode is entered it starts with nothing marked.
     */
    public void setSelectMark() {
        isShowSelectMark = !isShowSelectMark;
        if (!isShowSelectMark) {
            for (BookModel bookModel : mData) {
                if (bookModel.isSelectMark()) {
                    bookModel.setSelectMark(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Marks or unmarks every book at once, does nothing on an empty list, and does not call
     * checkIsAllSelect.
     */
    public void showAllSelect(boolean isSelect) {
        if (mData != null && !mData.isEmpty()) {
            for (BookModel bookModel : mData) {
                bookModel.setSelectMark(isSelect);
            }
            notifyDataSetChanged();
        }
    }

    public MyFavoriteAdapter(Context context) {
        mContext = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // mData is always null at this point, so a fresh list is created; setmData and addData
        // then use it without null checks.
        if (mData == null) {
            mData = new ArrayList<>();
        }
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
        // The mark shows the select or unselect image only in selection mode and is hidden
        // otherwise, so every bind sets its state.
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

        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isShowSelectMark) {

                        onItemClickListener.onItemClick(bookModel.getBookId(), bookModel.getPublishingId(), bookModel.getBookTypeId());
                        onItemClickListener.onItemClickToSaveRecentlyRead(bookModel);
                    } else {
                        // A tap in selection mode flips this book's mark, reports whether all
                        // books are now marked, and redraws only this row, using the position
                        // captured at bind time.
                        bookModel.setSelectMark(!bookModel.isSelectMark());
                        checkIsAllSelect();
                        notifyItemChanged(position);
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClickListener.onItemLongClick();
                    // Returning false leaves the long press unconsumed, so releasing it can also
                    // fire the row's click listener.
                    return false;
                }
            });
        }
    }


    private boolean isShowSelectMark;

    /**
     * Stops at the first unmarked book. An empty list counts as all selected, because the flag
     * starts true.
     */
    private void checkIsAllSelect() {
        boolean isSelect = true;
        for (BookModel bookModel : mData) {
            if (!bookModel.isSelectMark()) {
                isSelect = false;
                break;
            }
        }

        if (onItemClickListener != null) {
            onItemClickListener.showIsAllSelect(isSelect);
        }

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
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


    private OnItemClickListener onItemClickListener;


    public interface OnItemClickListener {

        void onItemClick(String bookId, String publishingId, int bookTypeId);

        void onItemClickToSaveRecentlyRead(BookModel bookModel);

        void onItemLongClick();

        void showIsAllSelect(boolean isSelect);


    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;

    }


}
