/*
 * Finds the required tv_tagName view in the given source and stores it in the holder's field,
 * which the holder's constructor fills through ButterKnife; reset sets the field back to null.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

public class FilterPopupWindowAdapter$FilterPopupWindowViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, FilterPopupWindowAdapter.FilterPopupWindowViewHolder target, Object source) {
    View view;
    // The quoted field name is used in the error raised when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.tv_tagName, "field 'tv_tagName'");
    target.tv_tagName = (TextView) view;
  }

  public static void reset(FilterPopupWindowAdapter.FilterPopupWindowViewHolder target) {
    target.tv_tagName = null;
  }
}
