/*
 * Binds PointTracksActivity's views by resource id and routes two taps to its handlers; reset
 * clears the bound fields. inject looks up each view with findRequiredView, casts it to the
 * field's type and assigns it. The title-right image is both stored and wired to pointRole, while
 * the back button is only wired to back.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.view.component.NumberAnimTextView;

public class PointTracksActivity$$ViewInjector {
  /**
   * target is final so the anonymous click listeners below can call its methods.
   */
  public static void inject(ButterKnife.Finder finder, final PointTracksActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'iv_title_right' and method 'pointRole'");
    target.iv_title_right = (ImageView) view;
    // Taps go through ButterKnife's debouncing listener, which drops rapid repeat clicks, and then
    // reach pointRole.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.pointRole();
        }
      });
    target.iv_icon = (ImageView) finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.lv_tracks = (ListView) finder.findRequiredView(source, R.id.lv_tracks, "field 'lv_tracks'");
    target.tv_point_total = (NumberAnimTextView) finder.findRequiredView(source, R.id.tv_point_total, "field 'tv_point_total'");
    // The back button has no field, only a listener, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_btn_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back();
        }
      });
  }

  /**
   * Nulls the five view fields; the click listeners stay attached to the views themselves.
   */
  public static void reset(PointTracksActivity target) {
    target.tv_title = null;
    target.iv_title_right = null;
    target.iv_icon = null;
    target.lv_tracks = null;
    target.tv_point_total = null;
  }
}
