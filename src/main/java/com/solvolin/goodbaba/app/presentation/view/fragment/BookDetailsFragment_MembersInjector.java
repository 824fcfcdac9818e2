/*
 * Dagger members injector for BookDetailsFragment. injectMembers runs the BaseFragment injector on
 * the instance first, then sets bookDetailsPresenter from its provider; create is the factory. The
 * provider is asked again on every injection, so whether fragments share a presenter depends on
 * how that binding is scoped.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import com.solvolin.goodbaba.app.presentation.presenter.BookDetailsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills BookDetailsFragment's injected field after BaseFragment's members.
 */
public final class BookDetailsFragment_MembersInjector
    implements MembersInjector<BookDetailsFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<BookDetailsPresenter> bookDetailsPresenterProvider;

  public BookDetailsFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<BookDetailsPresenter> bookDetailsPresenterProvider) {
    // These asserts run only with assertions enabled; otherwise a null argument is stored and only
    // fails inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert bookDetailsPresenterProvider != null;
    this.bookDetailsPresenterProvider = bookDetailsPresenterProvider;
  }

  @Override
  public void injectMembers(BookDetailsFragment instance) {
    // A null instance is rejected with a message before either injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.bookDetailsPresenter = bookDetailsPresenterProvider.get();
  }

  public static MembersInjector<BookDetailsFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<BookDetailsPresenter> bookDetailsPresenterProvider) {
    return new BookDetailsFragment_MembersInjector(supertypeInjector, bookDetailsPresenterProvider);
  }
}
