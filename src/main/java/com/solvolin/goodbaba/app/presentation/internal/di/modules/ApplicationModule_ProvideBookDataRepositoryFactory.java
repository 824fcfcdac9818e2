/*
 * Hands out BookDataRepository instances by calling ApplicationModule.provideBookDataRepository()
 * on each get(), holding no instance itself.
 */
package com.solvolin.goodbaba.app.presentation.internal.di.modules;

import com.solvolin.goodbaba.app.domain.repository.BookDataRepository;

import dagger.internal.Factory;

/**
 * Supplies the BookDataRepository of ApplicationModule.provideBookDataRepository, called on every get().
 */
public final class ApplicationModule_ProvideBookDataRepositoryFactory implements Factory<BookDataRepository> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideBookDataRepositoryFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public BookDataRepository get() {
    // The module method builds a new anonymous object per call, so two get() calls on this factory
    // return two distinct instances. Any sharing has to come from whatever wraps this factory.
    BookDataRepository provided = module.provideBookDataRepository();
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BookDataRepository> create(ApplicationModule module) {
    return new ApplicationModule_ProvideBookDataRepositoryFactory(module);
  }
}
