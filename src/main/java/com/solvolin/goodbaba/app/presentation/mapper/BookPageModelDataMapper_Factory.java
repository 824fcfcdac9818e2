/*
 * Supplies BookPageModelDataMapper through one enum constant; its constructor takes nothing, so no
 * dependencies are needed.
 */
package com.solvolin.goodbaba.app.presentation.mapper;

import dagger.internal.Factory;

public enum BookPageModelDataMapper_Factory implements Factory<BookPageModelDataMapper> {
    INSTANCE;

    @Override
    public BookPageModelDataMapper get() {
        // Each call returns a fresh mapper rather than a cached one.
        return new BookPageModelDataMapper();
    }

    public static Factory<BookPageModelDataMapper> create() {
        return INSTANCE;
    }
}
