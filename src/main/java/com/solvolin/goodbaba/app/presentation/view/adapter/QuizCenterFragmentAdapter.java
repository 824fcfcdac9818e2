/*
 * Shows a list of quiz types as rows with a background for the quiz type, a five-star rating and a
 * title. Rows forward taps to a registered listener. The list starts empty, and setQuizTypeModels
 * replaces it and redraws every row. Each row is built by onCreateViewHolder, whose holder has its
 * views bound through ButterKnife, and is filled by onBindViewHolder from the model at its
 * position.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.QuizTypeModel;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Adapter that contains a list of quiz types.
 */
public class QuizCenterFragmentAdapter extends RecyclerView.Adapter<QuizCenterFragmentAdapter.QuizTypeViewHolder> {

    /**
     * Interface for receiving click events from cells.
     */
    public interface OnItemClickListener {
        /**
         * Called when the user clicks on a {@link QuizTypeModel}.
         *
         * @param quizType The quiz Type that has been clicked.
         */
        void onQuizTypeClicked(QuizTypeModel quizType);
    }

    /**
     * Row clicks call this without checking it, so it needs to be set before the user can tap a
     * row.
     */
    private OnItemClickListener onItemClickListener;

    private Context mContext;
    private List<QuizTypeModel> quizTypeModels;
    private final LayoutInflater layoutInflater;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public QuizCenterFragmentAdapter(Context context) {
        this.mContext = context;
        // Starting with an empty list makes getItemCount return 0 until data arrives.
        this.quizTypeModels = Collections.emptyList();
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);;
    }

    @Override
    public QuizTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the RecyclerView's layout
        // params while leaving the attaching to the RecyclerView.
        final View view = this.layoutInflater.inflate(R.layout.row_quiz_type, parent, false);
        QuizTypeViewHolder viewHolder = new QuizTypeViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final QuizTypeViewHolder holder, int position) {
        final QuizTypeModel quizTypeModel = quizTypeModels.get(position);
        // Type codes 1 to 9 each choose a background, and code 9 reuses the listening background.
        // Any other code sets nothing, so a recycled row keeps its previous background.
        switch (quizTypeModel.type) {
            //1 听音选词
            case 1:
                holder.rl_quiz_type.setBackgroundResource(R.drawable.bg_quiz_type_listening);
                break;
            //2 英译汉
            case 2:
                holder.rl_quiz_type.setBackgroundResource(R.drawable.bg_quiz_type_english2chinese);
                break;
            //3 汉译英
            case 3:
                holder.rl_quiz_type.setBackgroundResource(R.drawable.bg_quiz_type_chinese2english);
                break;
            //4 拼读单词
            case 4:
                holder.rl_quiz_type.setBackgroundResource(R.drawable.bg_quiz_type_spell);
                break;
            //5 听音选句
            case 5:
                holder.rl_quiz_type.setBackgroundResource(R.drawable.bg_quiz_type_dialog);
                break;
            //6 看拼法译词
            case 6:
                holder.rl_quiz_type.setBackgroundResource(R.drawable.bg_quiz_type_spell2chinese);
                break;
            //7 汉字笔画
            case 7:
                holder.rl_quiz_type.setBackgroundResource(R.drawable.bg_quiz_type_stroke_number);
                break;
            //8 选词填空
            case 8:
                holder.rl_quiz_type.setBackgroundResource(R.drawable.bg_quiz_type_banked_cloze);
                break;
            case 9:
                holder.rl_quiz_type.setBackgroundResource(R.drawable.bg_quiz_type_listening);
                break;
        }
        // The star level is rate / 20 with integer division: rate 45 gives level 2, which lights
        // the first two stars, and rate 100 to 119 gives level 5. Division truncates toward zero,
        // so rate -5 gives level 0.
        int rate = quizTypeModel.rate ;
        // one star per 20 points of rate
        int level = rate / 20;
        // Levels outside 0 to 5 (rate 120 or more, or -20 or less) leave the stars untouched, so a
        // recycled row shows its old stars.
        if(level >=0 && level< 6){
            switch (level){
                case 0:
                    holder.iv_start_1.setBackgroundResource(R.drawable.dark_star_small);
                    holder.iv_start_2.setBackgroundResource(R.drawable.dark_star_small);
                    holder.iv_start_3.setBackgroundResource(R.drawable.dark_star_small);
                    holder.iv_start_4.setBackgroundResource(R.drawable.dark_star_small);
                    holder.iv_start_5.setBackgroundResource(R.drawable.dark_star_small);
                    break;
                case 1:
                    holder.iv_start_1.setBackgroundResource(R.drawable.light_star_small);
                    holder.iv_start_2.setBackgroundResource(R.drawable.dark_star_small);
                    holder.iv_start_3.setBackgroundResource(R.drawable.dark_star_small);
                    holder.iv_start_4.setBackgroundResource(R.drawable.dark_star_small);
                    holder.iv_start_5.setBackgroundResource(R.drawable.dark_star_small);
                    break;
                case 2:
                    holder.iv_start_1.setBackgroundResource(R.drawable.light_star_small);
                    holder.iv_start_2.setBackgroundResource(R.drawable.light_star_small);
                    holder.iv_start_3.setBackgroundResource(R.drawable.dark_star_small);
                    holder.iv_start_4.setBackgroundResource(R.drawable.dark_star_small);
                    holder.iv_start_5.setBackgroundResource(R.drawable.dark_star_small);
                    break;
                case 3:
                    holder.iv_start_1.setBackgroundResource(R.drawable.light_star_small);
                    holder.iv_start_2.setBackgroundResource(R.drawable.light_star_small);
                    holder.iv_start_3.setBackgroundResource(R.drawable.light_star_small);
                    holder.iv_start_4.setBackgroundResource(R.drawable.dark_star_small);
                    holder.iv_start_5.setBackgroundResource(R.drawable.dark_star_small);
                    break;
                case 4:
                    holder.iv_start_1.setBackgroundResource(R.drawable.light_star_small);
                    holder.iv_start_2.setBackgroundResource(R.drawable.light_star_small);
                    holder.iv_start_3.setBackgroundResource(R.drawable.light_star_small);
                    holder.iv_start_4.setBackgroundResource(R.drawable.light_star_small);
                    holder.iv_start_5.setBackgroundResource(R.drawable.dark_star_small);
                    break;
                // Because of the range check, only level 5 reaches this branch: all five stars are
                // lit.
                default:
                    holder.iv_start_1.setBackgroundResource(R.drawable.light_star_small);
                    holder.iv_start_2.setBackgroundResource(R.drawable.light_star_small);
                    holder.iv_start_3.setBackgroundResource(R.drawable.light_star_small);
                    holder.iv_start_4.setBackgroundResource(R.drawable.light_star_small);
                    holder.iv_start_5.setBackgroundResource(R.drawable.light_star_small);
                    break;
            }
        }
        holder.tvQuizType.setText(quizTypeModel.title);

        // The listener is set on every bind and captures this bind's model, so a recycled row
        // reports the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuizCenterFragmentAdapter.this.onItemClickListener.onQuizTypeClicked(quizTypeModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return quizTypeModels != null ? quizTypeModels.size() : 0;
    }

    /**
     * The collection is cast to List and stored by reference, so callers must pass a List, and
     * later changes to it show up at the next rebind. notifyDataSetChanged then redraws all rows.
     */
    public void setQuizTypeModels(@NonNull Collection<QuizTypeModel> quizTypeModels) {
        this.quizTypeModels = (List<QuizTypeModel>) quizTypeModels;
        this.notifyDataSetChanged();
    }


    /**
     * The fields are package-private so that the matching ViewInjector class can assign them.
     */
    static class QuizTypeViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.rl_quiz_type)
        RelativeLayout rl_quiz_type;

        @InjectView(R.id.tv_quiz_type)
        TextView tvQuizType;

        @InjectView(R.id.iv_start_1)
        ImageView iv_start_1;

        @InjectView(R.id.iv_start_2)
        ImageView iv_start_2;

        @InjectView(R.id.iv_start_3)
        ImageView iv_start_3;

        @InjectView(R.id.iv_start_4)
        ImageView iv_start_4;

        @InjectView(R.id.iv_start_5)
        ImageView iv_start_5;

        public QuizTypeViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView when the holder is created; the ids must
            // exist in row_quiz_type.
            ButterKnife.inject(this, itemView);
        }
    }
}
