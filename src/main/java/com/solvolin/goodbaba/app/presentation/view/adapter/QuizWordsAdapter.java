/*
 * Lists the words of a quiz, one row per WordModel, with text chosen by the current book's
 * subject, and reports taps to an OnItemClickListener. The constructor keeps the caller's
 * collection as the backing list, and setWordModelCollection refills that same list in place, so
 * the adapter and the caller share one list. Each bind also tags the row view with its WordModel,
 * and getWordModel gives position-checked access.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.CurrentBookInfo;
import com.solvolin.goodbaba.app.presentation.model.WordModel;

import java.util.Collection;
import java.util.List;

public class QuizWordsAdapter extends RecyclerView.Adapter<QuizWordsAdapter.QuizWordViewHolder> {


    /**
     * This is the caller's collection itself, cast to List, so the constructor's argument must be
     * a List that also supports clear and addAll.
     */
    private List<WordModel> mWordModelList;
    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    private static final String TAG = QuizWordsAdapter.class.getSimpleName();

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * A null collection is rejected with IllegalArgumentException before any field is set.
     */
    public QuizWordsAdapter(Context context,Collection<WordModel> QuizWordModelCollection){
        this.validateWordCollection(QuizWordModelCollection);
        this.mContext = context;
        this.mLayoutInflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // A Collection that is not a List fails here with ClassCastException.
        this.mWordModelList = (List<WordModel>) QuizWordModelCollection;
    }

    private void validateWordCollection(Collection<WordModel> wordModelCollection){
        if (wordModelCollection == null){
            throw new IllegalArgumentException("The list cannot be null");
        }
    }

    @Override
    public QuizWordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mLayoutInflater.inflate(R.layout.row_quiz_word_list, parent, false);
        final QuizWordViewHolder viewHolder = new QuizWordViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(QuizWordViewHolder holder, final int position) {
        final WordModel wordModel = this.mWordModelList.get(position);

        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.bg_bookshelf_up));
        }

        //设置汉字，拼音，和声调
        if (CurrentBookInfo.getInstance().getBookModel().getSubjectId().equals("CN")) {
            holder.tv_top_left.setText(wordModel.cnWord);
            holder.tv_top_right.setText(wordModel.pinyinyindiao);
            holder.tv_bottom.setText(wordModel.ciyu);
        } else if (CurrentBookInfo.getInstance().getBookModel().getSubjectId().equals("EN")) {
            //设置英文，音标和中文意思含义
            holder.tv_top_left.setText(wordModel.enWord);
            holder.tv_bottom.setText(wordModel.cnWord);
            // The pronunciation is wrapped in slashes, e.g. pron "kæt" is shown as "/kæt/". An
            // empty pron clears tv_top_right.
            if (!TextUtils.isEmpty(wordModel.pron)) {
                holder.tv_top_right.setText("/" + wordModel.pron + "/");
            } else {
                holder.tv_top_right.setText("");
            }
        }

        //resultFlag为0时显示结果标记，为1或2时隐藏
        if (wordModel.resultFlag == 0) {
            holder.mivResultFlag.setVisibility(View.VISIBLE);
        } else if (wordModel.resultFlag == 1) {
            holder.mivResultFlag.setVisibility(View.INVISIBLE);
        } else if (wordModel.resultFlag == 2) {
            holder.mivResultFlag.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onWordClicked(wordModel);
                }
            }
        });
        // The tag lets code that has only the row view read back its WordModel.
        holder.itemView.setTag(wordModel);
    }

    @Override
    public int getItemCount() {
        return (this.mWordModelList != null) ? this.mWordModelList.size() : 0;
    }

    /**
     * Validation runs first, so a null argument leaves the current rows untouched; then the shared
     * list is cleared and refilled and all rows are redrawn.
     */
    public void setWordModelCollection(Collection<WordModel> wordModelCollection){
        this.validateWordCollection(wordModelCollection);
        this.mWordModelList.clear();
        this.mWordModelList.addAll(wordModelCollection);

        this.notifyDataSetChanged();
    }

    public WordModel getWordModel(int position) {
        WordModel res = null;
        // Returns null for an empty list or an out-of-range position, e.g. with 3 words positions
        // 0 to 2 return a word, while 3 or -1 return null.
        if (mWordModelList != null && mWordModelList.size() > 0 && position >= 0 && position < mWordModelList.size()) {
            res = mWordModelList.get(position);
        }
        return res;
    }

    public interface OnItemClickListener {
        void onWordClicked(WordModel word);
    }



    /**
     * Holds one row's views; the injector assigns the fields, so they must stay non-private.
     */
    static class QuizWordViewHolder extends RecyclerView.ViewHolder {


        @InjectView(R.id.v_bg)
        View v_bg;
        @InjectView(R.id.tv_top_left)
        TextView tv_top_left;
        @InjectView(R.id.tv_bottom)
        TextView tv_bottom;
        @InjectView(R.id.tv_top_right)
        TextView tv_top_right;
        @InjectView(R.id.miv_flag_result)
        ImageView mivResultFlag;


        public QuizWordViewHolder(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);
        }
    }
}
