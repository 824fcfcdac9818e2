/*
 * Fills HomePageFragment's injected field. injectMembers first runs the BaseFragment injector for
 * inherited members, then sets homePagePresenter from its provider, asking the provider again on
 * each call. create is a static factory with the same effect as the constructor.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import com.solvolin.goodbaba.app.presentation.presenter.HomePagePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomePageFragment_MembersInjector
    implements MembersInjector<HomePageFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<HomePagePresenter> homePagePresenterProvider;

  public HomePageFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<HomePagePresenter> homePagePresenterProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider passes
    // here and fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert homePagePresenterProvider != null;
    this.homePagePresenterProvider = homePagePresenterProvider;
  }

  @Override
  public void injectMembers(HomePageFragment instance) {
    // A null fragment is rejected before any injection starts.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.homePagePresenter = homePagePresenterProvider.get();
  }

  public static MembersInjector<HomePageFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<HomePagePresenter> homePagePresenterProvider) {
    return new HomePageFragment_MembersInjector(supertypeInjector, homePagePresenterProvider);
  }
}
