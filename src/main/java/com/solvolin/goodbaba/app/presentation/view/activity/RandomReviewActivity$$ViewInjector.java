/*
 * Wires RandomReviewActivity's back button to btnOnclick through a debounced click listener. It
 * binds no fields, so reset has nothing to clear.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

public class RandomReviewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RandomReviewActivity target, Object source) {
        View view;
    view = finder.findRequiredView(source, R.id.iv_btn_back, "method 'btnOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.btnOnclick(p0);
      }
    });
  }

  public static void reset(RandomReviewActivity target) {
  }
}
