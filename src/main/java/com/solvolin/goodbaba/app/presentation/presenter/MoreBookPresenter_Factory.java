/*
 * Dagger factory for MoreBookPresenter. Each get() asks both providers for a use case and a
 * reading-list mapper and passes them to the constructor. There is no members-injection step,
 * because the presenter is injected only through its constructor. create wraps the providers
 * without building a presenter.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.mapper.ReadingListModelDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MoreBookPresenter_Factory implements Factory<MoreBookPresenter> {
  private final Provider<UseCase> getMoreBookUseCaseProvider;

  private final Provider<ReadingListModelDataMapper> readingListModelDataMapperProvider;

  public MoreBookPresenter_Factory(
      Provider<UseCase> getMoreBookUseCaseProvider,
      Provider<ReadingListModelDataMapper> readingListModelDataMapperProvider) {  
    // The asserts run only with JVM assertions enabled; without them a null provider is stored and
    // get() throws NullPointerException on first use.
    assert getMoreBookUseCaseProvider != null;
    this.getMoreBookUseCaseProvider = getMoreBookUseCaseProvider;
    assert readingListModelDataMapperProvider != null;
    this.readingListModelDataMapperProvider = readingListModelDataMapperProvider;
  }

  @Override
  public MoreBookPresenter get() {  
    // Whether each get() receives new dependencies depends on how the providers are scoped, not on
    // this factory.
    return new MoreBookPresenter(getMoreBookUseCaseProvider.get(), readingListModelDataMapperProvider.get());
  }

  public static Factory<MoreBookPresenter> create(
      Provider<UseCase> getMoreBookUseCaseProvider,
      Provider<ReadingListModelDataMapper> readingListModelDataMapperProvider) {  
    return new MoreBookPresenter_Factory(getMoreBookUseCaseProvider, readingListModelDataMapperProvider);
  }
}
