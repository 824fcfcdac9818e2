/*
 * Binds the views of BookDetailsActivity's layout to its fields and sends their clicks to
 * btnOnClick. inject looks up each view by id in source through the finder. It casts three of them
 * to ImageView for the activity's fields, and gives each of the five clickable ids a
 * DebouncingOnClickListener. reset clears only those three fields.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

public class BookDetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.solvolin.goodbaba.app.presentation.view.activity.BookDetailsActivity target, Object source) {
    View view;
    // The quoted text names the field or method that needed the view, so the error raised when the
    // id is missing from the layout says what was being bound.
    view = finder.findRequiredView(source, R.id.iv_btn_play, "field 'ivPlayButton'");
    target.ivPlayButton = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_sentence_follow, "field 'ivSentenceFollowButton' and method 'btnOnClick'");
    target.ivSentenceFollowButton = (ImageView) view;
    // Every listener calls the same btnOnClick, which tells the buttons apart by switching on the
    // view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btnOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_btn_play_mode, "field 'ivPlayModeButton' and method 'btnOnClick'");
    target.ivPlayModeButton = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btnOnClick(p0);
        }
      });
    // Back, category and more have no field in the activity, so only a click listener is attached
    // to them.
    view = finder.findRequiredView(source, R.id.iv_btn_back, "method 'btnOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btnOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_btn_category, "method 'btnOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btnOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_btn_more, "method 'btnOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btnOnClick(p0);
        }
      });
  }

  /**
   * Clears only the three field references; the click listeners that inject attached stay on the
   * views.
   */
  public static void reset(com.solvolin.goodbaba.app.presentation.view.activity.BookDetailsActivity target) {
    target.ivPlayButton = null;
    target.ivSentenceFollowButton = null;
    target.ivPlayModeButton = null;
  }
}
