/*
 * Shows a small fixed menu of play-mode rows in a RecyclerView, where clicking row 0 calls
 * openSentenceFollow and clicking row 1 calls enterRecordList. Each row uses the play_mode_row
 * layout. Row 0's icon, text and color depend on the stored sentence_follow_switch preference,
 * which defaults to true. Clicks are passed by position to an optional OnItemClickedListener. The
 * listener is read when the click happens, so it can be set before or after binding.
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
import com.solvolin.goodbaba.app.presentation.utils.C;

public class SentenceFollowOperationAdapter extends RecyclerView.Adapter<SentenceFollowOperationAdapter.SentenceFollowViewHolder> {
    private Context context;
    /**
     * Number of rows to show, taken as given by the constructor. A value of zero or less yields no
     * rows, and positions past 1 bind with nothing set by the switch below.
     */
    private int itemCount;
    private OnItemClickedListener itemClickedListener;
    private LayoutInflater inflater;

    public void setOnItemClickedListener(OnItemClickedListener itemClickedListener) {
        this.itemClickedListener = itemClickedListener;
    }

    public SentenceFollowOperationAdapter(Context context, int itemCount) {
        this.context = context;
        this.itemCount = itemCount;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public SentenceFollowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.play_mode_row, parent, false);
        return new SentenceFollowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SentenceFollowViewHolder holder, final int position) {
        switch (position) {
            case 0:
                // When the switch is on, or was never stored because the default is true, the row
                // shows the off icon, the close text and the unselected color. When it is off, the
                // row shows the on icon and open text in the selected color.
                boolean mode = C.getPreference("sentence_follow_switch", true);
                if (mode) {
                    holder.tvMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sentence_follow_off, 0, 0, 0);
                    holder.tvMode.setText(context.getString(R.string.close_sentence_follow));
                    holder.tvMode.setTextColor(ContextCompat.getColor(context, R.color.play_mode_unselected));
                } else {
                    holder.tvMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sentence_follow_on, 0, 0, 0);
                    holder.tvMode.setText(context.getString(R.string.open_sentence_follow));
                    holder.tvMode.setTextColor(ContextCompat.getColor(context, R.color.play_mode_selected));
                }
                break;
            case 1:
                holder.tvMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.record_list, 0, 0, 0);
                holder.tvMode.setTextColor(ContextCompat.getColor(context, R.color.play_mode_unselected));
                holder.tvMode.setText(context.getString(R.string.view_recording));
                break;
            default:
                break;
        }
        // A new listener is set on every bind and captures this position. The listener field is
        // checked only when the row is clicked, so a null listener makes the row do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickedListener != null) {
                    switch (position) {
                        case 0:
                            itemClickedListener.openSentenceFollow();
                            break;
                        case 1:
                            itemClickedListener.enterRecordList();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Negative counts are clamped to zero, e.g. -3 gives 0, while 2 stays 2.
        return this.itemCount <= 0 ? 0 : this.itemCount;
    }

    static class SentenceFollowViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_mode)
        TextView tvMode;
        public SentenceFollowViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Callbacks for clicks on row 0 and row 1 respectively.
     */
    public interface OnItemClickedListener {
        void openSentenceFollow();
        void enterRecordList();
    }
}
