/*
 * Copies the views of an inflated BookDetailsFragment layout into the fragment's fields and wires
 * the retry button; reset can null those fields again. inject looks each id up through the
 * ButterKnife finder in source, casts the view to the field's type and assigns it on target. reset
 * clears the same five fields, so a binding added to one method has to be added to the other as
 * well.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

public class BookDetailsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BookDetailsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_book_page, "field 'vp_book_page'");
    target.vp_book_page = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.rl_progress, "field 'rl_progress'");
    target.rl_progress = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_retry, "field 'rl_retry'");
    target.rl_retry = (RelativeLayout) view;
    // The description names both the field and the click method, so the failure message for a
    // missing btn_retry covers both bindings.
    view = finder.findRequiredView(source, R.id.btn_retry, "field 'bt_retry' and method 'onButtonRetryClick'");
    target.bt_retry = (Button) view;
    // ButterKnife's debouncing listener ignores repeated taps that arrive before the previous tap
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onButtonRetryClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_content_translation, "field 'tv_content_translation'");
    target.tv_content_translation = (TextView) view;
  }

  public static void reset(BookDetailsFragment target) {
    target.vp_book_page = null;
    target.rl_progress = null;
    target.rl_retry = null;
    target.bt_retry = null;
    target.tv_content_translation = null;
  }
}
