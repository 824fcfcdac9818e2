/*
 * Binds the search screen's layout views to SearchFragment's package-visible fields and wires two
 * click handlers. inject looks up each id in the given source through the finder, casts the view
 * to the field's type and stores it. The cancel text and the filter row also get click listeners
 * that forward to the fragment's onClick and onClickFilter. reset clears the same eleven fields,
 * so the fragment holds no views after its view is gone.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

import lib.homhomlib.design.SlidingLayout;

public class SearchFragment$$ViewInjector {
  /**
   * findRequiredView fails with the quoted description when an id is absent from the source, so
   * every one of these ids must exist in the inflated layout; a view of a different type fails at
   * the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.solvolin.goodbaba.app.presentation.view.fragment.SearchFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rl_search'");
    target.rl_search = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = (TextView) view;
    // The anonymous listener captures target, so taps reach this fragment for as long as the view
    // lives; the debouncing base class drops repeat taps that come too quickly, so onClick runs
    // once per burst.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rv_hot_search, "field 'rv_hot_search'");
    target.rv_hot_search = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rv_search_result, "field 'rv_search_result'");
    target.rv_search_result = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.ll_keyword, "field 'll_keyword'");
    target.ll_keyword = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_search_result, "field 'll_search_result'");
    target.ll_search_result = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sl_search_result, "field 'sl_search_result'");
    target.sl_search_result = (SlidingLayout) view;
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
    target.tv_empty = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tagName, "field 'tv_tagName'");
    target.tv_tagName = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_filter, "field 'll_filter' and method 'onClickFilter'");
    target.ll_filter = (LinearLayout) view;
    // Same pattern as the cancel view: the field is assigned first, then the listener forwards
    // taps to onClickFilter.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickFilter();
        }
      });
  }

  /**
   * Only the fields are nulled here; the listeners stay attached to the old views, which the
   * fragment no longer references.
   */
  public static void reset(com.solvolin.goodbaba.app.presentation.view.fragment.SearchFragment target) {
    target.rl_search = null;
    target.et_search = null;
    target.tv_cancel = null;
    target.rv_hot_search = null;
    target.rv_search_result = null;
    target.ll_keyword = null;
    target.ll_search_result = null;
    target.sl_search_result = null;
    target.tv_empty = null;
    target.tv_tagName = null;
    target.ll_filter = null;
  }
}
