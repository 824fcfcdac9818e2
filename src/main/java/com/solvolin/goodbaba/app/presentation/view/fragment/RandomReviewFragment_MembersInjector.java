/*
 * Lets Dagger fill the presenter field of RandomReviewFragment. The constructor keeps the
 * BaseFragment injector and a presenter provider. injectMembers first runs the BaseFragment
 * injection and then sets mRandomReviewPresenter from the provider.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import com.solvolin.goodbaba.app.presentation.presenter.RandomReviewPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RandomReviewFragment_MembersInjector implements MembersInjector<RandomReviewFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<RandomReviewPresenter> mRandomReviewPresenterProvider;

  public RandomReviewFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<RandomReviewPresenter> mRandomReviewPresenterProvider) {  
    // These asserts only run with JVM assertions enabled, so they give no check in a normal run.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRandomReviewPresenterProvider != null;
    this.mRandomReviewPresenterProvider = mRandomReviewPresenterProvider;
  }

  @Override
  public void injectMembers(RandomReviewFragment instance) {
    // A null target fails at once, before any injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    // The presenter is obtained afresh from the provider on each injection; its scope decides
    // whether it is shared.
    instance.mRandomReviewPresenter = mRandomReviewPresenterProvider.get();
  }

  public static MembersInjector<RandomReviewFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<RandomReviewPresenter> mRandomReviewPresenterProvider) {  
      return new RandomReviewFragment_MembersInjector(supertypeInjector, mRandomReviewPresenterProvider);
  }
}
