/*
 * Fills the fifteen view fields of a textbook bookshelf row holder from an inflated row and clears
 * them again. `inject` looks up each view by resource id through the ButterKnife finder and casts
 * it to the field's declared type. `reset` nulls the same fields so the holder drops its
 * references to the row's views.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

public class BookshelfAdapter$BookOverViewHolder$$ViewInjector {
  /**
   * Every lookup is required: the finder fails if an id is absent from `source`, and the quoted
   * text names the field in that failure. A view found under the right id but of another class
   * fails at its cast, so the layout and the holder's field types must agree.
   */
  public static void inject(ButterKnife.Finder finder, final BookshelfAdapter.BookOverViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover'");
    target.ivCover = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_book_status, "field 'tvBookStatus'");
    target.tvBookStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_book_status, "field 'rlBookStatus'");
    target.rlBookStatus = (RelativeLayout) view;
    // This view is kept as a plain View, so no cast is done and any view class under this id is
    // accepted.
    view = finder.findRequiredView(source, R.id.v_shadow, "field 'v_shadow'");
    target.v_shadow = view;
    view = finder.findRequiredView(source, R.id.tv_book_publishing, "field 'tv_publishing'");
    target.tv_publishing = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_test, "field 'iv_test'");
    target.iv_test = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_review, "field 'iv_review'");
    target.iv_review = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_touch, "field 'iv_touch'");
    target.iv_touch = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_download, "field 'll_download'");
    target.ll_download = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_download, "field 'iv_download'");
    target.iv_download = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pb_progressbar, "field 'pb_progressbar'");
    target.pb_progressbar = (ProgressBar) view;
    // Despite its name, this field is typed as RelativeLayout, so the layout's element under this
    // id must be a RelativeLayout or a subclass of it.
    view = finder.findRequiredView(source, R.id.fl_book, "field 'fl_book'");
    target.fl_book = (RelativeLayout) view;
  }

  /**
   * Nulls exactly the fields that `inject` set, in the same order. A field added to `inject` must
   * also be added here, or the holder keeps a stale view.
   */
  public static void reset(BookshelfAdapter.BookOverViewHolder target) {
    target.ivCover = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.tvBookStatus = null;
    target.rlBookStatus = null;
    target.v_shadow = null;
    target.tv_publishing = null;
    target.tv_status = null;
    target.iv_test = null;
    target.iv_review = null;
    target.iv_touch = null;
    target.ll_download = null;
    target.iv_download = null;
    target.pb_progressbar = null;
    target.fl_book = null;
  }
}
