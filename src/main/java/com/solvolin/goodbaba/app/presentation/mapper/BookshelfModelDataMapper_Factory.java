/*
 * Supplies BookshelfModelDataMapper through one shared enum constant.
 */
package com.solvolin.goodbaba.app.presentation.mapper;

import dagger.internal.Factory;

public enum BookshelfModelDataMapper_Factory implements Factory<BookshelfModelDataMapper> {
    INSTANCE;

    @Override
    public BookshelfModelDataMapper get() {
        return new BookshelfModelDataMapper();
    }

    public static Factory<BookshelfModelDataMapper> create() {
        // Every caller gets the same INSTANCE, but each get() still builds a new mapper.
        return INSTANCE;
    }
}
