/*
 * Binds CatalogDialogActivity's views from the source the finder searches: the catalog
 * RecyclerView goes into rvCatalog, and clicks on the outside area call outSideClick; reset clears
 * the stored view.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

public class CatalogDialogActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CatalogDialogActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_catalog, "field 'rvCatalog'");
    target.rvCatalog = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rl_out_side, "method 'outSideClick'");
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not run
    // outSideClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.outSideClick();
      }
    });
  }

  /**
   * Only the field is cleared; the click listener stays on its view.
   */
  public static void reset(CatalogDialogActivity target) {
    target.rvCatalog = null;
  }
}
