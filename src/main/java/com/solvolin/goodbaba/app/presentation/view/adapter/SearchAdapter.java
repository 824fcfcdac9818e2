/*
 * Lists HotSearch keywords, one text row each, and reports the tapped row's keyword and adapter
 * position to an OnItemClickListener. Data comes in through setmData, which replaces the list
 * reference and redraws everything; a null list shows no rows.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.HotSearch;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {
    private static final String TAG = SearchAdapter.class.getSimpleName();

    private Context mContext;
    private final LayoutInflater layoutInflater;
    private List<HotSearch> mData;

    private com.solvolin.goodbaba.app.presentation.view.adapter.SearchAdapter.OnItemClickListener onItemClickListener;

    /**
     * Keeps the caller's list by reference; the full redraw rebinds the visible rows to the new
     * entries.
     */
    public void setmData(List<HotSearch> mData) {
        this.mData = mData;
        this.notifyDataSetChanged();
    }

    public SearchAdapter(Context context) {
        this.mContext = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.row_keyword, parent, false);
        SearchViewHolder viewHolder = new SearchViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SearchViewHolder holder, final int position) {
        // Index into the current list; this assumes the list has not shrunk since it was last
        // handed to setmData.
        final HotSearch hotSearch = mData.get(position);
        holder.tv_keyword.setText(hotSearch.getKeyword());
        // A listener set after this bind takes effect on this row only when the row is bound
        // again.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position this row was bound with, together with its keyword.
                    onItemClickListener.onItemClick(hotSearch.getKeyword(), position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static interface OnItemClickListener {
        void onItemClick(String keyword, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The package-visible field lets the injector assign it; ButterKnife.inject fills it in the
     * constructor.
     */
    static class SearchViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_keyword)
        TextView tv_keyword;

        public SearchViewHolder(View rowLayout) {
            super(rowLayout);
            ButterKnife.inject(this, rowLayout);
        }
    }

}
