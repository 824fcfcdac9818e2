/*
 * Binds the recently-read screen's views to fields of a RecentlyReadFragment and sends clicks on
 * three of those views to its single onClick method. inject looks up each id in the given source
 * through the ButterKnife Finder, which throws when a required view is missing, and casts the
 * result to the field's type. Each clickable view gets a DebouncingOnClickListener, which ignores
 * a second click that arrives before the first has been handled. reset clears the four view fields
 * again and leaves the listeners in place.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvolin.goodbaba.app.presentation.R;

public class RecentlyReadFragment$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final RecentlyReadFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_recently_read, "field 'rv_recently_read'");
        target.rv_recently_read = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.ll_delete_panel, "field 'll_delete_panel'");
        target.ll_delete_panel = (LinearLayout) view;
        // tv_all_select is both stored in a field and made clickable, so its description names
        // both bindings and appears in the error message if the id is absent.
        view = finder.findRequiredView(source, R.id.tv_all_select, "field 'tv_all_select' and method 'onClick'");
        target.tv_all_select = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // tv_empty is only stored in a field; it gets no click listener.
        target.tv_empty = (TextView) finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
        // btn_cancel and btn_delete get click bindings only, since the fragment keeps no field for
        // them.
        view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Only fields are cleared here; the listeners set in inject stay on their views.
     */
    public static void reset(RecentlyReadFragment target) {
        target.rv_recently_read = null;
        target.ll_delete_panel = null;
        target.tv_all_select = null;
        target.tv_empty = null;
    }
}
