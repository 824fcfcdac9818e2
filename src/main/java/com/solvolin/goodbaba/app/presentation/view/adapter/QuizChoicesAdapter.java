/*
 * Shows the answer choices of one question as tappable rows. The text of each row depends on the
 * question's source (0 or 2 for words, 1 for dialogs and sentences) and on its type. For
 * stroke-count questions (type 7), the wrong rows show shuffled stroke numbers near the real
 * count. A tap reports the choice and remembers its row. After showAnswerHint(true), every row is
 * redrawn to mark the right answer, a wrongly chosen row and the rest, and further taps are
 * ignored.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvolin.goodbaba.app.domain.Dialog;
import com.solvolin.goodbaba.app.domain.Sentence;
import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.model.QuestionModel;
import com.solvolin.goodbaba.app.presentation.model.WordModel;
import com.solvolin.goodbaba.app.presentation.utils.log.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuizChoicesAdapter extends RecyclerView.Adapter<QuizChoicesAdapter.ChoiceViewHolder> {

    private static final String TAG = QuizChoicesAdapter.class.getSimpleName();
    private OnItemClickListener onItemClickListener;
    /**
     * Only built for type 7 questions; for other types it stays null and is never read.
     */
    private ArrayList<String> randomBiHuaList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * The question's obstructions list, used by reference; its order fixes the row order.
     */
    private List<Object> choices;
    private int type;
    private int source;
    private QuestionModel questionModel;
    private boolean showAnswerHint;

    /**
     * Row of the last accepted tap, or -1 while nothing has been chosen.
     */
    private int chosenPos = -1;

    public interface OnItemClickListener {
        void onChoiceClicked(Object choice);
    }

    static class ChoiceViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_choice) TextView tv_choice;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public QuizChoicesAdapter(@NonNull Context context, @NonNull QuestionModel questionModel) {
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.choices = questionModel.obstructions;
        this.type = questionModel.type;
        this.source = questionModel.source;
        this.questionModel = questionModel;
        // This has to run after type is assigned, because it reads the type field and not the
        // model.
        hanzibihuaRandom(questionModel);
    }

    public void setOnChoiceItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Redraws every row so that the hint colors appear or clear; while it is true, taps are
     * ignored.
     */
    public void showAnswerHint(boolean b) {
        showAnswerHint = b;
        notifyDataSetChanged();
    }

    /**
     * 汉字笔画数量
     */
    private void hanzibihuaRandom(@NonNull QuestionModel questionModel){
        // Stroke values spread 3 either side of the real count, never go below 1 and reach at
        // least 6; the real count is then removed. A count of 5 gives 2 to 8 without 5, six
        // values. A count of 2 gives 1 to 6 without 2, five values.
        if(type == 7){
            randomBiHuaList = new ArrayList<>();
            // For type 7 the question must be a WordModel, or this cast throws.
            WordModel questionWordModel = (WordModel)questionModel.question;
            int start = 1;
            int beginNum = questionWordModel.bihuashu;
            if(beginNum > 3){
                start = beginNum-3;
            }
            int end = beginNum +3;
            if(end < 6){
                end = 6;
            }
            for(int i=start;i<=end;i++){
                randomBiHuaList.add(""+i);
            }
            // The String overload removes the value equal to the real count, not an index. For any
            // count of one or more, five or six values remain.
            randomBiHuaList.remove(""+beginNum);
            // The wrong rows get a fresh random order of stroke values each time an adapter is
            // built.
            Collections.shuffle(randomBiHuaList);
        }
    }

    @Override
    public ChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_quiz_question_choice, parent, false);
        return new ChoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChoiceViewHolder holder, final int position) {
        final Object data = this.choices.get(position);
        // Sources 0 and 2 expect WordModel choices and source 1 expects Dialog or Sentence
        // choices; any other source or class leaves the row's text unchanged.
        if(source == 0 || source == 2){
            if(data instanceof WordModel){
                WordModel entity = (WordModel)data;
                switch (type) {
                    case 1: //听音选词(听音)
                    case 3: //汉译英
                        holder.tv_choice.setText(entity.enWord);
                        break;
                    case 2: //英译汉
                        holder.tv_choice.setText(entity.cnWord);
                        break;
                    case 6:   //看拼法译词
                    case 8: //选词填空
                    case 9:
                        holder.tv_choice.setText(entity.cnWord);
                        break;
                    case 7:   //数笔画
                        // The row whose word equals the question word is the correct answer and
                        // shows its true stroke count.
                        if(entity.equals(questionModel.question)){
                            holder.tv_choice.setText(entity.bihuashu+"");
                        }else{
                            // A wrong choice takes the stroke value at its own row index.
                            if(position < randomBiHuaList.size()){
                                // The index includes the correct row's slot, so one list value
                                // goes unused; rows beyond the list keep their previous text.
                                holder.tv_choice.setText(randomBiHuaList.get(position));
                            }
                        }
                        break;
                }
            }
        }else if(source == 1){
            if(data instanceof Dialog){
                Dialog dialog = (Dialog)data;
                L.d(TAG,"选项对话:"+dialog.toString());
                switch (type) {
                    case 1: //听音选词(听音)
                    case 3: //汉译英
                    // For dialog choices, types 1, 3 and 5 show the English text of the dialog's
                    // answer sentence.
                    case 5:
                        holder.tv_choice.setText(dialog.sentenceAnswer.getDisplayEN());
                        break;
                    case 2: //英译汉
                        holder.tv_choice.setText(dialog.sentenceAnswer.getDisplayCN());
                        break;
                }
            }else if(data instanceof Sentence){
                Sentence sentence = (Sentence)data;
                L.d(TAG,"选项句子:"+sentence.toString() +"--type:"+type);
                switch (type) {
                    case 1: //听音选词(听音)
                    case 5:
                        holder.tv_choice.setText(sentence.getDisplayEN());
                        break;
                    case 2: //英译汉
                        holder.tv_choice.setText(sentence.getDisplayCN());
                        break;
                    case 3: //汉译英
                        holder.tv_choice.setText(sentence.getDisplayEN());
                        break;
                }
            }
        }
        L.d(TAG,"选项"+position+":"+holder.tv_choice.getText());
        // The listener is told before chosenPos is stored; the position is the one captured at
        // this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null && !showAnswerHint) {
                    onItemClickListener.onChoiceClicked(data);
                    chosenPos = position;
                }
            }
        });

        if (showAnswerHint) {
            // Both the chosen and the unchosen correct answer get the right-answer look. A wrong
            // chosen row gets the wrong look, and all other rows return to the normal style.
            // Correctness is decided by equals against the question object.
            if (data.equals(questionModel.question) && chosenPos == position) { //选择的正确选项
                holder.tv_choice.setBackgroundResource(R.drawable.layer_list_choice_right_bg);
                holder.tv_choice.setTextColor(ContextCompat.getColor(context, R.color.white_text_color));
            } else if (data.equals(questionModel.question)) { //正确选项
                holder.tv_choice.setBackgroundResource(R.drawable.layer_list_choice_right_bg);
                holder.tv_choice.setTextColor(ContextCompat.getColor(context, R.color.white_text_color));
            } else if (chosenPos == position) { //选择的错误选项
                holder.tv_choice.setBackgroundResource(R.drawable.layer_list_choice_wrong_bg);
                holder.tv_choice.setTextColor(ContextCompat.getColor(context, R.color.white_text_color));
            } else { //其他
                holder.tv_choice.setBackgroundResource(R.drawable.layer_list_choice_normal_bg);
                holder.tv_choice.setTextColor(ContextCompat.getColor(context, R.color.choice_text_color));
            }
            // Only on API levels below 23, the item paddings are reapplied from dimension
            // resources after the background change.
            if(Build.VERSION.SDK_INT < 23){
                holder.tv_choice.setPadding((int) context.getResources().getDimension(R.dimen.choice_item_paddingLeft),
                        (int) context.getResources().getDimension(R.dimen.choice_item_paddingTop),
                        (int) context.getResources().getDimension(R.dimen.choice_item_paddingRight),
                        (int) context.getResources().getDimension(R.dimen.choice_item_paddingBottom));
            }
        }

    }

    @Override
    public int getItemCount() {
        return choices != null ? choices.size() : 0;
    }
}
