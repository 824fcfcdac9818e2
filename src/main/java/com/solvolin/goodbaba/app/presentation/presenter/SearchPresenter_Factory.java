/*
 * Enum-singleton Dagger factory for SearchPresenter, which has no dependencies; each get() returns
 * a new presenter.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import dagger.internal.Factory;

public enum SearchPresenter_Factory implements Factory<SearchPresenter> {
    INSTANCE;

    @Override
    public SearchPresenter get() {
        return new SearchPresenter();
    }

    public static Factory<SearchPresenter> create() {
        return INSTANCE;
    }
}
