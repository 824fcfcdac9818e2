package com.solvolin.goodbaba.app.presentation.navigation;

import dagger.internal.Factory;

/**
 * The navigator has no dependencies, so one enum constant serves; each get() returns a new
 * Navigator.
 */
public enum Navigator_Factory implements Factory<Navigator> {
    INSTANCE;

    @Override
    public Navigator get() {
        return new Navigator();
    }

    public static Factory<Navigator> create() {
        return INSTANCE;
    }
}
