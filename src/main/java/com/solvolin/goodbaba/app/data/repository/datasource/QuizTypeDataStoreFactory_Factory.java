package com.solvolin.goodbaba.app.data.repository.datasource;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Returns a new QuizTypeDataStoreFactory on each get(), with the context the provider supplies at that moment.
 */
public final class QuizTypeDataStoreFactory_Factory implements Factory<QuizTypeDataStoreFactory> {
  private final Provider<Context> contextProvider;

  public QuizTypeDataStoreFactory_Factory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public QuizTypeDataStoreFactory get() {
    return new QuizTypeDataStoreFactory(contextProvider.get());
  }

  public static Factory<QuizTypeDataStoreFactory> create(Provider<Context> contextProvider) {
    return new QuizTypeDataStoreFactory_Factory(contextProvider);
  }
}
