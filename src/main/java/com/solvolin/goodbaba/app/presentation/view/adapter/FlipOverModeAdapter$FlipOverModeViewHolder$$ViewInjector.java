/*
 * Finds the required tv_mode view in source and stores it as the holder's tvMode, where
 * onBindViewHolder sets the icon, color and text; reset sets that field back to null.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

public class FlipOverModeAdapter$FlipOverModeViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, FlipOverModeAdapter.FlipOverModeViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_mode, "field 'tvMode'");
    target.tvMode = (TextView) view;
  }

  public static void reset(FlipOverModeAdapter.FlipOverModeViewHolder target) {
    target.tvMode = null;
  }
}
