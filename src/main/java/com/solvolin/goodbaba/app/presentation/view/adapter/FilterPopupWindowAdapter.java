/*
 * Shows a list of tags as single text rows, choosing a vertical or horizontal row layout from the
 * orientation given to the constructor. A selected tag is drawn orange and the others in the
 * normal text color. Clicking a row clears the selection from every tag, selects the clicked one,
 * redraws the list and then reports to the listener, so only the clicked tag stays selected. The
 * click handler is attached only during binding, so the listener should be set before rows are
 * bound.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.TagModel;

import java.util.List;

public class FilterPopupWindowAdapter extends RecyclerView.Adapter<FilterPopupWindowAdapter.FilterPopupWindowViewHolder> {
    private static final String TAG = FilterPopupWindowAdapter.class.getSimpleName();
    private final LayoutInflater layoutInflater;

    private Context mContext;
    private List<TagModel> mData;
    private OnItemClickListener onItemClickListener;
    private int orientation;

    /**
     * Replaces the list and redraws every row; null is allowed and shows an empty list.
     */
    public void setmData(List<TagModel> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(boolean isSelected, TagModel selectedModel, int position);
    }


    static class FilterPopupWindowViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_tagName)
        TextView tv_tagName;


        public FilterPopupWindowViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

        }
    }

    public FilterPopupWindowAdapter(Context context, int orientation, List<TagModel> tagModelList) {

        this.mContext = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mData = tagModelList;
        this.orientation = orientation;
    }

    @Override
    public FilterPopupWindowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = null;
        // Only LinearLayoutManager.VERTICAL picks the vertical row; any other value, including
        // HORIZONTAL, uses row_filter.
        if (orientation == LinearLayoutManager.VERTICAL) {
            rowView = layoutInflater.inflate(R.layout.row_filter_vertical, parent, false);
        } else {
            rowView = layoutInflater.inflate(R.layout.row_filter, parent, false);
        }

        FilterPopupWindowViewHolder viewHolder = new FilterPopupWindowViewHolder(rowView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final FilterPopupWindowViewHolder holder, final int position) {
        final TagModel tagModel = mData.get(position);
        holder.tv_tagName.setText(tagModel.getName());
        if (tagModel.isselect()) {
            holder.tv_tagName.setTextColor(ContextCompat.getColor(mContext, R.color.common_orange));
        } else {
            holder.tv_tagName.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_color));
        }
        // With no listener set no click handler is attached, so a reused row keeps the one from
        // its earlier bind.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //遍历列表，全部设置未选中
                    for(TagModel tagModel:mData){
                        if(tagModel.isselect()){
                            tagModel.setSelect(false);

                        }
                    }
                    //设置点击的item选中状态为相反值
                    tagModel.setSelect(tagModel.isselect()?false:true);
                    //刷新视图
                    notifyDataSetChanged();

                    // The loop above also cleared the clicked tag, so the toggle always makes it
                    // selected and the listener receives true; position is the one captured at
                    // bind time.
                    onItemClickListener.onItemClick(tagModel.isselect(), tagModel, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
