/*
 * Binds QuizHomeActivity's views to its fields and attaches its click handlers, looking each view
 * up by id in the given source through the ButterKnife finder. inject needs the layout to exist in
 * source already. reset later nulls the four view fields, while the listeners stay on the views
 * themselves.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

public class QuizHomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.solvolin.goodbaba.app.presentation.view.activity.QuizHomeActivity target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes this description when the id is absent, so
    // every id below must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.quiz_viewpager, "field 'quiz_viewpager'");
    target.quiz_viewpager = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.quiz_tabs, "field 'quiz_tabs'");
    target.quiz_tabs = (android.support.design.widget.TabLayout) view;
    view = finder.findRequiredView(source, R.id.tv_btn_repeat_count, "field 'repeatCountButton' and method 'onRepeatCountButtonClicked'");
    target.repeatCountButton = (android.widget.TextView) view;
    // A DebouncingOnClickListener ignores a click arriving right after another, so a quick double
    // tap reaches the handler once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRepeatCountButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_btn_play, "field 'playButton' and method 'onPlayButtonClicked'");
    target.playButton = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPlayButtonClicked();
        }
      });
    // The back, note and begin-quiz views get only a click handler and no field, which is why
    // reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_btn_back, "method 'onBackButtonClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_btn_note, "method 'onNoteClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNoteClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_btn_begin_quiz, "method 'onBeginQuizButtonClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBeginQuizButtonClicked();
        }
      });
  }

  /**
   * Clears only the fields inject assigned; the views and their listeners are left as they are.
   */
  public static void reset(com.solvolin.goodbaba.app.presentation.view.activity.QuizHomeActivity target) {
    target.quiz_viewpager = null;
    target.quiz_tabs = null;
    target.repeatCountButton = null;
    target.playButton = null;
  }
}
