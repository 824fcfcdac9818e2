/*
 * Passes the values of two stored providers, the quiz-type store factory and the bookshelf mapper,
 * into QuizTypeDataRepository's constructor on each get(). Whether repositories share those
 * objects is up to the providers.
 */
package com.solvolin.goodbaba.app.data.repository;

import com.solvolin.goodbaba.app.data.entity.mapper.BookshelfEntityDataMapper;
import com.solvolin.goodbaba.app.data.repository.datasource.QuizTypeDataStoreFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Returns a new QuizTypeDataRepository on each get(), built from what both providers hand out at that moment.
 */
public final class QuizTypeDataRepository_Factory implements Factory<QuizTypeDataRepository> {
  private final Provider<QuizTypeDataStoreFactory> quizTypeDataStoreFactoryProvider;
  private final Provider<BookshelfEntityDataMapper> bookshelfEntityDataMapperProvider;

  public QuizTypeDataRepository_Factory(Provider<QuizTypeDataStoreFactory> quizTypeDataStoreFactoryProvider, Provider<BookshelfEntityDataMapper> bookshelfEntityDataMapperProvider) {
    // The null checks are asserts, so they only run with assertions enabled. Otherwise a null
    // provider is kept and throws NullPointerException when get() first calls it.
    assert quizTypeDataStoreFactoryProvider != null;
    this.quizTypeDataStoreFactoryProvider = quizTypeDataStoreFactoryProvider;
    assert bookshelfEntityDataMapperProvider != null;
    this.bookshelfEntityDataMapperProvider = bookshelfEntityDataMapperProvider;
  }

  @Override
  public QuizTypeDataRepository get() {
    // Both providers are consulted on every call, store factory before mapper, matching the
    // constructor's parameter order.
    return new QuizTypeDataRepository(quizTypeDataStoreFactoryProvider.get(), bookshelfEntityDataMapperProvider.get());
  }

  /**
   * Same as calling the constructor; no instance is cached or reused.
   */
  public static Factory<QuizTypeDataRepository> create(Provider<QuizTypeDataStoreFactory> quizTypeDataStoreFactoryProvider, Provider<BookshelfEntityDataMapper> bookshelfEntityDataMapperProvider) {
    return new QuizTypeDataRepository_Factory(quizTypeDataStoreFactoryProvider, bookshelfEntityDataMapperProvider);
  }
}
