/*
 * Binds the page fragment's views and click handlers: inject finds each view by id in source,
 * casts it into the matching field of target and connects the retry button and page image to
 * target's handler methods, while reset nulls the same fields once the view hierarchy is gone.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

public class BookPageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.solvolin.goodbaba.app.presentation.view.fragment.BookPageFragment target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when an id is missing, so the
    // layout must contain all five ids.
    view = finder.findRequiredView(source, R.id.fl_page_container, "field 'fl_page_container'");
    target.fl_page_container = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.rl_progress, "field 'rlProgress'");
    target.rlProgress = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_retry, "field 'btRetry' and method 'onButtonRetryClick'");
    target.btRetry = (Button) view;
    // The debouncing listener ignores clicks until a runnable it posts after a click has run, so
    // back-to-back clicks reach onButtonRetryClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onButtonRetryClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_retry, "field 'rlRetry'");
    target.rlRetry = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_page_image, "field 'ivPageImage' and method 'onPageImageTouch'");
    target.ivPageImage = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onPageImageTouch();
        }
      });
  }

  public static void reset(com.solvolin.goodbaba.app.presentation.view.fragment.BookPageFragment target) {
    target.fl_page_container = null;
    target.rlProgress = null;
    target.btRetry = null;
    target.rlRetry = null;
    target.ivPageImage = null;
  }
}
