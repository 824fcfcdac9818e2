/*
 * Builds UrlDataRepository instances for Dagger from two providers. Each get reads both providers
 * once and passes the results to the repository's constructor.
 */
package com.solvolin.goodbaba.app.data.repository;

import com.solvolin.goodbaba.app.data.entity.mapper.UrlEntityDataMapper;
import com.solvolin.goodbaba.app.data.repository.datasource.url.UrlDataStoreFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UrlDataRepository_Factory implements Factory<UrlDataRepository> {
    private final Provider<UrlDataStoreFactory> urlDataStoreFactoryProvider;
    private final Provider<UrlEntityDataMapper> urlEntityDataMapperProvider;

    public UrlDataRepository_Factory(
        Provider<UrlDataStoreFactory> urlDataStoreFactoryProvider, Provider<UrlEntityDataMapper> urlEntityDataMapperProvider) {
        // These assertions check for null providers only when assertions are enabled; otherwise
        // the null is stored and the failure shows up at the first get.
        assert urlDataStoreFactoryProvider != null;
        this.urlDataStoreFactoryProvider = urlDataStoreFactoryProvider;
        assert urlEntityDataMapperProvider != null;
        this.urlEntityDataMapperProvider = urlEntityDataMapperProvider;
    }

    @Override
    public UrlDataRepository get() {
        // A new repository is created on each call and receives fresh values from both providers;
        // any single-instance scoping has to come from whoever calls get.
        return new UrlDataRepository(
                urlDataStoreFactoryProvider.get(), urlEntityDataMapperProvider.get());
    }

    /**
     * The static create method just wraps the constructor, so this factory can be obtained without
     * calling new.
     */
    public static Factory<UrlDataRepository> create(
        Provider<UrlDataStoreFactory> urlDataStoreFactoryProvider, Provider<UrlEntityDataMapper> urlEntityDataMapperProvider) {
        return new UrlDataRepository_Factory(urlDataStoreFactoryProvider, urlEntityDataMapperProvider);
    }
}
