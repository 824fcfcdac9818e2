/*
 * Fills AboutActivity's view fields from the layout that finder finds in source, and sends clicks
 * on the back button to onBackButtonClicked; reset clears the same fields.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

public class AboutActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AboutActivity target, Object source) {
    View view;
    // The quoted text names the field, and for the back button also the method, that each id
    // serves.
    view = finder.findRequiredView(source, R.id.about_toolbar, "field 'rlToolbar'");
    target.rlToolbar = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_btn_back, "field 'ivBackBtn' and method 'onBackButtonClicked'");
    target.ivBackBtn = (ImageView) view;
    // DebouncingOnClickListener passes on one click and drops those that follow at once, so a
    // double tap runs onBackButtonClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onBackButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_app_version, "field 'tv_app_version'");
    target.tv_app_version = (TextView) view;
  }

  /**
   * Nulls the four fields inject set, so the activity keeps no views after reset.
   */
  public static void reset(AboutActivity target) {
    target.rlToolbar = null;
    target.tvTitle = null;
    target.ivBackBtn = null;
    target.tv_app_version = null;
  }
}
