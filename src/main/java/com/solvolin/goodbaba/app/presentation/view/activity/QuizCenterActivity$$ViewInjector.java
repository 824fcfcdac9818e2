/*
 * Binds QuizCenterActivity's view fields to views found by id in source and wires click listeners.
 * All three clickable views (title, back button and right title icon) route to the same
 * target.btnOnClick, which then dispatches on the view id. inject must run after the layout is
 * set, because findRequiredView fails for a missing id. reset clears only the three view fields.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.view.widget.RotateSwitchButton;

public class QuizCenterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QuizCenterActivity target, Object source) {
        View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title' and method 'btnOnClick'");
    target.tv_title = (TextView) view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run btnOnClick
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.btnOnClick(p0);
      }
    });
    target.quizCenterViewpager = (ViewPager) finder.findRequiredView(source, R.id.quiz_center_viewpager, "field 'quizCenterViewpager'");
    view = finder.findRequiredView(source, R.id.rotate, "field 'quizSwitch'");
    target.quizSwitch = (RotateSwitchButton) view;
    view = finder.findRequiredView(source, R.id.iv_btn_back, "method 'btnOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.btnOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_title_right, "method 'btnOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.btnOnClick(p0);
      }
    });
  }

  public static void reset(QuizCenterActivity target) {
    target.tv_title = null;
    target.quizCenterViewpager = null;
    target.quizSwitch = null;
  }
}
