/*
 * Shows each dialog of a DialogQuizDataModel as a list row with its question and answer sentence
 * text, alternating row backgrounds and a result flag icon. onBindViewHolder finds both sentences
 * by id in the model's sentence list. A tap on a row hands the Dialog at that position to the
 * registered OnItemClickListener. setDialogQuizData swaps the whole model and redraws every row.
 * Each holder's views are bound through ButterKnife when the holder is built.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvolin.goodbaba.app.domain.Dialog;
import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.DialogQuizDataModel;

import java.util.List;

public class QuizDialogsAdapter extends RecyclerView.Adapter<QuizDialogsAdapter.QuizDialogViewHolder> {

    private static final String TAG = QuizDialogsAdapter.class.getSimpleName();

    public interface OnItemClickListener {
        void onWordClicked(Dialog dialog);
    }

    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    private DialogQuizDataModel mDialogQuizDataModel;

    /**
     * The inflater is taken from this context, and the same context resolves the row colours in
     * onBindViewHolder.
     */
    public QuizDialogsAdapter(Context context, @NonNull DialogQuizDataModel dialogQuizDataModel) {
        this.mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialogQuizDataModel = dialogQuizDataModel;
    }

    @Override
    public QuizDialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mLayoutInflater.inflate(R.layout.row_quiz_dialog_list, parent, false);
        final QuizDialogViewHolder quizDialogViewHolder = new QuizDialogViewHolder(view);
        return quizDialogViewHolder;
    }

    @Override
    public void onBindViewHolder(QuizDialogViewHolder holder, final int position) {

        //for zebra color rows
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_bookshelf_up));
        }


        List<Dialog> dialogList = mDialogQuizDataModel.dialogList;
        List<Sentence> sentenceList = mDialogQuizDataModel.sentenceList;

        // Only called for positions below getItemCount, so the model and its dialogList are
        // non-null here.
        final Dialog dialog = dialogList.get(position);

        final int questionSentenceId = dialog.question;
        final int answerSentenceId = dialog.answer;


        // Each lookup scans the whole sentence list, so a bind costs two passes over it.
        final Sentence questionSentence = getSentence(sentenceList, questionSentenceId);
        final Sentence answerSentence = getSentence(sentenceList, answerSentenceId);

        // Flag 0 shows the icon and flags 1 and 2 hide it. Any other value leaves the visibility a
        // recycled row had from its previous binding.
        if (dialog.resultFlag == 0) {
            holder.mivResultFlag.setVisibility(View.VISIBLE);
        } else if (dialog.resultFlag == 1) {
            holder.mivResultFlag.setVisibility(View.INVISIBLE);
        } else if (dialog.resultFlag == 2) {
            holder.mivResultFlag.setVisibility(View.INVISIBLE);
        }
        // A question or answer id with no matching sentence clears that TextView's text.
        holder.tv_question.setText(questionSentence != null ? questionSentence.getDisplayEN() : null);
        holder.tv_answer.setText(answerSentence != null ? answerSentence.getDisplayEN() : null);


        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // Uses the position captured at bind time, but reads it from whatever
                            // model is current when the tap happens.
                            mOnItemClickListener.onWordClicked(mDialogQuizDataModel.dialogList.get(position));
                        }
                    }
                }
        );

        // The tag exposes the bound Dialog to code that only holds the row view.
        holder.itemView.setTag(dialog);

    }


    /**
     * Linear scan without a break, so with duplicate ids the last match wins. Returns null when no
     * sentence has the id, which makes the row show no text.
     */
    private Sentence getSentence(List<Sentence> sentenceList, int sentenId) {

        Sentence res = null;
        for (Sentence s : sentenceList) {

            if (s.getSentenceId() == sentenId) {
                res = s;
            }
        }
        return res;

    }


    @Override
    public int getItemCount() {
        // Returns 0 while no model or list is set, so no row is bound in that case.
        return mDialogQuizDataModel != null && mDialogQuizDataModel.dialogList != null ? mDialogQuizDataModel.dialogList.size() : 0;
    }


    /**
     * Replaces the model by reference and redraws every row, since no finer change notification is
     * sent.
     */
    public void setDialogQuizData(@NonNull DialogQuizDataModel dialogQuizDataModel) {
        mDialogQuizDataModel = dialogQuizDataModel;
        this.notifyDataSetChanged();
    }


    /**
     * ButterKnife fills the four fields from the row layout in the constructor, so they are usable
     * as soon as the holder exists.
     */
    static class QuizDialogViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.v_bg)
        View v_bg;

        @InjectView(R.id.tv_question)
        TextView tv_question;

        @InjectView(R.id.tv_answer)
        TextView tv_answer;

        @InjectView(R.id.miv_flag_result)
        ImageView mivResultFlag;

        public QuizDialogViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }


    }
}
