package com.solvolin.goodbaba.app.data.repository.datasource;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Returns a new QuizDataStoreFactory on each get(), with the context the provider supplies at that moment.
 */
public final class QuizDataStoreFactory_Factory implements Factory<QuizDataStoreFactory> {
  private final Provider<Context> contextProvider;

  public QuizDataStoreFactory_Factory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public QuizDataStoreFactory get() {
    return new QuizDataStoreFactory(contextProvider.get());
  }

  public static Factory<QuizDataStoreFactory> create(Provider<Context> contextProvider) {
    return new QuizDataStoreFactory_Factory(contextProvider);
  }
}
