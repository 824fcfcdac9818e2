/*
 * Turns a resolved BookshelfDataRepository into the BookshelfRepository interface by way of
 * ApplicationModule.provideBookshelfRepository(). The lookup is repeated on every get(), since
 * nothing is cached here.
 */
package com.solvolin.goodbaba.app.presentation.internal.di.modules;

import com.solvolin.goodbaba.app.data.repository.BookshelfDataRepository;
import com.solvolin.goodbaba.app.domain.repository.BookshelfRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a BookshelfRepository by passing the resolved BookshelfDataRepository to ApplicationModule.provideBookshelfRepository, on every get().
 */
public final class ApplicationModule_ProvideBookshelfRepositoryFactory implements Factory<BookshelfRepository> {
  private final ApplicationModule module;

  private final Provider<BookshelfDataRepository> bookshelfDataRepositoryProvider;

  /**
   * create() and this constructor are equivalent. Both need a non-null module and provider, which
   * are checked only when Java assertions are enabled.
   */
  public ApplicationModule_ProvideBookshelfRepositoryFactory(ApplicationModule module, Provider<BookshelfDataRepository> bookshelfDataRepositoryProvider) {
    assert module != null;
    this.module = module;
    assert bookshelfDataRepositoryProvider != null;
    this.bookshelfDataRepositoryProvider = bookshelfDataRepositoryProvider;
  }

  @Override
  public BookshelfRepository get() {
    // The module returns its argument unchanged, so the null check below fires only if the
    // provider itself yields null. That null becomes a NullPointerException with a fixed message.
    BookshelfRepository provided = module.provideBookshelfRepository(bookshelfDataRepositoryProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BookshelfRepository> create(ApplicationModule module, Provider<BookshelfDataRepository> bookshelfDataRepositoryProvider) {
    return new ApplicationModule_ProvideBookshelfRepositoryFactory(module, bookshelfDataRepositoryProvider);
  }
}
