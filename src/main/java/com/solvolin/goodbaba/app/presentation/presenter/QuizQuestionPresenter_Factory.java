package com.solvolin.goodbaba.app.presentation.presenter;

import dagger.internal.Factory;

/**
 * The presenter takes no dependencies, so one enum constant serves every request. Each get()
 * still returns a new presenter.
 */
public enum QuizQuestionPresenter_Factory implements Factory<QuizQuestionPresenter> {
    INSTANCE;

    @Override
    public QuizQuestionPresenter get() {
        return new QuizQuestionPresenter();
    }

    public static Factory<QuizQuestionPresenter> create() {
        return INSTANCE;
    }
}
