/*
 * Each get() asks its provider for a QuizTypeDataRepository and feeds it to
 * ApplicationModule.provideQuizTypeRepository(), yielding the QuizTypeRepository interface. No
 * value is kept between calls.
 */
package com.solvolin.goodbaba.app.presentation.internal.di.modules;

import com.solvolin.goodbaba.app.data.repository.QuizTypeDataRepository;
import com.solvolin.goodbaba.app.domain.repository.QuizTypeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a QuizTypeRepository by passing the resolved QuizTypeDataRepository to ApplicationModule.provideQuizTypeRepository, on every get().
 */
public final class ApplicationModule_ProvideQuizTypeRepositoryFactory implements Factory<QuizTypeRepository> {
  private final ApplicationModule module;

  /**
   * The data repository is resolved lazily: it is not requested until get() runs, so constructing
   * this factory never builds it.
   */
  private final Provider<QuizTypeDataRepository> quizTypeDataRepositoryProvider;

  public ApplicationModule_ProvideQuizTypeRepositoryFactory(ApplicationModule module, Provider<QuizTypeDataRepository> quizTypeDataRepositoryProvider) {
    assert module != null;
    this.module = module;
    assert quizTypeDataRepositoryProvider != null;
    this.quizTypeDataRepositoryProvider = quizTypeDataRepositoryProvider;
  }

  @Override
  public QuizTypeRepository get() {
    // Inside this expression the provider runs first and the module second. The module simply
    // returns what it receives, so a null reaching the check below came from the provider.
    QuizTypeRepository provided = module.provideQuizTypeRepository(quizTypeDataRepositoryProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<QuizTypeRepository> create(ApplicationModule module, Provider<QuizTypeDataRepository> quizTypeDataRepositoryProvider) {
    return new ApplicationModule_ProvideQuizTypeRepositoryFactory(module, quizTypeDataRepositoryProvider);
  }
}
