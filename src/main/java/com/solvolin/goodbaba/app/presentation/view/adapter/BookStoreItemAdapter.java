/*
 * Feeds one category's books into a horizontal list and adds a single "more" item after the last
 * book. getItemCount adds one to the book count, and getItemViewType marks the position equal to
 * the book count as the "more" item. onCreateViewHolder and onBindViewHolder pick the layout and
 * click behavior from that type. A book click reports the book's id, publishing id and type id,
 * while the "more" click carries no arguments, so the caller must know which category it belongs
 * to.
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

public class BookStoreItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = BookStoreItemAdapter.class.getSimpleName();
    private static final int ITEM_TYPE_MORE = 1;
    private static final int ITEM_TYPE_NORMAL = 2;
    private Context mContext;
    private final LayoutInflater layoutInflater;

    private List<BookModel> mData;
    private OnItemClickListener onItemClickListener;

    public BookStoreItemAdapter(Context context, List<BookModel> bookModelList) {
        this.mContext = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = bookModelList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two types from getItemViewType reach here; any other value would return null.
        RecyclerView.ViewHolder recyclerViewHolder = null;

        View view;
        if (viewType == ITEM_TYPE_NORMAL) {
            view = layoutInflater.inflate(R.layout.row_reading, parent, false);
            BookStoreItemViewHolder storeItemViewHolder = new BookStoreItemViewHolder(view);
            recyclerViewHolder = storeItemViewHolder;
        } else if (viewType == ITEM_TYPE_MORE) {
            view = layoutInflater.inflate(R.layout.more_view, parent, false);
            MoreBookViewHolder viewHolder = new MoreBookViewHolder(view);
            recyclerViewHolder = viewHolder;
        }

        return recyclerViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 books, positions 0 to 2 are books and position 3 is the "more" item;
        // mData is never null here because getItemCount gives 0 for null, so no position is
        // requested.
        return (position == mData.size()) ? ITEM_TYPE_MORE : ITEM_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BookStoreItemViewHolder) {
            final BookStoreItemViewHolder viewHolder = (BookStoreItemViewHolder) holder;
            final BookModel bookModel = mData.get(position);
            ImageUtils.loadImage(bookModel.getCoverImageURL(), R.drawable.default_cover, viewHolder.iv_bookcover);
            ImageUtils.loadImage(bookModel.getCornerMarkUrl(), viewHolder.iv_cornermark);
            viewHolder.tv_bookname.setText(bookModel.getName());
            // A book row gets a click handler only if a listener is set at bind time, and that
            // handler calls it directly; the "more" handler below is always attached and checks
            // for a listener on each click.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(bookModel.getBookId(), bookModel.getPublishingId(), bookModel.getBookTypeId());
                    }
                });
            }
        } else if (holder instanceof MoreBookViewHolder) {
            final MoreBookViewHolder viewHolder = (MoreBookViewHolder) holder;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickMoreBooks();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Null data gives no items, not even "more"; an empty list gives only the "more" item.
        return mData == null ? 0 : mData.size() + 1;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String bookId, String publishingId, int bookTypeId);
        void onItemClickMoreBooks();
    }

    static class BookStoreItemViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.iv_bookcover)
        ImageView iv_bookcover;
        @InjectView(R.id.iv_cornermark)
        ImageView iv_cornermark;
        @InjectView(R.id.tv_bookname)
        TextView tv_bookname;

        public BookStoreItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    static class MoreBookViewHolder extends RecyclerView.ViewHolder {

        public MoreBookViewHolder(View itemView) {
            super(itemView);
            // The "more" layout has no injected fields, so this call binds nothing.
            ButterKnife.inject(this, itemView);
        }
    }
}
