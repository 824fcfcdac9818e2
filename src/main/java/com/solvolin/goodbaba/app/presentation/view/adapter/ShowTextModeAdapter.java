/*
 * Lists the text display modes from the show_text_mode string array as RecyclerView rows,
 * highlighting the row whose position equals currentPos. Row 0 uses the show-text icons and row 1
 * the hide-text icons, each in an on or off form. A click reports the row position to an optional
 * OnModeSelectedListener. currentPos is only set in the constructor, so the highlight does not
 * move when a row is clicked.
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

public class ShowTextModeAdapter extends RecyclerView.Adapter<ShowTextModeAdapter.ShowTextModeViewHolder> {
    private String[] modes;
    private Context context;
    /**
     * Index into modes of the selected mode. A value outside the array leaves every row
     * unselected.
     */
    private int currentPos;
    private LayoutInflater inflater;
    private OnModeSelectedListener modeSelectedListener;

    public void setOnModeSelectedListener(OnModeSelectedListener modeSelectedListener) {
        this.modeSelectedListener = modeSelectedListener;
    }

    public ShowTextModeAdapter(Context context, int currentPos) {
        this.context = context;
        this.currentPos = currentPos;
        this.modes = context.getResources().getStringArray(R.array.show_text_mode);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ShowTextModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.play_mode_row, parent, false);
        return new ShowTextModeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShowTextModeViewHolder holder, final int position) {
        // Rows past index 1 still get their text and color below, but this switch sets no icon for
        // them.
        String modeString = this.modes[position];
        switch (position) {
            case 0:
                if (this.currentPos == position) {
                    holder.tvMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_show_text_on, 0, 0, 0);
                } else {
                    holder.tvMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_show_text_off, 0, 0, 0);
                }
                break;
            case 1:
                if (this.currentPos == position) {
                    holder.tvMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_hide_text_on, 0, 0, 0);
                } else {
                    holder.tvMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_hide_text_off, 0, 0, 0);
                }
                break;
            default:
                break;
        }
        // Text color is set for every position, separately from the icon, so a selected row past
        // index 1 is still marked by color.
        if (this.currentPos == position) {
            holder.tvMode.setTextColor(ContextCompat.getColor(context, R.color.play_mode_selected));
        } else {
            holder.tvMode.setTextColor(ContextCompat.getColor(context, R.color.play_mode_unselected));
        }
        holder.tvMode.setText(modeString);
        // The click passes the bound position. The listener is read at click time, so one set
        // after binding still takes effect.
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
        // Row count follows the string array's length, and a null array gives zero rows.
        return this.modes == null ? 0 : this.modes.length;
    }

    static class ShowTextModeViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_mode)
        TextView tvMode;

        public ShowTextModeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public interface OnModeSelectedListener {
        void onModeSelected(int position);
    }
}
