/*
 * Binds QuizBankActivity to its layout. It looks up five required views by id and stores the play
 * and repeat-count views in the activity's fields. Clicks on the play, repeat-count and begin-quiz
 * views go to btnOnClick, and clicks on the back and title-right views go to onClick. reset undoes
 * only the field assignments.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

public class QuizBankActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.solvolin.goodbaba.app.presentation.view.activity.QuizBankActivity target, Object source) {
    View view;
    // findRequiredView puts the description string into its error when source has no view with
    // this id; the cast below expects the layout to declare an ImageView here.
    view = finder.findRequiredView(source, R.id.iv_btn_play, "field 'playButton' and method 'btnOnClick'");
    target.playButton = (ImageView) view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a rapid double
    // tap reaches btnOnClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btnOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_btn_repeat_count, "field 'repeatCountButton' and method 'btnOnClick'");
    target.repeatCountButton = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btnOnClick(p0);
        }
      });
    // This view and the two below get a click listener but no field, which is why reset leaves
    // them alone.
    view = finder.findRequiredView(source, R.id.tv_btn_begin_quiz, "method 'btnOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btnOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_btn_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_title_right, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the two stored fields are set to null; the click listeners stay attached to their views.
   */
  public static void reset(com.solvolin.goodbaba.app.presentation.view.activity.QuizBankActivity target) {
    target.playButton = null;
    target.repeatCountButton = null;
  }
}
