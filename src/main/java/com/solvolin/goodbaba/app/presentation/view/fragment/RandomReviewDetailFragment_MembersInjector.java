/*
 * Lets Dagger fill the presenter field of RandomReviewDetailFragment. The constructor keeps the
 * BaseFragment injector and a presenter provider. injectMembers first runs the BaseFragment
 * injection and then sets randomReviewDetailPresenter from the provider.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import com.solvolin.goodbaba.app.presentation.presenter.RandomReviewDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RandomReviewDetailFragment_MembersInjector implements MembersInjector<RandomReviewDetailFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<RandomReviewDetailPresenter> randomReviewDetailPresenterProvider;

  public RandomReviewDetailFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<RandomReviewDetailPresenter> randomReviewDetailPresenterProvider) {  
    // These asserts only run when the JVM enables assertions, so a null argument can otherwise
    // pass through unchecked.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert randomReviewDetailPresenterProvider != null;
    this.randomReviewDetailPresenterProvider = randomReviewDetailPresenterProvider;
  }

  @Override
  public void injectMembers(RandomReviewDetailFragment instance) {
    // A null target fails at once instead of partway through injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are filled before this class's own field.
    supertypeInjector.injectMembers(instance);
    // Whether get returns a new or a shared presenter depends on how the provider is bound.
    instance.randomReviewDetailPresenter = randomReviewDetailPresenterProvider.get();
  }

  /**
   * Static factory equivalent to calling the constructor.
   */
  public static MembersInjector<RandomReviewDetailFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<RandomReviewDetailPresenter> randomReviewDetailPresenterProvider) {  
      return new RandomReviewDetailFragment_MembersInjector(supertypeInjector, randomReviewDetailPresenterProvider);
  }
}
