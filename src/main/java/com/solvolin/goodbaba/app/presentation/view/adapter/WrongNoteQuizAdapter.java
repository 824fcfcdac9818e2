/*
 * Lists wrong quiz items in a RecyclerView, each a WordModel or a DialogModel, with rows
 * alternating between two background colors. setWordModelCollection replaces the data from a map
 * that holds word quizzes, dialog quizzes and the sentences the dialogs refer to, with words
 * placed first and dialogs after. Binding shows either the word or the dialog sub-layout of
 * row_quiz_wrong_list. Dialog rows look up their question and answer text by sentence id. Clicks
 * hand the item and its position to an optional OnItemClickListener.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.DialogModel;
import com.solvolin.goodbaba.app.presentation.model.SentenceModel;
import com.solvolin.goodbaba.app.presentation.model.WordModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class WrongNoteQuizAdapter extends RecyclerView.Adapter<WrongNoteQuizAdapter.WrongQuizViewHolder> {
    private static final String TAG = WrongNoteQuizAdapter.class.getSimpleName();
    /**
     * Mixed list of WordModel and DialogModel objects. An item of any other type leaves both
     * sub-layouts' visibility unchanged when bound.
     */
    private List<Object> quizList = new ArrayList<>();
    /**
     * Sentences that dialog quizzes refer to by id, searched on every dialog bind.
     */
    private List<SentenceModel> sentenceModelList = new ArrayList<>();

    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;

    public WrongNoteQuizAdapter(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public WrongQuizViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.row_quiz_wrong_list, parent, false);
        return new WrongQuizViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WrongQuizViewHolder holder, final int position) {
        // Even positions are white and odd ones use bg_bookshelf_up, e.g. positions 0, 2 and 4 are
        // white and 1 and 3 are shaded.
        if(position % 2 == 0) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_bookshelf_up));
        }
        final Object quiz = quizList.get(position);
        if (quiz instanceof WordModel) {
            WordModel word = (WordModel) quiz;
            // Both sub-layouts' visibility is set each time because holders are recycled between
            // word rows and dialog rows.
            holder.layout_dialog.setVisibility(View.GONE);
            holder.layout_word.setVisibility(View.VISIBLE);

            TextView tv_top_left = (TextView) holder.layout_word.findViewById(R.id.tv_top_left);
            TextView tv_bottom = (TextView) holder.layout_word.findViewById(R.id.tv_bottom);
            TextView tv_top_right = (TextView) holder.layout_word.findViewById(R.id.tv_top_right);

            // With no English word, the Chinese fields fill the row. Otherwise the English word
            // leads, and pron is wrapped in slashes, e.g. "kæt" becomes "/kæt/". The right-hand
            // text is cleared when pron is empty.
            if (word.enWord == null || word.enWord.isEmpty()) {
                tv_top_left.setText(word.cnWord);
                tv_bottom.setText(word.ciyu);
                tv_top_right.setText(word.pinyinyindiao);
            } else {
                tv_top_left.setText(word.enWord);
                tv_bottom.setText(word.cnWord);
                if(!TextUtils.isEmpty(word.pron)){
                    tv_top_right.setText("/" + word.pron + "/");
                } else {
                    tv_top_right.setText("");
                }
            }
        } else if (quiz instanceof DialogModel) {
            DialogModel dialog = (DialogModel) quiz;
            holder.layout_word.setVisibility(View.GONE);
            holder.layout_dialog.setVisibility(View.VISIBLE);
            // Question and answer are sentence ids. When no sentence matches, the text view is
            // cleared.
            SentenceModel questionSentence = getSentenceModel(sentenceModelList, dialog.question);
            SentenceModel answerSentence = getSentenceModel(sentenceModelList, dialog.answer);
            TextView tv_question = (TextView) holder.layout_dialog.findViewById(R.id.tv_question);
            TextView tv_answer = (TextView) holder.layout_dialog.findViewById(R.id.tv_answer);
            if (questionSentence != null) {
                tv_question.setText(questionSentence.displayEN);
            } else {
                tv_question.setText("");
            }
            if (answerSentence != null) {
                tv_answer.setText(answerSentence.displayEN);
            } else {
                tv_answer.setText("");
            }
        }

        // The listener gets the object and position captured at bind time. The listener field is
        // read at click time, so it may be set after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClicked(quiz, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return quizList != null ? quizList.size() : 0;
    }

    /**
     * Clears and refills both lists without notifying, so callers must call notifyDataSetChanged
     * afterwards for the view to update. The map must map wrong_word_quiz, wrong_dialog_quiz and
     * wrong_sentence_list to collections, because a missing key passes null to addAll, which
     * throws.
     */
    public void setWordModelCollection(Map<String,Object> map) {
        if (this.quizList == null) {
            this.quizList = new ArrayList<>();
        } else {
            this.quizList.clear();
        }
        this.quizList.addAll((Collection<? extends Object>) map.get("wrong_word_quiz"));
        this.quizList.addAll((Collection<? extends Object>) map.get("wrong_dialog_quiz"));
        this.sentenceModelList.clear();
        this.sentenceModelList.addAll((Collection<? extends SentenceModel>) map.get("wrong_sentence_list"));
    }

    /**
     * Linear scan with no early exit, so when ids repeat the last match wins. Returns null when no
     * sentence matches.
     */
    private SentenceModel getSentenceModel(List<SentenceModel> sentenceModelList, int sentenceId) {
        SentenceModel res = null;
        for (SentenceModel sentenceModel : sentenceModelList) {
            if (sentenceModel.sentenceId == sentenceId) {
                res = sentenceModel;
            }
        }
        return res;
    }
    /**
     * Unlike setWordModelCollection, this notifies the view itself, which then shows no rows.
     */
    public void clearData() {
        this.quizList.clear();
        this.sentenceModelList.clear();
        this.notifyDataSetChanged();
    }
    /**
     * Holds a row's two sub-layouts, bound by ButterKnife in the constructor.
     */
    static class WrongQuizViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.layout_word)
        View layout_word;
        @InjectView(R.id.layout_dialog)
        View layout_dialog;

        public WrongQuizViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Receives the clicked WordModel or DialogModel as a plain Object, together with its position.
     */
    public interface OnItemClickListener {
        void onItemClicked(Object object, int pos);
    }
}
