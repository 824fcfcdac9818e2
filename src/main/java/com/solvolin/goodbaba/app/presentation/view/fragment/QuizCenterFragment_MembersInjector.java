/*
 * Fills the injectable fields of a QuizCenterFragment with Dagger. It runs the BaseFragment
 * injector first, then stores a QuizCenterPresenter from its provider in mQuizCenterPresenter.
 * QuizCenterFragment reaches it in its initialize method through its component.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import com.solvolin.goodbaba.app.presentation.presenter.QuizCenterPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuizCenterFragment_MembersInjector
    implements MembersInjector<QuizCenterFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<QuizCenterPresenter> mQuizCenterPresenterProvider;

  public QuizCenterFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<QuizCenterPresenter> mQuizCenterPresenterProvider) {
    // Enforced only when Java assertions are enabled; without them a null argument is kept until
    // injectMembers dereferences it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mQuizCenterPresenterProvider != null;
    this.mQuizCenterPresenterProvider = mQuizCenterPresenterProvider;
  }

  @Override
  public void injectMembers(QuizCenterFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first so base-class fields are ready before the presenter field
    // is set.
    supertypeInjector.injectMembers(instance);
    // Each injection asks the provider again, so a fragment injected a second time may receive a
    // different presenter unless the binding is scoped.
    instance.mQuizCenterPresenter = mQuizCenterPresenterProvider.get();
  }

  public static MembersInjector<QuizCenterFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<QuizCenterPresenter> mQuizCenterPresenterProvider) {
    return new QuizCenterFragment_MembersInjector(supertypeInjector, mQuizCenterPresenterProvider);
  }
}
