/*
 * Binds PurchasingActivity's three views by resource id; each must exist in the layout. reset
 * nulls them again.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;
import com.solvolin.goodbaba.app.presentation.view.widget.DeletedLineTextView;

public class PurchasingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, PurchasingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_production, "field 'tv_production'");
    target.tv_production = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_original_collection_price, "field 'tv_original_collection_price'");
    target.tv_original_collection_price = (DeletedLineTextView) view;
  }

  /**
   * Clears the three fields; no listeners were attached, so nothing else needs undoing.
   */
  public static void reset(PurchasingActivity target) {
    target.tv_username = null;
    target.tv_production = null;
    target.tv_original_collection_price = null;
  }
}
