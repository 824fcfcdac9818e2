/*
 * Enum singleton factory for the dependency graph; each get call builds a new stateless
 * UrlEntityDataMapper.
 */
package com.solvolin.goodbaba.app.data.entity.mapper;

import dagger.internal.Factory;

public enum UrlEntityDataMapper_Factory implements Factory<UrlEntityDataMapper> {
    INSTANCE;

    @Override
    public UrlEntityDataMapper get() {
        return new UrlEntityDataMapper();
    }

    public static Factory<UrlEntityDataMapper> create() {
        return INSTANCE;
    }
}
