/*
 * Supplies rows for a RecyclerView that lists MoreBook entries, each showing a cover, corner mark,
 * name, price label, tags, description, read count and favorite label. setmData hands in the list,
 * and onBindViewHolder reads it by position into a MoreBookViewHolder whose views ButterKnife
 * fills. A listener set before binding receives taps on the row and on the collect label. mData
 * stays null until setmData receives a non-empty list, so getItemCount reports zero until then.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvolin.goodbaba.app.domain.MoreBook;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.utils.ImageUtils;

import java.util.List;

/**
 * This class is an adapter for a RecyclerView.
 */
public class MoreBookAdapter extends RecyclerView.Adapter<MoreBookAdapter.MoreBookViewHolder> {

    private Context mContext;
    private final LayoutInflater layoutInflater;
    private List<MoreBook> mData;

    private static final String TAG = BookStoreAdapter.class.getSimpleName();

    /**
     * Keeps the caller's list by reference. A null or empty argument empties the current list in
     * place and keeps the old reference instead of replacing it. Either way the whole list is
     * redrawn.
     */
    public void setmData(List<MoreBook> mData) {
        if (mData == null || mData.isEmpty()) {
            if (this.mData != null) {
                this.mData.clear();
            }
        } else {
            this.mData = mData;
        }
        notifyDataSetChanged();

    }


    public List<MoreBook> getmData() {
        return mData;
    }

    public MoreBookAdapter(Context context) {
        mContext = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public MoreBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the row's layout params are resolved against it.
        View view = layoutInflater.inflate(R.layout.row_more_book, parent, false);
        return new MoreBookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MoreBookViewHolder holder, final int position) {

        final MoreBook moreBook = mData.get(position);

        // This second name view is always hidden, and the name goes into tv_bookName instead.
        holder.tv_bookname.setVisibility(View.GONE);
        // The cover call also receives default_cover; the corner-mark call receives no drawable.
        ImageUtils.loadImage(moreBook.getCoverImageUrl(), R.drawable.default_cover, holder.iv_bookcover);
        ImageUtils.loadImage(moreBook.getCornerMarkUrl(), holder.iv_cornermark);
        holder.tv_bookName.setText(moreBook.getName());
        // Purchased takes priority over free, and free over a positive price. When none of these
        // holds, the label is cleared.
        if (moreBook.isPurchased()) {
            holder.tv_isFree.setTextColor(ContextCompat.getColor(mContext, R.color.free_text_color));
            holder.tv_isFree.setText(mContext.getString(R.string.have_purchased));
        } else if (moreBook.isIsFree()) {

            holder.tv_isFree.setTextColor(ContextCompat.getColor(mContext, R.color.free_text_color));
            holder.tv_isFree.setText(mContext.getString(R.string.free));
        } else if (moreBook.getFirstPrice() > 0) {

            holder.tv_isFree.setTextColor(ContextCompat.getColor(mContext, R.color.price_text_color));
            // The price is concatenated in its default string form, followed by ￥.
            holder.tv_isFree.setText(moreBook.getFirstPrice() + "￥");
        } else {
            holder.tv_isFree.setText("");
        }
        holder.tv_tags.setText(moreBook.getTags());
        holder.tv_description.setText(moreBook.getDescription());
        // Concatenating with an empty string turns the count into text; an int passed straight to
        // setText would be taken as a string resource ID.
        holder.tv_reading_count.setText(moreBook.getReadCount() + "");

        if (moreBook.isIsFavorite()) {
            holder.tv_collect.setText(mContext.getString(R.string.already_collected));
            holder.tv_collect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_collected, 0, 0, 0);
        } else {
            holder.tv_collect.setText(mContext.getString(R.string.click_to_collection));
            holder.tv_collect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_uncollect, 0, 0, 0);
        }

        // Both listeners capture this row's MoreBook and position at bind time. Nothing is
        // attached while no listener is set.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(moreBook.getBookId(), moreBook.getPublishingId());
                }
            });

            holder.tv_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClickCollectButton(moreBook, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The null check is needed because mData stays null until setmData first receives a
        // non-empty list.
        return mData == null ? 0 : mData.size();
    }


    static class MoreBookViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.iv_bookcover)
        ImageView iv_bookcover;
        @InjectView(R.id.tv_bookname)
        TextView tv_bookname;
        @InjectView(R.id.iv_cornermark)
        ImageView iv_cornermark;
        @InjectView(R.id.tv_bookName)
        TextView tv_bookName;
        @InjectView(R.id.tv_isFree)
        TextView tv_isFree;
        @InjectView(R.id.tv_tags)
        TextView tv_tags;
        @InjectView(R.id.tv_description)
        TextView tv_description;
        @InjectView(R.id.tv_reading_count)
        TextView tv_reading_count;
        @InjectView(R.id.tv_collect)
        TextView tv_collect;

        public MoreBookViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView once, when the holder is created, so each
            // later bind reuses them.
            ButterKnife.inject(this, itemView);

        }

    }


    private OnItemClickListener onItemClickListener;


    public interface OnItemClickListener {

        void onItemClick(String bookId, String publishingId);

        void onClickCollectButton(MoreBook moreBook, int position);

    }

    /**
     * Takes effect only for rows bound after the call, because listeners are attached in
     * onBindViewHolder.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;

    }


}
