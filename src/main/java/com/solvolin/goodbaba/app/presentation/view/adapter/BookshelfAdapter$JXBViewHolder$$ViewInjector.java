/*
 * Fills the seventeen view fields of the second bookshelf row holder kind and clears them again.
 * `inject` looks up each view by resource id through the ButterKnife finder and casts it to the
 * field's type. `reset` nulls the same fields. Several fields share names with the textbook holder
 * but are bound to different ids here.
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

public class BookshelfAdapter$JXBViewHolder$$ViewInjector {
  /**
   * Each lookup is required, so a layout that lacks any of these ids makes injection fail with the
   * quoted field name in the message. The first six lookups match the textbook holder, while the
   * action icons use their own `iv_jxb_*` ids.
   */
  public static void inject(ButterKnife.Finder finder, final BookshelfAdapter.JXBViewHolder target, Object source) {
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
    view = finder.findRequiredView(source, R.id.v_shadow, "field 'v_shadow'");
    target.v_shadow = view;
    // This panel of action icons exists only in this holder; binding shows it once the book's data
    // is present.
    view = finder.findRequiredView(source, R.id.ll_plane, "field 'll_plane'");
    target.ll_plane = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_book_publishing, "field 'tv_publishing'");
    target.tv_publishing = (TextView) view;
    // The field is still named `iv_test`, but it reads the `iv_jxb_test` id, so this layout needs
    // that id rather than `iv_test`.
    view = finder.findRequiredView(source, R.id.iv_jxb_test, "field 'iv_test'");
    target.iv_test = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_jxb_touch, "field 'iv_touch'");
    target.iv_touch = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_jxb_tap, "field 'iv_tap'");
    target.iv_tap = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_jxb_anim, "field 'iv_anim'");
    target.iv_anim = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_jxb_speak, "field 'iv_speak'");
    target.iv_speak = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_jxb_play, "field 'iv_play'");
    target.iv_play = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_download, "field 'll_download'");
    target.ll_download = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_download, "field 'iv_download'");
    target.iv_download = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pb_progressbar, "field 'pb_progressbar'");
    target.pb_progressbar = (ProgressBar) view;
  }

  /**
   * Nulls the same seventeen fields that `inject` assigns. The two methods must stay in step when
   * fields change.
   */
  public static void reset(BookshelfAdapter.JXBViewHolder target) {
    target.ivCover = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.tvBookStatus = null;
    target.rlBookStatus = null;
    target.v_shadow = null;
    target.ll_plane = null;
    target.tv_publishing = null;
    target.iv_test = null;
    target.iv_touch = null;
    target.iv_tap = null;
    target.iv_anim = null;
    target.iv_speak = null;
    target.iv_play = null;
    target.ll_download = null;
    target.iv_download = null;
    target.pb_progressbar = null;
  }
}
