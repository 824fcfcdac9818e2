/*
 * Lists flip-over modes taken from the flip_over_mode string array and marks the one at currentPos
 * with an "on" icon and the selected text color. currentPos is fixed when the adapter is built,
 * and nothing here changes it. A click only passes its position to the listener, so the highlight
 * does not move on its own. Only positions 0 and 1 get icons.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvolin.goodbaba.app.presentation.R;

public class FlipOverModeAdapter extends RecyclerView.Adapter<FlipOverModeAdapter.FlipOverModeViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private String[] modes;
    private OnModeSelectedListener modeSelectedListener;
    /**
     * Index into modes that is drawn as selected; it is compared against each bound position.
     */
    private int currentPos;

    public interface OnModeSelectedListener {
        void onModeSelected(int modePos);
    }

    public void setOnModeSelectedListener(OnModeSelectedListener modeSelectedListener) {
        this.modeSelectedListener = modeSelectedListener;
    }

    static class FlipOverModeViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_mode)
        TextView tvMode;

        public FlipOverModeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public FlipOverModeAdapter(Context context, int currentPos) {
        this.context = context;
        this.currentPos = currentPos;
        // The row count follows this array's length.
        this.modes = context.getResources().getStringArray(R.array.flip_over_mode);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public FlipOverModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.play_mode_row, parent, false);
        return new FlipOverModeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FlipOverModeViewHolder holder, final int position) {
        String modeStr = modes[position];
        // Positions 0 and 1 pick an on or off icon; rows past 1 get no icon set, and only their
        // text color marks selection.
        switch (position) {
            case 0://自动
                if (currentPos == position) {
                    holder.tvMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_flip_over_auto_on, 0, 0, 0);
                } else {
                    holder.tvMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_flip_over_auto_off, 0, 0, 0);
                }
                break;
            case 1://手动
                if (currentPos == position) {
                    holder.tvMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_flip_over_manual_on, 0, 0, 0);
                } else {
                    holder.tvMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_flip_over_manual_off, 0, 0, 0);

                }
                break;
        }
        if (currentPos == position) {
            holder.tvMode.setTextColor(ContextCompat.getColor(context, R.color.play_mode_selected));
        } else {
            holder.tvMode.setTextColor(ContextCompat.getColor(context, R.color.play_mode_unselected));
        }
        holder.tvMode.setText(modeStr);
        // Clicks report the bound position and do not redraw, so the highlight stays on
        // currentPos.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modeSelectedListener != null) {
                    modeSelectedListener.onModeSelected(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null array gives no rows.
        return modes == null ? 0 : modes.length;
    }
}
