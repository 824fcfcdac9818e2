/*
 * Binds a catalog row's view holder by id in source: title and subtitle text views, plus two
 * MaterialIconView icons for a download hint and a lock. reset sets all four fields back to null.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class BookCatalogAdapter$CatalogViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BookCatalogAdapter.CatalogViewHolder target, Object source) {
        View view;
        // Each lookup is required, so a row layout missing any of these ids fails at bind time
        // with the quoted field name in the message.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'tv_subtitle'");
        target.tv_subtitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.miv_download_hint, "field 'miv_download_hint'");
        target.miv_download_hint = (MaterialIconView) view;
        view = finder.findRequiredView(source, R.id.miv_locker, "field 'miv_locker'");
        target.miv_locker = (MaterialIconView) view;
    }

    /**
     * Clearing the references means a discarded holder no longer keeps its views reachable.
     */
    public static void reset(BookCatalogAdapter.CatalogViewHolder target) {
        target.tv_title = null;
        target.tv_subtitle = null;
        target.miv_download_hint = null;
        target.miv_locker = null;
    }
}
