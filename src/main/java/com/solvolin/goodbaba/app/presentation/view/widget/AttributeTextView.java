/*
 * Renders a sentence as bold words, each coloured by its score, where the scores come as a JSON
 * array parsed by fastjson into AttributeWord objects. setAttributeText compares the number of
 * words in the sentence with the number of scored entries. If they are close enough, it builds an
 * HTML string from the three private colour helpers and shows it through Html.fromHtml. Otherwise
 * it shows the plain sentence.
 */
package com.solvolin.goodbaba.app.presentation.view.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSONArray;
import com.solvolin.goodbaba.app.presentation.bean.AttributeWord;

import java.util.List;

/**
 * 展示句子内单词的得分情况
 */
public class AttributeTextView extends AppCompatTextView {

    public AttributeTextView(Context context) {
        super(context);
    }

    public AttributeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAttributeText(String str, String sentence) {
        List<AttributeWord> wordList = JSONArray.parseArray(str, AttributeWord.class);

        // If parsing gives a null list, no text is set and the view keeps whatever it showed
        // before.
        if (wordList != null) {
            // The scored list is used only when the space-split word count n satisfies size-3 < n
            // < size+7. For example, with 10 scored words, sentences of 8 to 16 words are
            // coloured, while 7 or 17 words fall back to plain text.
            if ((sentence.split(" ").length > wordList.size() - 3) && (sentence.split(" ").length < wordList.size() + 7)) {
                String content = "";
                for (AttributeWord word : wordList) {
                    // Scores of 60 or more are green, scores from 40 up to below 60 are grey, and
                    // anything lower is red.
                    if (word.getScore() >= 60) {
                        content += setGreen(word.getWord());
                    } else if (word.getScore() >= 40 && word.getScore() < 60) {
                        content += setBlack(word.getWord());
                    } else {
                        content += setRed(word.getWord());
                    }
                }
                this.setText(Html.fromHtml(content));
            } else {
                this.setText(sentence);
            }

        }

    }

    // 以下为设置前景色
    private String setRed(String word) {
        // Each helper puts a trailing space inside the bold span, so the concatenated words stay
        // separated.
        return "<font color='#f97779'>" + "<b>" + word + " " + "</b>" + "</font>";
    }

    private String setBlack(String word) {
        return "<font color='#999999'>" + "<b>" + word + " " + "</b>" + "</font>";
    }

    private String setGreen(String word) {
        return "<font color='#b1ec78'>" + "<b>" + word + " " + "</b>" + "</font>";
    }
}
