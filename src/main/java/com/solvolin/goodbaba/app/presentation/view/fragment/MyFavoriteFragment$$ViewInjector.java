/*
 * Wires MyFavoriteFragment to its layout through ButterKnife. The recycler view, delete panel,
 * select-all text and empty text are found by id and stored in the fragment. The select-all,
 * cancel and delete views each get a listener that passes the clicked view to the fragment's
 * onClick. reset nulls the four stored views.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

/**  
 * ButterKnife: 处理View绑定
 */  
public class MyFavoriteFragment$$ViewInjector {
  /**
   * Each lookup is required, so the layout given as source must contain all six ids or binding
   * fails with the quoted description.
   */
  public static void inject(ButterKnife.Finder finder, final MyFavoriteFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_recently_read, "field 'rv_recently_read'");
    target.rv_recently_read = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.ll_delete_panel, "field 'll_delete_panel'");
    target.ll_delete_panel = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_all_select, "field 'tv_all_select' and method 'onClick'");
    target.tv_all_select = (TextView) view;
    // Debouncing means a quick double tap calls onClick once, so select-all does not flip twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tv_empty = (TextView) finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
    // Cancel and delete are bound for clicks only and are not stored on the fragment.
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }
  
  /**
   * Listeners already set on the views stay in place; only the fragment's references are dropped.
   */
  public static void reset(MyFavoriteFragment target) {
    target.rv_recently_read = null;
    target.ll_delete_panel = null;
    target.tv_all_select = null;
    target.tv_empty = null;
  }
}
