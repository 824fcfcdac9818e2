/*
 * Builds a UrlRepository for Dagger by fetching a UrlDataRepository from the injected provider on
 * each get() call and passing it to ApplicationModule.provideTipsRepository, so a null result
 * becomes an exception instead of being returned.
 */
package com.solvolin.goodbaba.app.presentation.internal.di.modules;

import com.solvolin.goodbaba.app.data.repository.UrlDataRepository;
import com.solvolin.goodbaba.app.domain.repository.UrlRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideTipsRepositoryFactory implements Factory<UrlRepository> {
  private final ApplicationModule module;

  private final Provider<UrlDataRepository> tipsDataRepositoryProvider;

  public ApplicationModule_ProvideTipsRepositoryFactory(
      ApplicationModule module, Provider<UrlDataRepository> tipsDataRepositoryProvider) {
    assert module != null;
    this.module = module;
    assert tipsDataRepositoryProvider != null;
    this.tipsDataRepositoryProvider = tipsDataRepositoryProvider;
  }

  @Override
  public UrlRepository get() {
    UrlRepository provided =
        module.provideTipsRepository(tipsDataRepositoryProvider.get());
    // The provider method is not marked @Nullable, so a null here is reported at once rather than
    // handed to whatever depends on UrlRepository.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UrlRepository> create(
      ApplicationModule module, Provider<UrlDataRepository> tipsDataRepositoryProvider) {
    return new ApplicationModule_ProvideTipsRepositoryFactory(module, tipsDataRepositoryProvider);
  }
}
