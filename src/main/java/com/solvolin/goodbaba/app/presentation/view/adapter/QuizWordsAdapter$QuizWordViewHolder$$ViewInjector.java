/*
 * Binds the background, three text views and the result flag image of a quiz word row to
 * QuizWordViewHolder fields, and reset clears them again.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

public class QuizWordsAdapter$QuizWordViewHolder$$ViewInjector {
    /**
     * Lookups run in a fixed order against source, and a missing id fails with an error naming the
     * field, so R.layout.row_quiz_word_list must keep all five ids.
     */
    public static void inject(ButterKnife.Finder finder, final QuizWordsAdapter.QuizWordViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.v_bg, "field 'v_bg'");
        target.v_bg = view;
        view = finder.findRequiredView(source, R.id.tv_top_left, "field 'tv_top_left'");
        target.tv_top_left = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_bottom, "field 'tv_bottom'");
        target.tv_bottom = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_top_right, "field 'tv_top_right'");
        target.tv_top_right = (TextView) view;
        view = finder.findRequiredView(source, R.id.miv_flag_result, "field 'mivResultFlag'");
        target.mivResultFlag = (ImageView) view;
    }

    public static void reset(QuizWordsAdapter.QuizWordViewHolder target) {
        target.v_bg = null;
        target.tv_top_left = null;
        target.tv_bottom = null;
        target.tv_top_right = null;
        target.mivResultFlag = null;
    }
}
