/*
 * A Dagger members injector for MyDownLoadFragment: injectMembers first runs the BaseFragment
 * injector, then sets recentlyReadPresenter from its provider. The provider is asked on every
 * call, and a null instance is rejected with a NullPointerException before anything is set.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import com.solvolin.goodbaba.app.presentation.presenter.RecentlyReadPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyDownLoadFragment_MembersInjector implements MembersInjector<MyDownLoadFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<RecentlyReadPresenter> recentlyReadPresenterProvider;

  public MyDownLoadFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<RecentlyReadPresenter> recentlyReadPresenterProvider) {
    // These asserts run only with assertions enabled; otherwise the arguments are stored as given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert recentlyReadPresenterProvider != null;
    this.recentlyReadPresenterProvider = recentlyReadPresenterProvider;
  }

  @Override
  public void injectMembers(MyDownLoadFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected first, then this class's single presenter field.
    supertypeInjector.injectMembers(instance);
    instance.recentlyReadPresenter = recentlyReadPresenterProvider.get();
  }

  public static MembersInjector<MyDownLoadFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<RecentlyReadPresenter> recentlyReadPresenterProvider) {
    return new MyDownLoadFragment_MembersInjector(supertypeInjector, recentlyReadPresenterProvider);
  }
}
