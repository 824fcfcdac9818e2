/*
 * A five-column grid keyboard showing the letters of an answer word mixed with random lowercase
 * letters, followed by a final enter cell. setAnswer fills and shuffles alphabetList, resets the
 * selection state and refreshes the adapter. The adapter draws one cell per letter and puts the
 * enter cell last. Tapping a letter reports it to the listener and greys that cell by adding it to
 * selectedViewList; deletedAlphabet undoes the most recent tap. setAnswer must run before any
 * letter tap, because the click handler reads keyWord's length.
 */
package com.solvolin.goodbaba.app.presentation.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 字母选择键盘
 */
public class InputKeyboardView extends GridView {
    private List<String> alphabetList = new ArrayList<>();
    /**
     * Cells the user has tapped, in tap order. It stores views rather than positions, so the grey
     * state follows the view object the grid reuses.
     */
    private List<View> selectedViewList = new ArrayList<>();
    private OnAlphabetOnClickListener onAlphabetOnClickListener;
    private String keyWord;
    /**
     * Set when enter is tapped; while true the enter cell is drawn disabled, until setAnswer
     * clears it.
     */
    private boolean enterClicked;

    public InputKeyboardView(Context context) {
        super(context);
        init();
    }

    public InputKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InputKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setNumColumns(5);
        setHorizontalSpacing(DensityUtil.dip2px(getContext(), 20));
        setVerticalSpacing(DensityUtil.dip2px(getContext(), 20));
        // alphabetAdapter is a field initialiser, which has already run by the time the
        // constructor body calls init, so the adapter is not null here.
        setAdapter(alphabetAdapter);
    }

    public void setAnswer(String keyWord) {
        this.keyWord = keyWord;
        int keyWordLength = keyWord.length();
        alphabetList.clear();
        selectedViewList.clear();
        enterClicked = false;
        for (int i = 0; i < keyWordLength; i++) {
            alphabetList.add(String.valueOf(keyWord.charAt(i)));
        }
        // Pads the letters to 14, 19 or 24, so with the enter cell the grid holds 15, 20 or 25
        // cells, three to five full rows of five. For example, a 6-letter word gets 8 random
        // letters. Words longer than 24 get no padding.
        int randomCharLength = 0;
        if (keyWordLength <= 14) {
            randomCharLength = 14 - keyWordLength;
        } else if (keyWordLength > 14 && keyWordLength <= 19) {
            randomCharLength = 19 - keyWordLength;
        } else if (keyWordLength > 19 && keyWordLength <= 24) {
            randomCharLength = 24 - keyWordLength;
        }
        for (int i = 0; i < randomCharLength; i++) {
            // nextInt(26) + 97 spans the char codes of 'a' through 'z', so padding letters are
            // always lowercase.
            alphabetList.add(String.valueOf((char) (new Random().nextInt(26) + 97)));
        }
        // Shuffling mixes the answer letters in with the padding.
        Collections.shuffle(alphabetList);
        alphabetAdapter.notifyDataSetChanged();
    }

    public void setOnAlphabetOnClickListener(OnAlphabetOnClickListener alphabetOnClickListener) {
        this.onAlphabetOnClickListener = alphabetOnClickListener;
    }

    interface OnAlphabetOnClickListener {
        void OnAlphabetOnClick(char alphabet);

        void OnEnterOnClick();
    }

    public void deletedAlphabet() {
        // Removes only the most recently tapped cell; the refresh redraws backgrounds from
        // selectedViewList, so that cell turns back to normal. If nothing is selected, nothing
        // happens.
        if (!selectedViewList.isEmpty()) {
            selectedViewList.remove(selectedViewList.size() - 1);
            alphabetAdapter.notifyDataSetChanged();
        }
    }

    private BaseAdapter alphabetAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // The one extra position past the letters is the enter cell.
            return alphabetList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_alphabet, null);
            }
            TextView tv_alphabet = (TextView) convertView.findViewById(R.id.tv_alphabet);
            ImageView iv_enter = (ImageView) convertView.findViewById(R.id.iv_enter);

            if (position < alphabetList.size()) {
                iv_enter.setVisibility(GONE);
                tv_alphabet.setVisibility(VISIBLE);
                tv_alphabet.setText(alphabetList.get(position));

            } else {
                tv_alphabet.setVisibility(GONE);
                iv_enter.setVisibility(VISIBLE);
            }
            // The background is taken from membership in selectedViewList, so a redraw keeps
            // tapped cells grey.
            if (!selectedViewList.contains(convertView)) {
                convertView.setBackgroundResource(R.drawable.bg_item_alphabet);
            } else {
                convertView.setBackgroundResource(R.drawable.bg_grey_corners);
            }
            // Letter cells stay enabled. The enter cell is disabled once enterClicked is set.
            convertView.setEnabled(position < alphabetList.size() || !enterClicked);
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps on any cell do nothing.
                    if (onAlphabetOnClickListener != null) {
                        if (position < alphabetList.size()) {
                            // A cell counts once, and only while fewer cells than the answer's
                            // length are selected. For "cat", a fourth distinct tap is ignored.
                            if (!selectedViewList.contains(v) && selectedViewList.size() < keyWord.length()) {
                                onAlphabetOnClickListener.OnAlphabetOnClick(alphabetList.get(position).charAt(0));
                                v.setBackgroundResource(R.drawable.bg_grey_corners);
                                selectedViewList.add(v);
                            }
                        } else {
                            // Enter disables its own cell so it fires only once per answer, until
                            // setAnswer resets enterClicked.
                            v.setEnabled(false);
                            enterClicked = true;
                            onAlphabetOnClickListener.OnEnterOnClick();
                        }
                    }
                }
            });
            return convertView;
        }
    };
}
