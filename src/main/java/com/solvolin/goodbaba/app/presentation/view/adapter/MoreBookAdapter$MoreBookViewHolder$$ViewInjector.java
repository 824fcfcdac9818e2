/*
 * Binds and unbinds the nine view fields of a MoreBookAdapter row holder. inject looks up each
 * view by its resource ID in the given source through ButterKnife's Finder, casts it to the
 * field's type and stores it on the holder. reset sets every one of those fields back to null, so
 * the holder stops referencing the row's views.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

public class MoreBookAdapter$MoreBookViewHolder$$ViewInjector {
  /**
   * findRequiredView fails when an ID is absent from the source, and the quoted field name goes
   * into that failure's message. tv_bookname and tv_bookName are distinct fields with distinct IDs
   * that differ only in letter case.
   */
  public static void inject(ButterKnife.Finder finder, final MoreBookAdapter.MoreBookViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_bookcover, "field 'iv_bookcover'");
    target.iv_bookcover = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_bookname, "field 'tv_bookname'");
    target.tv_bookname = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_cornermark, "field 'iv_cornermark'");
    target.iv_cornermark = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_bookName, "field 'tv_bookName'");
    target.tv_bookName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_isFree, "field 'tv_isFree'");
    target.tv_isFree = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tags, "field 'tv_tags'");
    target.tv_tags = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tv_description'");
    target.tv_description = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_reading_count, "field 'tv_reading_count'");
    target.tv_reading_count = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_collect, "field 'tv_collect'");
    target.tv_collect = (TextView) view;
  }

  public static void reset(MoreBookAdapter.MoreBookViewHolder target) {
    target.iv_bookcover = null;
    target.tv_bookname = null;
    target.iv_cornermark = null;
    target.tv_bookName = null;
    target.tv_isFree = null;
    target.tv_tags = null;
    target.tv_description = null;
    target.tv_reading_count = null;
    target.tv_collect = null;
  }
}
