/*
 * Exposes QuizDataRepository as QuizRepository. Each get() pulls the data repository from its
 * provider and hands it to ApplicationModule.provideQuizRepository(), which returns it unchanged.
 */
package com.solvolin.goodbaba.app.presentation.internal.di.modules;

import com.solvolin.goodbaba.app.data.repository.QuizDataRepository;
import com.solvolin.goodbaba.app.domain.repository.QuizRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a QuizRepository by passing the resolved QuizDataRepository to ApplicationModule.provideQuizRepository, on every get().
 */
public final class ApplicationModule_ProvideQuizRepositoryFactory implements Factory<QuizRepository> {
  private final ApplicationModule module;

  private final Provider<QuizDataRepository> quizDataRepositoryProvider;

  /**
   * Both arguments are stored as given. A null slips past when assertions are disabled and fails
   * only at get(), as a NullPointerException from dereferencing the field.
   */
  public ApplicationModule_ProvideQuizRepositoryFactory(ApplicationModule module, Provider<QuizDataRepository> quizDataRepositoryProvider) {
    assert module != null;
    this.module = module;
    assert quizDataRepositoryProvider != null;
    this.quizDataRepositoryProvider = quizDataRepositoryProvider;
  }

  @Override
  public QuizRepository get() {
    // The result is not stored, so the number of distinct repositories depends entirely on what
    // quizDataRepositoryProvider returns across calls.
    QuizRepository provided = module.provideQuizRepository(quizDataRepositoryProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<QuizRepository> create(ApplicationModule module, Provider<QuizDataRepository> quizDataRepositoryProvider) {
    return new ApplicationModule_ProvideQuizRepositoryFactory(module, quizDataRepositoryProvider);
  }
}
