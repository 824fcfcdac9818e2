/*
 * A vertical spelling board with a title row holding the typed-input view and a hidden keyword,
 * placed above an on-screen keyboard. setKeyword must run before typing: it resets the buffer,
 * passes the answer to the keyboard and registers this view as the keyboard's listener. Key
 * presses append to sb_input and refresh the input view, whose clear action drops the last letter.
 * Enter hands the buffer to the submit listener, and showCorrectAnswer reveals the keyword and
 * colors the input.
 */
package com.solvolin.goodbaba.app.presentation.view.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.view.component.ClearableTextView;

public class WordSpellBoardView extends LinearLayout implements InputKeyboardView.OnAlphabetOnClickListener {
    private SubmitSpellAnswerListener submitSpellAnswerListener;
    private String keyword;
    private ClearableTextView tv_input;
    private TextView tv_keyword;
    private InputKeyboardView inputKeyboardView;
    /**
     * Letters typed for the current keyword, in order; emptied by setKeyword and shortened one
     * character per clear.
     */
    private StringBuilder sb_input = new StringBuilder();
    /**
     * Kept for the color lookups in showCorrectAnswer.
     */
    private Context context;

    public void setSubmitSpellAnswerListener(SubmitSpellAnswerListener submitSpellAnswerListener) {
        this.submitSpellAnswerListener = submitSpellAnswerListener;
    }

    public WordSpellBoardView(Context context) {
        this(context,null);
    }



    public WordSpellBoardView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WordSpellBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // The title layout is inflated without a parent and then added as the first child, so it
        // sits above the keyboard.
        RelativeLayout rl_title = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.spell_title,null);
        tv_input = (ClearableTextView) rl_title.findViewById(R.id.tv_input);
        addView(rl_title);
        tv_keyword = (TextView) rl_title.findViewById(R.id.tv_keyword);
        inputKeyboardView = new InputKeyboardView(getContext());
        addView(inputKeyboardView);
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
        // Clearing the buffer first means the input view shows an empty answer for the new word.
        sb_input.setLength(0);
        setInputTextView("");
        tv_keyword.setText(keyword);
        // The keyword is set but stays hidden until showCorrectAnswer makes it visible.
        tv_keyword.setVisibility(INVISIBLE);

        inputKeyboardView.setAnswer(keyword);

        // Until this runs, key presses on the keyboard reach no listener here.
        inputKeyboardView.setOnAlphabetOnClickListener(this);
    }

    private void setInputTextView(String str){
        tv_input.setInputTextView(str,keyword);
        // The clear listener is set again on every refresh; the length check makes clearing empty
        // input a no-op for both buffer and keyboard.
        tv_input.setOnTextClearListener(new ClearableTextView.OnTextClearListener() {
            @Override
            public void onTextClear(ClearableTextView v) {
                //删除
                if (sb_input.length() > 0) {
                    // The keyboard is told before the buffer shrinks, so the two stay in step
                    // letter for letter.
                    inputKeyboardView.deletedAlphabet();
                    sb_input.deleteCharAt(sb_input.length()-1);
                    tv_input.setInputTextView(sb_input.toString(),keyword);

                }
            }
        });
    }

    @Override
    public void OnAlphabetOnClick(char alphabet) {
        sb_input.append(alphabet);
        setInputTextView(sb_input.toString());
    }

    @Override
    public void OnEnterOnClick() {
        if(submitSpellAnswerListener!=null){
            submitSpellAnswerListener.onSubmitSpellAnswer(sb_input.toString());
        }
    }

    public void showCorrectAnswer() {
        tv_keyword.setVisibility(VISIBLE);
        // The comparison ignores case, so keyword "Apple" with input "apple" turns the text green.
        if (keyword.equalsIgnoreCase(this.sb_input.toString())) {
            tv_input.setTextColor(ContextCompat.getColor(context,R.color.green_complete));
        } else {
            tv_input.setTextColor(ContextCompat.getColor(context,R.color.red_error));
        }
    }

    public interface SubmitSpellAnswerListener{
        void onSubmitSpellAnswer(String answer);
    }

    private OnClickListener deletedOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (sb_input.length() > 0) {
                inputKeyboardView.deletedAlphabet();
                sb_input.deleteCharAt(sb_input.length()-1);
                setInputTextView(sb_input.toString());
            }
        }
    };
}
