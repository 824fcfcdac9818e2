/*
 * Fills SearchFragment's injected members: injectMembers rejects null, lets the BaseFragment
 * injector set the inherited members first, then stores a presenter from the provider, calling get
 * once per injection. create and the constructor take the same two dependencies, and the
 * constructor's null asserts only run when assertions are enabled.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import com.solvolin.goodbaba.app.presentation.presenter.SearchPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<SearchPresenter> searchPresenterProvider;

  public SearchFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<SearchPresenter> searchPresenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert searchPresenterProvider != null;
    this.searchPresenterProvider = searchPresenterProvider;
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Whether get hands back a shared or a fresh presenter depends on how the provider is bound.
    instance.searchPresenter = searchPresenterProvider.get();
  }

  public static MembersInjector<SearchFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<SearchPresenter> searchPresenterProvider) {
    return new SearchFragment_MembersInjector(supertypeInjector, searchPresenterProvider);
  }
}
