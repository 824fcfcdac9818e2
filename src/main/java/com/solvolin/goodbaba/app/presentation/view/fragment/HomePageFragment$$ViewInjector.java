/*
 * Binds HomePageFragment's layout to the fragment when ButterKnife.inject is called. inject looks
 * up each view by id in the source, stores the scroll view in sv_home, and sends clicks on five
 * image views to the fragment's single onclick method, which tells them apart by view id. reset
 * clears the stored scroll view when the view is torn down.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.view.View;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

public class HomePageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.solvolin.goodbaba.app.presentation.view.fragment.HomePageFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout, and the description string names
    // the field or method in that failure.
    view = finder.findRequiredView(source, R.id.sv_home, "field 'sv_home'");
    target.sv_home = (ScrollView) view;
    // Each click is wrapped in a DebouncingOnClickListener, which ignores a click that comes too
    // soon after another, so one tap cannot open two screens.
    view = finder.findRequiredView(source, R.id.iv_textbook, "method 'onclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_bookstore, "method 'onclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_classroom, "method 'onclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_exercise, "method 'onclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_more, "method 'onclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
  }

  /**
   * Only sv_home is cleared here, because the five clickable views were never kept in fields.
   */
  public static void reset(com.solvolin.goodbaba.app.presentation.view.fragment.HomePageFragment target) {
    target.sv_home = null;
  }
}
