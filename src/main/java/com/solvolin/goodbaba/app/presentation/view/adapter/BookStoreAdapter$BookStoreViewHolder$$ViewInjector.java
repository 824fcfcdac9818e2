/*
 * Binds the three view fields of BookStoreAdapter's row holder by resource id and clears them
 * again on reset.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

/* Generated class from Butter Knife. Do not modify! */
public class BookStoreAdapter$BookStoreViewHolder$$ViewInjector {
  /**
   * Each lookup is required, so a row layout missing any of these ids makes injection fail rather
   * than leave a null field; each found view is cast to its field's type.
   */
  public static void inject(ButterKnife.Finder finder, final com.solvolin.goodbaba.app.presentation.view.adapter.BookStoreAdapter.BookStoreViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tv_category'");
    target.tv_category = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_bookmark, "field 'iv_bookmark'");
    target.iv_bookmark = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rv_reading, "field 'rv_reading'");
    target.rv_reading = (RecyclerView) view;
  }

  /**
   * Sets all three fields to null so the holder no longer refers to its views.
   */
  public static void reset(com.solvolin.goodbaba.app.presentation.view.adapter.BookStoreAdapter.BookStoreViewHolder target) {
    target.tv_category = null;
    target.iv_bookmark = null;
    target.rv_reading = null;
  }
}
