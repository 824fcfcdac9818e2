/*
 * Dagger Factory that builds RandomReviewDetailPresenter by taking one value from each provider
 * and passing both to the constructor. get() returns the instance straight from the constructor
 * with no members-injection step, and create is a static wrapper around the constructor.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.mapper.QuizModelDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RandomReviewDetailPresenter_Factory
    implements Factory<RandomReviewDetailPresenter> {
  private final Provider<UseCase> getWrongQuizUseCaseProvider;

  private final Provider<QuizModelDataMapper> quizModelDataMapperProvider;

  public RandomReviewDetailPresenter_Factory(
      Provider<UseCase> getWrongQuizUseCaseProvider,
      Provider<QuizModelDataMapper> quizModelDataMapperProvider) {
    // These null checks run only when assertions are enabled; otherwise a null provider fails on
    // the first get().
    assert getWrongQuizUseCaseProvider != null;
    this.getWrongQuizUseCaseProvider = getWrongQuizUseCaseProvider;
    assert quizModelDataMapperProvider != null;
    this.quizModelDataMapperProvider = quizModelDataMapperProvider;
  }

  @Override
  public RandomReviewDetailPresenter get() {
    // Each get() asks both providers again, so whether the use case or the mapper is shared
    // depends on how those providers are scoped.
    return new RandomReviewDetailPresenter(
        getWrongQuizUseCaseProvider.get(), quizModelDataMapperProvider.get());
  }

  public static Factory<RandomReviewDetailPresenter> create(
      Provider<UseCase> getWrongQuizUseCaseProvider,
      Provider<QuizModelDataMapper> quizModelDataMapperProvider) {
    return new RandomReviewDetailPresenter_Factory(
        getWrongQuizUseCaseProvider, quizModelDataMapperProvider);
  }
}
