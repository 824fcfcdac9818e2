/*
 * Binds the views of QuizRangeFragment's layout to its fields and wires its start button, then
 * clears those fields again. inject looks up each view by id through the ButterKnife finder and
 * casts it to the field's type; findRequiredView fails, quoting the given description, when a view
 * is absent. reset nulls the same five fields, so the fragment keeps no references to views after
 * its view is torn down.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

import lib.homhomlib.design.SlidingLayout;

public class QuizRangeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.solvolin.goodbaba.app.presentation.view.fragment.QuizRangeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_quizList, "field 'rv_quizList'");
    target.rv_quizList = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'll_loading'");
    target.ll_loading = (LinearLayout) view;
    // The layout id tv_no_data fills the field tv_quiz_empty; the quoted description names the
    // field, not the id.
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_quiz_empty'");
    target.tv_quiz_empty = (TextView) view;
    view = finder.findRequiredView(source, R.id.slidingLayout, "field 'slidingLayout'");
    target.slidingLayout = (SlidingLayout) view;
    view = finder.findRequiredView(source, R.id.btn_start_test, "field 'btn_start_test' and method 'startTest'");
    target.btn_start_test = (Button) view;
    // The click goes through a debouncing listener, so taps in very quick succession trigger
    // startTest only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.startTest();
      }
    });
  }

  public static void reset(com.solvolin.goodbaba.app.presentation.view.fragment.QuizRangeFragment target) {
    target.rv_quizList = null;
    target.ll_loading = null;
    target.tv_quiz_empty = null;
    target.slidingLayout = null;
    target.btn_start_test = null;
  }
}
