/*
 * Binds PictureBookActivity's views for ButterKnife. inject looks up each required view in the
 * source through the Finder, casts it into the matching activity field, and routes clicks on the
 * four control icons and the back icon to the activity's single onClick. reset clears those fields
 * again. findRequiredView takes a description string, such as "field 'iv_download' and method
 * 'onClick'", which names what needed the view.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

/**
 * A class that performs view binding for
 * {@link com.solvolin.goodbaba.app.presentation.view.activity.PictureBookActivity}.
 */
public class PictureBookActivity$$ViewInjector {
  /**
   * Binds views for the specified target. The following fields will be set:
   *
   * <ul>
   *
   *   <li>{@link com.solvolin.goodbaba.app.presentation.view.activity.PictureBookActivity#rl_control_panel} </li>
   *
   *   <li>{@link com.solvolin.goodbaba.app.presentation.view.activity.PictureBookActivity#iv_download} </li>
   *
   *   <li>{@link com.solvolin.goodbaba.app.presentation.view.activity.PictureBookActivity#iv_flip_over} </li>
   *
   *   <li>{@link com.solvolin.goodbaba.app.presentation.view.activity.PictureBookActivity#iv_show_text} </li>
   *
   *   <li>{@link com.solvolin.goodbaba.app.presentation.view.activity.PictureBookActivity#iv_play} </li>
   *
   *   <li>{@link com.solvolin.goodbaba.app.presentation.view.activity.PictureBookActivity#tv_index} </li>
   *
   * </ul>
   */
  public static void inject(final ButterKnife.Finder finder, final PictureBookActivity target, Object source) {
    // One View variable is reused for every lookup. Each view is cast to its field's type right
    // after lookup, so a layout whose view has the wrong widget type fails with a
    // ClassCastException during inject.
    View view;
    view = finder.findRequiredView(source, R.id.rl_control_panel, "field 'rl_control_panel'");
    target.rl_control_panel = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_download, "field 'iv_download' and method 'onClick'");
    target.iv_download = (ImageView) view;
    // Each listener is ButterKnife's DebouncingOnClickListener. Every one forwards to the same
    // target.onClick, which tells the buttons apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_flip_over, "field 'iv_flip_over' and method 'onClick'");
    target.iv_flip_over = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_show_text, "field 'iv_show_text' and method 'onClick'");
    target.iv_show_text = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClick'");
    target.iv_play = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_index, "field 'tv_index'");
    target.tv_index = (TextView) view;
    // iv_back has no field on the activity. Only its click is bound, so reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /** Reset fields to their default values. */
  public static void reset(PictureBookActivity target) {
    // Only the field references are nulled. The click listeners set in inject stay attached to the
    // views.
    target.rl_control_panel = null;
    target.iv_download = null;
    target.iv_flip_over = null;
    target.iv_show_text = null;
    target.iv_play = null;
    target.tv_index = null;
  }
}
