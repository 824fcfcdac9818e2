/*
 * Binds the four views of a recently read row to RecentlyReadViewHolder's fields by id, and reset
 * nulls those fields again. ButterKnife.inject in the holder's constructor leads here, and
 * findRequiredView fails when a view id is missing from the row layout.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

public class RecentlyReadAdapter$RecentlyReadViewHolder$$ViewInjector {
  /**
   * The quoted field name in each lookup appears in the error raised when that view is absent.
   */
  public static void inject(ButterKnife.Finder finder, RecentlyReadAdapter.RecentlyReadViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_bookcover, "field 'iv_bookcover'");
    target.iv_bookcover = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_cornermark, "field 'iv_cornermark'");
    target.iv_cornermark = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_bookname, "field 'tv_bookname'");
    target.tv_bookname = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_select_mark, "field 'iv_select_mark'");
    target.iv_select_mark = (ImageView) view;
  }

  public static void reset(RecentlyReadAdapter.RecentlyReadViewHolder target) {
    target.iv_bookcover = null;
    target.iv_cornermark = null;
    target.tv_bookname = null;
    target.iv_select_mark = null;
  }
}
