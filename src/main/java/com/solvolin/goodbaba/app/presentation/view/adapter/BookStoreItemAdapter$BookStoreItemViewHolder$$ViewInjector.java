/*
 * Binds the cover, corner mark and name fields of BookStoreItemAdapter's book holder by resource
 * id and clears them again on reset.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

/* Generated class from Butter Knife. Do not modify! */
public class BookStoreItemAdapter$BookStoreItemViewHolder$$ViewInjector {
  /**
   * Each lookup is required, so a book row layout missing any of these ids makes injection fail
   * rather than leave a null field; each found view is cast to its field's type.
   */
  public static void inject(ButterKnife.Finder finder, final com.solvolin.goodbaba.app.presentation.view.adapter.BookStoreItemAdapter.BookStoreItemViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_bookcover, "field 'iv_bookcover'");
    target.iv_bookcover = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_cornermark, "field 'iv_cornermark'");
    target.iv_cornermark = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_bookname, "field 'tv_bookname'");
    target.tv_bookname = (TextView) view;
  }

  /**
   * Sets all three fields to null so the holder no longer refers to its views.
   */
  public static void reset(com.solvolin.goodbaba.app.presentation.view.adapter.BookStoreItemAdapter.BookStoreItemViewHolder target) {
    target.iv_bookcover = null;
    target.iv_cornermark = null;
    target.tv_bookname = null;
  }
}
