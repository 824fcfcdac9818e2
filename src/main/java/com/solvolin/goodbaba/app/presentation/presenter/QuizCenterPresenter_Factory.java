/*
 * Dagger Factory that produces a new QuizCenterPresenter on each get, fed by a use-case provider
 * and a mapper provider.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.mapper.QuizTypeModelDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuizCenterPresenter_Factory implements Factory<QuizCenterPresenter> {
  private final Provider<UseCase> getQuizTypeListProvider;
  private final Provider<QuizTypeModelDataMapper> quizTypeModelDataMapperProvider;

  public QuizCenterPresenter_Factory(
      Provider<UseCase> getQuizTypeListProvider,
      Provider<QuizTypeModelDataMapper> quizTypeModelDataMapperProvider) {
    // These assert checks take effect only when assertions are enabled at runtime.
    assert getQuizTypeListProvider != null;
    this.getQuizTypeListProvider = getQuizTypeListProvider;
    assert quizTypeModelDataMapperProvider != null;
    this.quizTypeModelDataMapperProvider = quizTypeModelDataMapperProvider;
  }

  @Override
  public QuizCenterPresenter get() {
    // Both providers are queried on every call, so each presenter receives whatever instances
    // those providers return at that moment.
    return new QuizCenterPresenter(
        getQuizTypeListProvider.get(), quizTypeModelDataMapperProvider.get());
  }

  /**
   * Static creator that mirrors the constructor.
   */
  public static Factory<QuizCenterPresenter> create(
      Provider<UseCase> getQuizTypeListProvider,
      Provider<QuizTypeModelDataMapper> quizTypeModelDataMapperProvider) {
    return new QuizCenterPresenter_Factory(getQuizTypeListProvider, quizTypeModelDataMapperProvider);
  }
}
