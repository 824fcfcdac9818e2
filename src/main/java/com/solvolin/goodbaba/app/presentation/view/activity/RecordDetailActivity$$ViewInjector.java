/*
 * Binds the back button of RecordDetailActivity: inject finds iv_btn_back in source and sets a
 * click listener that calls the activity's onBackButtonClicked.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

public class RecordDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.solvolin.goodbaba.app.presentation.view.activity.RecordDetailActivity target, Object source) {
    View view;
    // The lookup is required, so a layout without iv_btn_back fails here.
    // DebouncingOnClickListener drops taps that repeat in quick succession.
    view = finder.findRequiredView(source, R.id.iv_btn_back, "method 'onBackButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackButtonClicked(
          );
        }
      });
  }

  public static void reset(com.solvolin.goodbaba.app.presentation.view.activity.RecordDetailActivity target) {
  }
}
