/*
 * Binds the single mode label of a PlayModeAdapter row. inject finds the required tv_mode view in
 * the source and stores it in tvMode, and reset sets tvMode back to null.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

public class PlayModeAdapter$PlayModeViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PlayModeAdapter.PlayModeViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_mode, "field 'tvMode'");
    target.tvMode = (TextView) view;
  }

  public static void reset(PlayModeAdapter.PlayModeViewHolder target) {
    target.tvMode = null;
  }
}
