/*
 * Binds the one keyword TextView of a SearchAdapter row holder and sets it to null in reset; a
 * layout without tv_keyword fails inside inject.
 */
package com.solvolin.goodbaba.app.presentation.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvolin.goodbaba.app.presentation.R;

public class SearchAdapter$SearchViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SearchAdapter.SearchViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_keyword, "field 'tv_keyword'");
        target.tv_keyword = (TextView) view;
    }

    public static void reset(SearchAdapter.SearchViewHolder target) {
        target.tv_keyword = null;
    }
}
