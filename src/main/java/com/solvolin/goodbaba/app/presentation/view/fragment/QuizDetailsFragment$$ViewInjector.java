/*
 * Binds the quiz details screen's views onto a QuizDetailsFragment and later releases them. inject
 * looks up each view by its resource id through the ButterKnife finder, casts it to the field's
 * declared type and stores it on the target; reset sets the same five fields back to null.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.view.component.NonSwipeableViewPager;

public class QuizDetailsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.solvolin.goodbaba.app.presentation.view.fragment.QuizDetailsFragment target, Object source) {
    View view;
    // The field description passed to findRequiredView lets a missing id be reported by field
    // name; each lookup reuses the single local view variable.
    view = finder.findRequiredView(source, R.id.rl_progress, "field 'rl_progress'");
    target.rl_progress = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_retry, "field 'rl_retry'");
    target.rl_retry = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_retry, "field 'bt_retry'");
    target.bt_retry = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'");
    target.tv_no_data = (TextView) view;
    view = finder.findRequiredView(source, R.id.vp_question_page, "field 'vpQuestionPage'");
    target.vpQuestionPage = (NonSwipeableViewPager) view;
  }

  public static void reset(com.solvolin.goodbaba.app.presentation.view.fragment.QuizDetailsFragment target) {
    target.rl_progress = null;
    target.rl_retry = null;
    target.bt_retry = null;
    target.tv_no_data = null;
    target.vpQuestionPage = null;
  }
}
