/*
 * Fills MoreBookFragment's injected field. injectMembers first runs the BaseFragment injector for
 * inherited members, then sets moreBookPresenter from its provider, asking the provider again on
 * each call. create is a static factory with the same effect as the constructor.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import com.solvolin.goodbaba.app.presentation.presenter.MoreBookPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoreBookFragment_MembersInjector
    implements MembersInjector<MoreBookFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<MoreBookPresenter> moreBookPresenterProvider;

  public MoreBookFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<MoreBookPresenter> moreBookPresenterProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider passes
    // here and fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert moreBookPresenterProvider != null;
    this.moreBookPresenterProvider = moreBookPresenterProvider;
  }

  @Override
  public void injectMembers(MoreBookFragment instance) {
    // A null fragment is rejected before any injection starts.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.moreBookPresenter = moreBookPresenterProvider.get();
  }

  public static MembersInjector<MoreBookFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<MoreBookPresenter> moreBookPresenterProvider) {
    return new MoreBookFragment_MembersInjector(supertypeInjector, moreBookPresenterProvider);
  }
}
