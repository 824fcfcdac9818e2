/*
 * Binds RandomReviewFragment's views. The two count labels, the loading panel and the counts panel
 * are looked up as required views and cast to their types, and the start-review button gets a
 * click listener that calls btnOnClick. reset clears the four view fields.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

public class RandomReviewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RandomReviewFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_word_count, "field 'tv_word_count'");
    target.tv_word_count = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_dialog_count, "field 'tv_dialog_count'");
    target.tv_dialog_count = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'll_loading'");
    target.ll_loading = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_counts, "field 'll_counts'");
    target.ll_counts = (LinearLayout) view;
    // The button is needed only for its click handler, so it is not stored in any field.
    view = finder.findRequiredView(source, R.id.btn_start_review, "method 'btnOnClick'");
    // DebouncingOnClickListener filters rapid repeated clicks before doClick reaches btnOnClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.btnOnClick();
        }
      });
  }

  /**
   * The button has no field to clear; its listener goes away with the view.
   */
  public static void reset(RandomReviewFragment target) {
    target.tv_word_count = null;
    target.tv_dialog_count = null;
    target.ll_loading = null;
    target.ll_counts = null;
  }
}
