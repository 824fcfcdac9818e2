/*
 * Binds the quiz-type row holder's one text view by id, and reset clears it; a layout without
 * tv_quiz_type fails at bind time.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

public class QuizTypeAdapter$QuizTypeViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final QuizTypeAdapter.QuizTypeViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_quiz_type, "field 'tvQuizType'");
        target.tvQuizType = (TextView) view;
    }

    public static void reset(QuizTypeAdapter.QuizTypeViewHolder target) {
        target.tvQuizType = null;
    }
}
