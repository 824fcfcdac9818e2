/*
 * Fills the injectable fields of a MyFavoriteFragment with Dagger. It first hands the instance to
 * the BaseFragment injector so the inherited fields are set, then assigns a RecentlyReadPresenter
 * taken from its provider.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import com.solvolin.goodbaba.app.presentation.presenter.RecentlyReadPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyFavoriteFragment_MembersInjector
    implements MembersInjector<MyFavoriteFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<RecentlyReadPresenter> recentlyReadPresenterProvider;

  public MyFavoriteFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<RecentlyReadPresenter> recentlyReadPresenterProvider) {
    // These asserts only run when Java assertions are enabled; otherwise a null provider is stored
    // and fails later inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert recentlyReadPresenterProvider != null;
    this.recentlyReadPresenterProvider = recentlyReadPresenterProvider;
  }

  @Override
  public void injectMembers(MyFavoriteFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first so base-class fields are filled before the subclass field; each
    // call asks the provider again, so whether the presenter is shared depends on its binding.
    supertypeInjector.injectMembers(instance);
    instance.recentlyReadPresenter = recentlyReadPresenterProvider.get();
  }

  public static MembersInjector<MyFavoriteFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<RecentlyReadPresenter> recentlyReadPresenterProvider) {
    return new MyFavoriteFragment_MembersInjector(supertypeInjector, recentlyReadPresenterProvider);
  }
}
