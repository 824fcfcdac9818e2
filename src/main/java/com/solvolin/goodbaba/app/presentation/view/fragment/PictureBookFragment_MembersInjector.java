/*
 * Fills the injectable fields of a PictureBookFragment with Dagger. The BaseFragment injector sets
 * the inherited members first, then a PictureBookDetailsPresenter from the provider goes into the
 * fragment's field; create is the factory that takes both dependencies.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import com.solvolin.goodbaba.app.presentation.presenter.PictureBookDetailsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PictureBookFragment_MembersInjector
    implements MembersInjector<PictureBookFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<PictureBookDetailsPresenter> pictureBookDetailsPresenterProvider;

  public PictureBookFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<PictureBookDetailsPresenter> pictureBookDetailsPresenterProvider) {
    // The null checks take effect only with assertions enabled, so without them a null argument
    // surfaces as a NullPointerException on the first injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert pictureBookDetailsPresenterProvider != null;
    this.pictureBookDetailsPresenterProvider = pictureBookDetailsPresenterProvider;
  }

  @Override
  public void injectMembers(PictureBookFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members are injected before the subclass presenter, the same order the other fragment
    // injectors in this package use.
    supertypeInjector.injectMembers(instance);
    instance.pictureBookDetailsPresenter = pictureBookDetailsPresenterProvider.get();
  }

  public static MembersInjector<PictureBookFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<PictureBookDetailsPresenter> pictureBookDetailsPresenterProvider) {
    return new PictureBookFragment_MembersInjector(
        supertypeInjector, pictureBookDetailsPresenterProvider);
  }
}
