/*
 * Dagger members injector for BookPageFragment. injectMembers first hands the instance to the
 * BaseFragment injector, then stores a BookPagePresenter from its provider; create builds the
 * injector. Each call takes a fresh get() from the provider, and the binding's scope decides
 * whether that is a new object.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import com.solvolin.goodbaba.app.presentation.presenter.BookPagePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills BookPageFragment's injected field after BaseFragment's members.
 */
public final class BookPageFragment_MembersInjector
    implements MembersInjector<BookPageFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<BookPagePresenter> bookPagePresenterProvider;

  public BookPageFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<BookPagePresenter> bookPagePresenterProvider) {
    // Asserts are checked only when the runtime enables them; without that, a null argument is
    // kept silently.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert bookPagePresenterProvider != null;
    this.bookPagePresenterProvider = bookPagePresenterProvider;
  }

  @Override
  public void injectMembers(BookPageFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class members are filled before the subclass field, so the base part is complete when
    // the presenter is set.
    supertypeInjector.injectMembers(instance);
    instance.bookPagePresenter = bookPagePresenterProvider.get();
  }

  public static MembersInjector<BookPageFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<BookPagePresenter> bookPagePresenterProvider) {
    return new BookPageFragment_MembersInjector(supertypeInjector, bookPagePresenterProvider);
  }
}
