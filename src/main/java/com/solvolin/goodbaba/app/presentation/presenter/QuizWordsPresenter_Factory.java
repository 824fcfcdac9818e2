/*
 * Supplies QuizWordsPresenter instances by reading a use case and a quiz mapper from its providers
 * on each get() and passing both to the constructor; with no members injector, construction is the
 * presenter's only injection step.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.mapper.QuizModelDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new QuizWordsPresenter from the current provider values on every get().
 */
public final class QuizWordsPresenter_Factory implements Factory<QuizWordsPresenter> {
  private final Provider<UseCase> getQuizWordsUseCaseProvider;
  private final Provider<QuizModelDataMapper> quizModelDataMapperProvider;

  public QuizWordsPresenter_Factory(
      Provider<UseCase> getQuizWordsUseCaseProvider,
      Provider<QuizModelDataMapper> quizModelDataMapperProvider) {
    // Skipped unless assertions are enabled, so a null provider may only fail once get() calls it.
    assert getQuizWordsUseCaseProvider != null;
    this.getQuizWordsUseCaseProvider = getQuizWordsUseCaseProvider;
    assert quizModelDataMapperProvider != null;
    this.quizModelDataMapperProvider = quizModelDataMapperProvider;
  }

  @Override
  public QuizWordsPresenter get() {
    // The general UseCase type means the binding, not this factory, decides which use case
    // arrives.
    return new QuizWordsPresenter(getQuizWordsUseCaseProvider.get(), quizModelDataMapperProvider.get());
  }

  public static Factory<QuizWordsPresenter> create(
      Provider<UseCase> getQuizWordsUseCaseProvider,
      Provider<QuizModelDataMapper> quizModelDataMapperProvider) {
    return new QuizWordsPresenter_Factory(getQuizWordsUseCaseProvider, quizModelDataMapperProvider);
  }
}
