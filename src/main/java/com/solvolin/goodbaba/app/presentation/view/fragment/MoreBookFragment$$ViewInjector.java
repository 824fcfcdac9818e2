/*
 * Binds MoreBookFragment to its inflated layout. inject looks up six views by id in source, casts
 * each to its field's type and stores it on the target, and wires the retry and filter views to
 * the fragment's onClick and OnClick methods. reset clears the same six fields so the fragment
 * stops holding views after they are torn down.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

public class MoreBookFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MoreBookFragment target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent; the text argument
    // names the field and method for that failure's message.
    view = finder.findRequiredView(source, R.id.rl_progress, "field 'rl_progress'");
    target.rl_progress = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_retry, "field 'll_retry' and method 'onClick'");
    target.ll_retry = (LinearLayout) view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on retry starts one
    // reload rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_no_data, "field 'rl_no_data'");
    target.rl_no_data = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rv_more_books, "field 'rv_more_books'");
    target.rv_more_books = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.ll_filter, "field 'll_filter' and method 'OnClick'");
    target.ll_filter = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_tagName, "field 'tv_tagName'");
    target.tv_tagName = (TextView) view;
  }

  public static void reset(MoreBookFragment target) {
    target.rl_progress = null;
    target.ll_retry = null;
    target.rl_no_data = null;
    target.rv_more_books = null;
    target.ll_filter = null;
    target.tv_tagName = null;
  }
}
