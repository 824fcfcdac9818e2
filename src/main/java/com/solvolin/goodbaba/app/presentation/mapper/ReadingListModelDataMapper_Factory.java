/*
 * Dagger factory kept as a single enum constant; create() returns that constant, and every get()
 * builds a new ReadingListModelDataMapper.
 */
package com.solvolin.goodbaba.app.presentation.mapper;

import dagger.internal.Factory;

public enum ReadingListModelDataMapper_Factory implements Factory<ReadingListModelDataMapper> {
    INSTANCE;

    @Override
    public ReadingListModelDataMapper get() {
        return new ReadingListModelDataMapper();
    }

    public static Factory<ReadingListModelDataMapper> create() {
        return INSTANCE;
    }

}
