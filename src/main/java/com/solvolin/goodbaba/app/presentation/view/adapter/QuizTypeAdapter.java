/*
 * Shows quiz types as rows, each with its title and a background picked from four six-step
 * drawable sets. The set depends on the row position, and the step depends on the quiz type's
 * rate, bucketed in steps of 20. Data arrives through setQuizTypeModels, which replaces the list
 * and redraws it. Row clicks go to the listener given by setOnItemClickListener.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.QuizTypeModel;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * UI for rendering quiztypes.
 */
public class QuizTypeAdapter extends RecyclerView.Adapter<QuizTypeAdapter.QuizTypeViewHolder> {

    /**
     * Receives the model of the clicked row.
     */
    public interface OnItemClickListener {
        void onQuizTypeClicked(QuizTypeModel quizTypeModel);
    }

    private OnItemClickListener onItemClickListener;

    private final LayoutInflater layoutInflater;
    private List<QuizTypeModel> quizTypeModels;
    private Context mContext;

    /**
     * Each background array holds six drawables, indexed by the rate step 0 to 5 computed in
     * onBindViewHolder.
     */
    private int[] bg_tl = {
            R.drawable.tl_s0,
            R.drawable.tl_s1,
            R.drawable.tl_s2,
            R.drawable.tl_s3,
            R.drawable.tl_s4,
            R.drawable.tl_s5
    };
    private int[] bg_yyz = {
            R.drawable.yyz_s0,
            R.drawable.yyz_s1,
            R.drawable.yyz_s2,
            R.drawable.yyz_s3,
            R.drawable.yyz_s4,
            R.drawable.yyz_s5
    };
    private int[] bg_zyy = {
            R.drawable.zyy_s0,
            R.drawable.zyy_s1,
            R.drawable.zyy_s2,
            R.drawable.zyy_s3,
            R.drawable.zyy_s4,
            R.drawable.zyy_s5
    };
    private int[] bg_px = {
            R.drawable.px_s0,
            R.drawable.px_s1,
            R.drawable.px_s2,
            R.drawable.px_s3,
            R.drawable.px_s4,
            R.drawable.px_s5
    };

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Starts with an empty list so getItemCount reports 0 until data is set.
     */
    public QuizTypeAdapter(Context context) {
        this.mContext = context;
        this.quizTypeModels = Collections.emptyList();
        this.layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public QuizTypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = this.layoutInflater.inflate(R.layout.row_quiz_type, viewGroup, false);
        QuizTypeViewHolder quizTypeViewHolder = new QuizTypeViewHolder(view);
        return quizTypeViewHolder;
    }

    @Override
    public void onBindViewHolder(QuizTypeViewHolder holder, final int position) {
        final QuizTypeModel quizTypeModel = quizTypeModels.get(position);
        // 分成6级，0~5
        // 步长是20
        int c = quizTypeModel.rate / 20;
        // An out-of-range step skips setBackgroundResource, so the row keeps whatever background
        // it already had.
        if (c >= 0 && c < 6) {
            // Position 0 uses bg_tl, 1 uses bg_yyz and 3 uses bg_zyy, while position 2 and
            // positions 4 and above fall to bg_px.
            switch (position) {
                case 0:
                    holder.tvQuizType.setBackgroundResource(bg_tl[c]);
                    break;
                case 1:
                    holder.tvQuizType.setBackgroundResource(bg_yyz[c]);
                    break;
                case 3:
                    holder.tvQuizType.setBackgroundResource(bg_zyy[c]);
                    break;
                default:
                    holder.tvQuizType.setBackgroundResource(bg_px[c]);
                    break;
            }
        }
        holder.tvQuizType.setText(quizTypeModel.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener must be set before any row is clicked, since it is called without a
                // null check.
                onItemClickListener.onQuizTypeClicked(quizTypeModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (this.quizTypeModels != null) ? this.quizTypeModels.size() : 0;
    }

    /**
     * The collection must be a List because it is cast, and it is stored by reference rather than
     * copied. notifyDataSetChanged then rebinds every row.
     */
    public void setQuizTypeModels(@NonNull Collection<QuizTypeModel> quizTypeModels) {
        this.quizTypeModels = (List<QuizTypeModel>) quizTypeModels;
        this.notifyDataSetChanged();
    }

    /**
     * Holds the row's title view, bound once when the holder is created.
     */
    static class QuizTypeViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_quiz_type)
        TextView tvQuizType;

        public QuizTypeViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
