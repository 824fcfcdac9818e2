/*
 * Dagger Factory that builds a new UrlDataStoreFactory from the provided Context on each get call.
 */
package com.solvolin.goodbaba.app.data.repository.datasource.url;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UrlDataStoreFactory_Factory implements Factory<UrlDataStoreFactory> {
  private final Provider<Context> contextProvider;

  public UrlDataStoreFactory_Factory(Provider<Context> contextProvider) {
    // The assert runs only when JVM assertions are enabled; otherwise a null provider fails later,
    // when get is called.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public UrlDataStoreFactory get() {
    return new UrlDataStoreFactory(contextProvider.get());
  }

  public static Factory<UrlDataStoreFactory> create(Provider<Context> contextProvider) {
    return new UrlDataStoreFactory_Factory(contextProvider);
  }
}
