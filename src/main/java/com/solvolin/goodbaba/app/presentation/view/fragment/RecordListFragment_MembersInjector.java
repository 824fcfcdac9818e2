/*
 * Supplies RecordListFragment's dependencies: first BaseFragment's own members through the
 * supertype injector, then the presenter field from its provider. create is a static entry point
 * equivalent to the constructor.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import com.solvolin.goodbaba.app.presentation.presenter.RecordListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecordListFragment_MembersInjector
    implements MembersInjector<RecordListFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<RecordListPresenter> recordListPresenterProvider;

  public RecordListFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<RecordListPresenter> recordListPresenterProvider) {
    // These asserts run only with JVM assertions enabled; otherwise a null argument surfaces
    // later, in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert recordListPresenterProvider != null;
    this.recordListPresenterProvider = recordListPresenterProvider;
  }

  @Override
  public void injectMembers(RecordListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each injection makes a new provider.get() call; whether that returns a new presenter depends
    // on how the provider is bound.
    instance.recordListPresenter = recordListPresenterProvider.get();
  }

  public static MembersInjector<RecordListFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<RecordListPresenter> recordListPresenterProvider) {
    return new RecordListFragment_MembersInjector(supertypeInjector, recordListPresenterProvider);
  }
}
