/*
 * Dagger factory held as a single enum constant; each get() call returns a newly constructed
 * BookModelDataMapper.
 */
package com.solvolin.goodbaba.app.presentation.mapper;

import dagger.internal.Factory;

public enum BookModelDataMapper_Factory implements Factory<BookModelDataMapper> {
    INSTANCE;

    @Override
    public BookModelDataMapper get() {
        return new BookModelDataMapper();
    }

    public static Factory<BookModelDataMapper> create() {
        return INSTANCE;
    }
}
