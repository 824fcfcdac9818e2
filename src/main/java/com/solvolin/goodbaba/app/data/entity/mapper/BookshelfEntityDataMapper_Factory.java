package com.solvolin.goodbaba.app.data.entity.mapper;

import dagger.internal.Factory;

/**
 * The mapper has no state, so one enum constant serves; each get() returns a new mapper.
 */
public enum BookshelfEntityDataMapper_Factory implements Factory<BookshelfEntityDataMapper> {
    INSTANCE;

    @Override
    public BookshelfEntityDataMapper get() {
        return new BookshelfEntityDataMapper();
    }

    public static Factory<BookshelfEntityDataMapper> create() {
        return INSTANCE;
    }
}
