/*
 * Shows the bookstore as a vertical list of categories, each row holding a label, a background
 * image and a horizontal RecyclerView of that category's books. Binding a row builds a new
 * BookStoreItemAdapter for the category's books and routes its book clicks and "more" clicks to
 * this adapter's OnItemClickListener. For a "more" click it adds the category's id, name and
 * corner mark URL. Data arrives through setmData, and addData and remove change that same list in
 * place and redraw every row.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.ReadingListModel;
import com.solvolin.goodbaba.app.presentation.utils.ImageUtils;

import java.util.List;

public class BookStoreAdapter extends RecyclerView.Adapter<BookStoreAdapter.BookStoreViewHolder> {
    private static final String TAG = BookStoreAdapter.class.getSimpleName();
    private Context mContext;
    private final LayoutInflater layoutInflater;
    private List<ReadingListModel> mData;
    private OnItemClickListener onItemClickListener;

    public BookStoreAdapter(Context context) {
        this.mContext = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public BookStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.row_bookstore, parent, false);
        BookStoreViewHolder bookStoreViewHolder = new BookStoreViewHolder(view);
        return bookStoreViewHolder;
    }

    @Override
    public void onBindViewHolder(BookStoreViewHolder holder, int position) {
        // mData must be set through setmData first; while it is null, getItemCount returns 0 and
        // no row is bound.
        final ReadingListModel readingListModel = mData.get(position);
        ImageUtils.loadImage(readingListModel.getBgUrl(), R.drawable.bookmark_recently, holder.iv_bookmark);

        holder.tv_category.setText(readingListModel.getClassifyName());

        // A new horizontal LinearLayoutManager and item adapter are created on every bind, so a
        // recycled row shows only the books of the category now bound to it.
        holder.rv_reading.setHasFixedSize(true);
        holder.rv_reading.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        final BookStoreItemAdapter bookStoreItemAdapter = new BookStoreItemAdapter(mContext, readingListModel.getBookModelList());
        holder.rv_reading.setAdapter(bookStoreItemAdapter);
        // The onItemClickListener field is read when a click happens, not at bind time, so a
        // listener set after rows are bound still receives clicks; with none set, clicks are
        // dropped.
        bookStoreItemAdapter.setOnItemClickListener(new BookStoreItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String bookId, String publishingId, int bookTypeId) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(bookId, publishingId, bookTypeId);
                }
            }

            @Override
            public void onItemClickMoreBooks() {
                if (onItemClickListener != null) {
                    // readingListModel is captured per bind, so a "more" click reports the
                    // category of the row it was last bound to.
                    onItemClickListener.onItemClickMoreBooks(readingListModel.getClassifyId(), readingListModel.getClassifyName(), readingListModel.getCornerMarkUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setmData(List<ReadingListModel> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public List<ReadingListModel> getmData() {
        return mData;
    }

    /**
     * Null data is ignored; mData must already be set and position must lie between 0 and its
     * size, as List.add throws otherwise. notifyDataSetChanged rebinds every row and rebuilds each
     * inner adapter.
     */
    public void addData(int position, ReadingListModel data) {
        if (data != null) {
            mData.add(position, data);
            notifyDataSetChanged();
        }
    }

    /**
     * position must be a valid index of the list given to setmData.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String bookId, String publishingId, int bookTypeId);

        void onItemClickMoreBooks(int classId, String typeName, String cornerMark);
    }

    static class BookStoreViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_category)
        TextView tv_category;
        @InjectView(R.id.iv_bookmark)
        ImageView iv_bookmark;
        @InjectView(R.id.rv_reading)
        RecyclerView rv_reading;

        public BookStoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
