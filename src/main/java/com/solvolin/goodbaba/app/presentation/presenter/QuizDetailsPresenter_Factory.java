/*
 * Produces QuizDetailsPresenter instances for dependency injection. Construction needs a use case
 * and a QuizModelDataMapper, both read from providers at each get(); the members injector then
 * sets any injected fields, so those fields cannot be relied on inside the presenter's
 * constructor.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.mapper.QuizModelDataMapper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new QuizDetailsPresenter on every get(), then runs member injection on it.
 */
public final class QuizDetailsPresenter_Factory implements Factory<QuizDetailsPresenter> {
  private final MembersInjector<QuizDetailsPresenter> membersInjector;
  private final Provider<UseCase> getQuizDetailsUseCaseProvider;
  private final Provider<QuizModelDataMapper> quizModelDataMapperProvider;

  public QuizDetailsPresenter_Factory(
      MembersInjector<QuizDetailsPresenter> membersInjector,
      Provider<UseCase> getQuizDetailsUseCaseProvider,
      Provider<QuizModelDataMapper> quizModelDataMapperProvider) {
    // Assertions are off unless enabled at launch, so these null checks may never run.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert getQuizDetailsUseCaseProvider != null;
    this.getQuizDetailsUseCaseProvider = getQuizDetailsUseCaseProvider;
    assert quizModelDataMapperProvider != null;
    this.quizModelDataMapperProvider = quizModelDataMapperProvider;
  }

  @Override
  public QuizDetailsPresenter get() {
    // The provider type is the general UseCase, so the binding decides which use case the
    // presenter receives.
    QuizDetailsPresenter instance =
        new QuizDetailsPresenter(getQuizDetailsUseCaseProvider.get(), quizModelDataMapperProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that wraps the constructor and returns the result as the Factory interface.
   */
  public static Factory<QuizDetailsPresenter> create(
      MembersInjector<QuizDetailsPresenter> membersInjector,
      Provider<UseCase> getQuizDetailsUseCaseProvider,
      Provider<QuizModelDataMapper> quizModelDataMapperProvider) {
    return new QuizDetailsPresenter_Factory(membersInjector, getQuizDetailsUseCaseProvider, quizModelDataMapperProvider);
  }
}
