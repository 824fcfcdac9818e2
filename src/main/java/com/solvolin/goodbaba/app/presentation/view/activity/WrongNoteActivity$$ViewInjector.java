/*
 * Binds WrongNoteActivity's views and clicks from a finder over a source: inject looks up the
 * pager and the random-quiz text, stores them on the target and attaches debounced click handlers,
 * while reset clears the stored fields.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

public class WrongNoteActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WrongNoteActivity target, Object source) {
    View view;
    // The description string names what needs the view and is used when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.quiz_viewpager, "field 'quiz_viewpager'");
    target.quiz_viewpager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.tv_btn_random_quiz, "field 'tv_btn_random_quiz' and method 'randomQuizOnClick'");
    target.tv_btn_random_quiz = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.randomQuizOnClick();
        }
      });
    // The back button is only clicked, never stored, so reset has no field of its own to clear.
    view = finder.findRequiredView(source, R.id.iv_btn_back, "method 'onBackButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onBackButtonClicked();
        }
      });
  }

  public static void reset(WrongNoteActivity target) {
    target.quiz_viewpager = null;
    target.tv_btn_random_quiz = null;
  }
}
