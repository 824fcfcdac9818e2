/*
 * Dagger members injector for BookStoreFragment. injectMembers delegates to the BaseFragment
 * injector, then assigns bookStorePresenter from the provider; create is a static factory. Every
 * injection calls get() again, so one shared or one new presenter per fragment follows from the
 * binding's scope.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import com.solvolin.goodbaba.app.presentation.presenter.BookStorePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills BookStoreFragment's injected field after BaseFragment's members.
 */
public final class BookStoreFragment_MembersInjector
    implements MembersInjector<BookStoreFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<BookStorePresenter> bookStorePresenterProvider;

  public BookStoreFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<BookStorePresenter> bookStorePresenterProvider) {
    // Only enforced when assertions are enabled; otherwise nulls pass and surface at injection
    // time.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert bookStorePresenterProvider != null;
    this.bookStorePresenterProvider = bookStorePresenterProvider;
  }

  @Override
  public void injectMembers(BookStoreFragment instance) {
    // Null targets fail fast here, before the supertype injector sees them.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.bookStorePresenter = bookStorePresenterProvider.get();
  }

  public static MembersInjector<BookStoreFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<BookStorePresenter> bookStorePresenterProvider) {
    return new BookStoreFragment_MembersInjector(supertypeInjector, bookStorePresenterProvider);
  }
}
