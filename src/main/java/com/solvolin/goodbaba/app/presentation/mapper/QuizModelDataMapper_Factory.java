/*
 * Supplies QuizModelDataMapper through one enum constant.
 */
package com.solvolin.goodbaba.app.presentation.mapper;

import dagger.internal.Factory;

public enum QuizModelDataMapper_Factory implements Factory<QuizModelDataMapper> {
    INSTANCE;

    @Override
    public QuizModelDataMapper get() {
        // Builds a new mapper on every call; nothing is cached here.
        return new QuizModelDataMapper();
    }

    public static Factory<QuizModelDataMapper> create() {
        return INSTANCE;
    }
}
