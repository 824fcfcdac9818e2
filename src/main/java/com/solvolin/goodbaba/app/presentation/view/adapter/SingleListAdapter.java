/*
 * Backs a single-choice list of strings in an AdapterView, marking the item at defaultPosition
 * with a visible hook image. A click moves defaultPosition to that item and redraws the list so
 * only the new item shows the hook. It then reports the position to the PositionCallBack given to
 * the constructor.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolin.goodbaba.app.presentation.R;

import java.util.List;

public class SingleListAdapter extends BaseAdapter {
    private Context context;
    private List<String> dataList;
    /**
     * Index of the selected item. A value outside the list, such as -1, shows no hook on any row.
     */
    private int defaultPosition;
    private PositionCallBack positionCallBack;

    public SingleListAdapter(Context context, List<String> dataList, int defaultPosition,PositionCallBack positionCallBack) {
        this.context = context;
        this.dataList = dataList;
        this.defaultPosition = defaultPosition;
        this.positionCallBack=positionCallBack;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused, so both hook states are set explicitly below. INVISIBLE
            // keeps the hook's space, so the text does not shift between selected and unselected
            // rows.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_single_choice, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_item);
        ImageView hook = (ImageView) convertView.findViewById(R.id.iv_hook);
        textView.setText(dataList.get(position));
        if (defaultPosition == position) {
            hook.setVisibility(View.VISIBLE);
        } else {
            hook.setVisibility(View.INVISIBLE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before notifying, so the redraw sees the new index. The
                // callback is called without a null check, so a non-null one must be passed to the
                // constructor.
                defaultPosition = position;
                notifyDataSetChanged();
                positionCallBack.onSelect(position);
            }
        });

        return convertView;
    }

    public interface PositionCallBack{
        void onSelect(int position);
    }
}
