/*
 * Binds the picture-book fragment's views once its layout is inflated. ButterKnife.inject reaches
 * inject, which looks up each view by id in source, stores it in the matching field, and gives
 * ll_retry and tv_content_translation debounced click listeners that forward the tapped view to
 * the fragment's onClick. ButterKnife.reset reaches reset, which clears the same five fields.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.view.component.HackyViewPager;

public class PictureBookFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PictureBookFragment target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.rl_progress, "field 'rl_progress'");
    target.rl_progress = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_retry, "field 'll_retry' and method 'onClick'");
    target.ll_retry = (LinearLayout) view;
    // The debouncing listener drops taps that come too close together, so a burst of taps reaches
    // onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tv_message = (TextView) finder.findRequiredView(source, R.id.tv_message, "field 'tv_message'");
    view = finder.findRequiredView(source, R.id.tv_content_translation, "field 'tv_content_translation' and method 'onClick'");
    target.tv_content_translation = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.vp_book_page = (HackyViewPager) finder.findRequiredView(source, R.id.vp_book_page, "field 'vp_book_page'");
  }

  /**
   * Clearing the fields lets the fragment's null checks tell that its view is gone after
   * onDestroyView.
   */
  public static void reset(PictureBookFragment target) {
    target.rl_progress = null;
    target.ll_retry = null;
    target.tv_message = null;
    target.tv_content_translation = null;
    target.vp_book_page = null;
  }
}
