/*
 * Binds RandomReviewDetailActivity's three view fields to views looked up by ID in the given
 * source and wires the back button. inject must run before those fields are read, and reset sets
 * them back to null.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

public class RandomReviewDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RandomReviewDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_quiz_progress, "field 'tvQuizProgress'");
    target.tvQuizProgress = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_progress_clip, "field 'ivProgressClip'");
    target.ivProgressClip = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_error_count, "field 'tvErrorCount'");
    target.tvErrorCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_btn_back, "method 'onBackButtonClicked'");
    // The debouncing listener forwards a tap to onBackButtonClicked. The back button view itself
    // is not kept in any field.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackButtonClicked();
        }
      });
  }

  public static void reset(RandomReviewDetailActivity target) {
    target.tvQuizProgress = null;
    target.ivProgressClip = null;
    target.tvErrorCount = null;
  }
}
