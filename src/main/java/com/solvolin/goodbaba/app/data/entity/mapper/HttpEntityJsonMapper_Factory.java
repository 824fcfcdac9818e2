/*
 * Enum singleton factory for the dependency graph; each get call constructs a fresh
 * HttpEntityJsonMapper rather than reusing one.
 */
package com.solvolin.goodbaba.app.data.entity.mapper;

import dagger.internal.Factory;

public enum HttpEntityJsonMapper_Factory implements Factory<HttpEntityJsonMapper> {
    INSTANCE;

    @Override
    public HttpEntityJsonMapper get() {
        return new HttpEntityJsonMapper();
    }

    public static Factory<HttpEntityJsonMapper> create() {
        return INSTANCE;
    }
}
