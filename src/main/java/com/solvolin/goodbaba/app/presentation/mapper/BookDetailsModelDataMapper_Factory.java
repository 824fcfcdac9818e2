/*
 * Supplies BookDetailsModelDataMapper through one shared enum constant.
 */
package com.solvolin.goodbaba.app.presentation.mapper;

import dagger.internal.Factory;

public enum BookDetailsModelDataMapper_Factory implements Factory<BookDetailsModelDataMapper> {
    INSTANCE;

    @Override
    public BookDetailsModelDataMapper get() {
        // Builds a new mapper on each call, with no arguments to supply.
        return new BookDetailsModelDataMapper();
    }

    public static Factory<BookDetailsModelDataMapper> create() {
        return INSTANCE;
    }
}
