/*
 * Binds the RecyclerView, the progress and retry layouts and the retry button of a
 * QuizCenterFragment from the inflated view. The views are found by id and cast to each field's
 * type. reset nulls the same four fields, and QuizCenterFragment relies on that null when it
 * guards its show and hide calls against an unbound view.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

public class QuizCenterFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, QuizCenterFragment target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when an id is missing, so a layout
    // without any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.rv_quiz_types, "field 'rvQuizTypes'");
    target.rvQuizTypes = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rl_progress, "field 'rlProgress'");
    target.rlProgress = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_retry, "field 'rlRetry'");
    target.rlRetry = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_retry, "field 'btnRetry'");
    target.btnRetry = (Button) view;
  }

  public static void reset(QuizCenterFragment target) {
    target.rvQuizTypes = null;
    target.rlProgress = null;
    target.rlRetry = null;
    target.btnRetry = null;
  }
}
