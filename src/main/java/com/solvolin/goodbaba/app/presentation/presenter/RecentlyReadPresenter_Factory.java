/*
 * Supplies RecentlyReadPresenter instances for dependency injection from a single mapper provider.
 * Each get() builds a new presenter with a fresh mapper from the provider, and create() is a
 * static shortcut to the constructor.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import com.solvolin.goodbaba.app.presentation.mapper.ReadingListModelDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecentlyReadPresenter_Factory implements Factory<RecentlyReadPresenter> {

  private final Provider<ReadingListModelDataMapper> readingListModelDataMapperProvider;

  public RecentlyReadPresenter_Factory(
      Provider<ReadingListModelDataMapper> readingListModelDataMapperProvider) {
    // Checked only when Java assertions are enabled.
    assert readingListModelDataMapperProvider != null;
    this.readingListModelDataMapperProvider = readingListModelDataMapperProvider;
  }

  @Override
  public RecentlyReadPresenter get() {
    return new RecentlyReadPresenter(readingListModelDataMapperProvider.get());
  }

  public static Factory<RecentlyReadPresenter> create(
      Provider<ReadingListModelDataMapper> readingListModelDataMapperProvider) {
    return new RecentlyReadPresenter_Factory(readingListModelDataMapperProvider);
  }
}
