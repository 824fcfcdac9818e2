package com.solvolin.goodbaba.app.presentation;

import dagger.internal.Factory;

/**
 * Each get() returns a new UIThread; they all deliver on the main thread.
 */
public enum UIThread_Factory implements Factory<UIThread> {
    INSTANCE;

    @Override
    public UIThread get() {
        return new UIThread();
    }

    public static Factory<UIThread> create() {
        return INSTANCE;
    }
}
