/*
 * Builds RecordListPresenter instances for Dagger. get() takes a use case and a book-details
 * mapper from their providers and passes them to the constructor. It then runs the members
 * injector on the new object before returning it. All three collaborators are fixed when the
 * factory is built, and create() is a static way to build it.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import com.solvolin.goodbaba.app.domain.interactor.UseCase;
import com.solvolin.goodbaba.app.presentation.mapper.BookDetailsModelDataMapper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordListPresenter_Factory implements Factory<RecordListPresenter> {
    private final MembersInjector<RecordListPresenter> membersInjector;
    private final Provider<UseCase> getBookDetailsUseCaseProvider;
    private final Provider<BookDetailsModelDataMapper> bookDetailsModelDataMapperProvider;

    public RecordListPresenter_Factory(MembersInjector<RecordListPresenter> membersInjector,
                                       Provider<UseCase> getBookDetailsUseCaseProvider,
                                       Provider<BookDetailsModelDataMapper> bookDetailsModelDataMapperProvider) {
        // These null checks run only when Java assertions are enabled; otherwise a null argument
        // is stored and fails later inside get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert getBookDetailsUseCaseProvider != null;
        this.getBookDetailsUseCaseProvider = getBookDetailsUseCaseProvider;
        assert bookDetailsModelDataMapperProvider != null;
        this.bookDetailsModelDataMapperProvider = bookDetailsModelDataMapperProvider;
    }

    @Override
    public RecordListPresenter get() {
        // The providers are asked again on every call, so whether two presenters share a use case
        // depends on how those providers are scoped.
        RecordListPresenter instance = new RecordListPresenter(getBookDetailsUseCaseProvider.get(), bookDetailsModelDataMapperProvider.get());
        // Member injection must come after construction because it works on the already built
        // instance; without it, those injected members stay unset.
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<RecordListPresenter> create(MembersInjector<RecordListPresenter> membersInjector,
                                                      Provider<UseCase> getBookDetailsUseCaseProvider,
                                                      Provider<BookDetailsModelDataMapper> bookDetailsModelDataMapperProvider) {
        return new RecordListPresenter_Factory(membersInjector, getBookDetailsUseCaseProvider, bookDetailsModelDataMapperProvider);
    }
}
