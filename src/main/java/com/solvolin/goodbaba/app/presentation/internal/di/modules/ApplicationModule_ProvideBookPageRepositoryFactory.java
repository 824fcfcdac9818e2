/*
 * Resolves a BookPageDataRepository through its provider and passes it to
 * ApplicationModule.provideBookPageRepository(), which returns it as the BookPageRepository
 * interface. The factory keeps no result, so each get() asks the provider again.
 */
package com.solvolin.goodbaba.app.presentation.internal.di.modules;

import com.solvolin.goodbaba.app.data.repository.BookPageDataRepository;
import com.solvolin.goodbaba.app.domain.repository.BookPageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a BookPageRepository by passing the resolved BookPageDataRepository to ApplicationModule.provideBookPageRepository, on every get().
 */
public final class ApplicationModule_ProvideBookPageRepositoryFactory implements Factory<BookPageRepository> {
  private final ApplicationModule module;

  /**
   * Whether repeated get() calls share one data repository depends on this provider, not on this
   * factory.
   */
  private final Provider<BookPageDataRepository> bookPageDataRepositoryProvider;

  public ApplicationModule_ProvideBookPageRepositoryFactory(ApplicationModule module, Provider<BookPageDataRepository> bookPageDataRepositoryProvider) {
    assert module != null;
    this.module = module;
    assert bookPageDataRepositoryProvider != null;
    this.bookPageDataRepositoryProvider = bookPageDataRepositoryProvider;
  }

  @Override
  public BookPageRepository get() {
    // The provider is called first, as an argument, so a failure while building the data
    // repository propagates before the module method runs.
    BookPageRepository provided = module.provideBookPageRepository(bookPageDataRepositoryProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BookPageRepository> create(ApplicationModule module, Provider<BookPageDataRepository> bookPageDataRepositoryProvider) {
    return new ApplicationModule_ProvideBookPageRepositoryFactory(module, bookPageDataRepositoryProvider);
  }
}
