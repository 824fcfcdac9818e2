/*
 * Dagger members injector for BookshelfFragment. injectMembers has the BaseFragment injector fill
 * inherited members first, then sets bookshelfPresenter from its provider; create wraps the
 * constructor. The provider is queried on every call, so presenter sharing depends on the scope of
 * its binding.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import com.solvolin.goodbaba.app.presentation.presenter.BookshelfPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills BookshelfFragment's injected field after BaseFragment's members.
 */
public final class BookshelfFragment_MembersInjector
    implements MembersInjector<BookshelfFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<BookshelfPresenter> bookshelfPresenterProvider;

  public BookshelfFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<BookshelfPresenter> bookshelfPresenterProvider) {
    // Runs only with assertions enabled; a null otherwise goes unnoticed until injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert bookshelfPresenterProvider != null;
    this.bookshelfPresenterProvider = bookshelfPresenterProvider;
  }

  @Override
  public void injectMembers(BookshelfFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members first, then this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.bookshelfPresenter = bookshelfPresenterProvider.get();
  }

  public static MembersInjector<BookshelfFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<BookshelfPresenter> bookshelfPresenterProvider) {
    return new BookshelfFragment_MembersInjector(supertypeInjector, bookshelfPresenterProvider);
  }
}
