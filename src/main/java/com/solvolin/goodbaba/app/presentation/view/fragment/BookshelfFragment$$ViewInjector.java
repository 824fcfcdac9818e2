/*
 * Binds the views of the inflated bookshelf layout to a BookshelfFragment, wires two click
 * handlers, and later clears those bindings. inject looks up each id through the finder against
 * source, casts the view to the field's type and assigns it, while the retry button and the reload
 * row get debounced listeners that call back into the fragment. reset nulls the same nine view
 * fields so the fragment stops holding its views; the listeners stay on the views.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.view.widget.SelectorView;

public class BookshelfFragment$$ViewInjector {
  /**
   * Each message string names the field or method that depends on that id, so a lookup for a
   * layout lacking the id can say what needed it.
   */
  public static void inject(ButterKnife.Finder finder, final BookshelfFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.rv_books, "field 'rvBooks'");
    target.rvBooks = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rl_progress, "field 'rlProgress'");
    target.rlProgress = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_retry, "field 'rlRetry'");
    target.rlRetry = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onButtonRetryClick'");
    target.btnRetry = (Button) view;
    // The debouncing listener keeps a burst of quick taps from calling onButtonRetryClick
    // repeatedly.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onButtonRetryClick();
        }
      });
    target.rl_no_data = (RelativeLayout) finder.findRequiredView(source, R.id.rl_no_data, "field 'rl_no_data'");
    view = finder.findRequiredView(source, R.id.ll_drop_selector, "field 'll_drop_selector'");
    target.ll_drop_selector = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sv_subject, "field 'sv_subject'");
    target.sv_subject = (SelectorView) view;
    view = finder.findRequiredView(source, R.id.sv_grade_publishing, "field 'sv_grade_publishing'");
    target.sv_grade_publishing = (SelectorView) view;
    // ll_reload is looked up only to attach its click handler; no field holds it, which is why
    // reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll_reload, "method 'onButtonReloadBookListRemote'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onButtonReloadBookListRemote();
        }
      });
  }

  public static void reset(BookshelfFragment target) {
    target.mSwipeRefreshLayout = null;
    target.rvBooks = null;
    target.rlProgress = null;
    target.rlRetry = null;
    target.btnRetry = null;
    target.rl_no_data = null;
    target.ll_drop_selector = null;
    target.sv_subject = null;
    target.sv_grade_publishing = null;
  }
}
