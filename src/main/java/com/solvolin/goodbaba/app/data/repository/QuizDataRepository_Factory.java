/*
 * Keeps a provider for the quiz store factory and one for the bookshelf mapper, and builds a
 * QuizDataRepository from both each time get() runs. Sharing between repositories is decided by
 * the providers, not here.
 */
package com.solvolin.goodbaba.app.data.repository;

import com.solvolin.goodbaba.app.data.entity.mapper.BookshelfEntityDataMapper;
import com.solvolin.goodbaba.app.data.repository.datasource.QuizDataStoreFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Returns a new QuizDataRepository on each get(), built from what both providers hand out at that moment.
 */
public final class QuizDataRepository_Factory implements Factory<QuizDataRepository> {
  private final Provider<QuizDataStoreFactory> quizDataStoreFactoryProvider;
  private final Provider<BookshelfEntityDataMapper> bookshelfEntityDataMapperProvider;

  public QuizDataRepository_Factory(Provider<QuizDataStoreFactory> quizDataStoreFactoryProvider, Provider<BookshelfEntityDataMapper> bookshelfEntityDataMapperProvider) {
    // The asserts are skipped when assertions are disabled, and a null provider is then only
    // noticed as NullPointerException inside get().
    assert quizDataStoreFactoryProvider != null;
    this.quizDataStoreFactoryProvider = quizDataStoreFactoryProvider;
    assert bookshelfEntityDataMapperProvider != null;
    this.bookshelfEntityDataMapperProvider = bookshelfEntityDataMapperProvider;
  }

  @Override
  public QuizDataRepository get() {
    // Arguments follow the constructor's order: store factory, then mapper. Each call asks both
    // providers again.
    return new QuizDataRepository(quizDataStoreFactoryProvider.get(), bookshelfEntityDataMapperProvider.get());
  }

  /**
   * Wraps the constructor; repeated calls give distinct factory objects.
   */
  public static Factory<QuizDataRepository> create(Provider<QuizDataStoreFactory> quizDataStoreFactoryProvider, Provider<BookshelfEntityDataMapper> bookshelfEntityDataMapperProvider) {
    return new QuizDataRepository_Factory(quizDataStoreFactoryProvider, bookshelfEntityDataMapperProvider);
  }
}
