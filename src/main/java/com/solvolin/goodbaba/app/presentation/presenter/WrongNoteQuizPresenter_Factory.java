/*
 * Dagger factory for WrongNoteQuizPresenter. It keeps providers for the named quiz use case and
 * the mapper, and each get() takes a value from both and passes them to the constructor. No
 * members injector is applied, so only constructor injection takes place.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.mapper.QuizModelDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WrongNoteQuizPresenter_Factory implements Factory<WrongNoteQuizPresenter> {
  private final Provider<UseCase> getWrongQuizUseCaseProvider;
  private final Provider<QuizModelDataMapper> quizModelDataMapperProvider;

  public WrongNoteQuizPresenter_Factory(
      Provider<UseCase> getWrongQuizUseCaseProvider,
      Provider<QuizModelDataMapper> quizModelDataMapperProvider) {  
    // These null checks run only when Java assertions are enabled.
    assert getWrongQuizUseCaseProvider != null;
    this.getWrongQuizUseCaseProvider = getWrongQuizUseCaseProvider;
    assert quizModelDataMapperProvider != null;
    this.quizModelDataMapperProvider = quizModelDataMapperProvider;
  }

  @Override
  public WrongNoteQuizPresenter get() {  
    // Both providers are asked on every call, so sharing depends on their scoping.
    return new WrongNoteQuizPresenter(getWrongQuizUseCaseProvider.get(), quizModelDataMapperProvider.get());
  }

  public static Factory<WrongNoteQuizPresenter> create(
      Provider<UseCase> getWrongQuizUseCaseProvider,
      Provider<QuizModelDataMapper> quizModelDataMapperProvider) {  
    return new WrongNoteQuizPresenter_Factory(getWrongQuizUseCaseProvider, quizModelDataMapperProvider);
  }
}
