/*
 * Supplies QuizDialogsPresenter instances: get() reads a use case and a quiz mapper from the two
 * providers and passes them straight to the constructor. No members injector is kept, so the
 * presenter receives nothing after construction.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.mapper.QuizModelDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new QuizDialogsPresenter from the current provider values on every get().
 */
public final class QuizDialogsPresenter_Factory implements Factory<QuizDialogsPresenter> {
  private final Provider<UseCase> getQuizDialogsUseCaseProvider;
  private final Provider<QuizModelDataMapper> quizModelDataMapperProvider;

  public QuizDialogsPresenter_Factory(
      Provider<UseCase> getQuizDialogsUseCaseProvider,
      Provider<QuizModelDataMapper> quizModelDataMapperProvider) {
    // These null checks only run when assertions are enabled.
    assert getQuizDialogsUseCaseProvider != null;
    this.getQuizDialogsUseCaseProvider = getQuizDialogsUseCaseProvider;
    assert quizModelDataMapperProvider != null;
    this.quizModelDataMapperProvider = quizModelDataMapperProvider;
  }

  @Override
  public QuizDialogsPresenter get() {
    // Each call reads the providers again; whether they return shared or new objects is up to
    // them.
    return new QuizDialogsPresenter(getQuizDialogsUseCaseProvider.get(), quizModelDataMapperProvider.get());
  }

  public static Factory<QuizDialogsPresenter> create(
      Provider<UseCase> getQuizDialogsUseCaseProvider,
      Provider<QuizModelDataMapper> quizModelDataMapperProvider) {
    return new QuizDialogsPresenter_Factory(getQuizDialogsUseCaseProvider, quizModelDataMapperProvider);
  }
}
