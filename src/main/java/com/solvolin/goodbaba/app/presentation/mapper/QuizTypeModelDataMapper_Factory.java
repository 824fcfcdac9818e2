/*
 * Supplies QuizTypeModelDataMapper, which has no fields, through one enum constant.
 */
package com.solvolin.goodbaba.app.presentation.mapper;

import dagger.internal.Factory;

public enum QuizTypeModelDataMapper_Factory implements Factory<QuizTypeModelDataMapper> {
    INSTANCE;

    @Override
    public QuizTypeModelDataMapper get() {
        // A new mapper is built on each call; the instances hold no state.
        return new QuizTypeModelDataMapper();
    }

    public static Factory<QuizTypeModelDataMapper> create() {
        return INSTANCE;
    }
}
