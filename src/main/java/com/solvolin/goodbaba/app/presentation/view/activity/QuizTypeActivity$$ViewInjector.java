/*
 * Binds QuizTypeActivity's tab bar and view pager to views found by id in source. It wires the
 * back button to onBackButtonClicked through ButterKnife's debouncing listener, which drops rapid
 * repeat taps. reset clears the two view fields.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

public class QuizTypeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QuizTypeActivity target, Object source) {
    View view;
    // findRequiredView throws an error naming the field if the id is missing from the layout, so a
    // broken layout fails here rather than leaving a null.
    view = finder.findRequiredView(source, R.id.quiz_type_tabs, "field 'quizTypeTabs'");
    target.quizTypeTabs = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.quiz_type_viewpager, "field 'quizTypeViewpager'");
    target.quizTypeViewpager = (ViewPager) view;
    // The back button is not kept in a field; only its click listener holds a reference to target.
    view = finder.findRequiredView(source, R.id.back_button, "method 'onBackButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBackButtonClicked();
      }
    });
  }

  /**
   * Only the two fields are cleared; the listener set on the back button stays on that view.
   */
  public static void reset(QuizTypeActivity target) {
    target.quizTypeTabs = null;
    target.quizTypeViewpager = null;
  }
}
