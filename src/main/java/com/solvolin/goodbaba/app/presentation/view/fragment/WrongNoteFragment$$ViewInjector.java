/*
 * Binds the views of the wrong-note fragment layout to the fragment's fields by resource id and
 * hooks the retry button to onButtonRetryClick. inject must run once the layout held by source
 * exists. reset nulls the same five fields when the view is torn down.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

import lib.homhomlib.design.SlidingLayout;

public class WrongNoteFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WrongNoteFragment target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and the text names the field
    // in that error. A layout without rv_quiz_elements therefore fails at bind time rather than
    // later with a null field.
    view = finder.findRequiredView(source, R.id.rv_quiz_elements, "field 'rvQuizElements'");
    target.rvQuizElements = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rl_progress, "field 'rlProgress'");
    target.rlProgress = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_retry, "field 'rlRetry'");
    target.rlRetry = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_wrong_note_empty, "field 'tv_wrong_note_empty'");
    target.tv_wrong_note_empty = (TextView) view;
    view = finder.findRequiredView(source, R.id.slidingLayout, "field 'slidingLayout'");
    target.slidingLayout = (SlidingLayout) view;
    view = finder.findRequiredView(source, R.id.btn_retry, "method 'onButtonRetryClick'");
    // The debouncing listener drops a second click that arrives while the first is still being
    // handled, so a double tap on retry starts one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onButtonRetryClick();
      }
    });
  }

  /**
   * Only the view fields are cleared; the retry click listener lives on the button itself and is
   * dropped along with the view.
   */
  public static void reset(WrongNoteFragment target) {
    target.rvQuizElements = null;
    target.rlProgress = null;
    target.rlRetry = null;
    target.tv_wrong_note_empty = null;
    target.slidingLayout = null;
  }
}
