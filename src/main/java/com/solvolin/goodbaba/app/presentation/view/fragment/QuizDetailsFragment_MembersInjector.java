/*
 * Dagger members injector for QuizDetailsFragment. injectMembers first applies the BaseFragment
 * injector, then assigns quizDetailsPresenter from the provider; create constructs the injector.
 * Since get() runs on every injection, whether fragments share one presenter depends on how its
 * binding is scoped.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import com.solvolin.goodbaba.app.presentation.presenter.QuizDetailsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills QuizDetailsFragment's injected field after BaseFragment's members.
 */
public final class QuizDetailsFragment_MembersInjector
    implements MembersInjector<QuizDetailsFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<QuizDetailsPresenter> quizDetailsPresenterProvider;

  public QuizDetailsFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<QuizDetailsPresenter> quizDetailsPresenterProvider) {
    // Only active when assertions are enabled; with them off, a null slips through to
    // injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert quizDetailsPresenterProvider != null;
    this.quizDetailsPresenterProvider = quizDetailsPresenterProvider;
  }

  @Override
  public void injectMembers(QuizDetailsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class is injected first, the subclass field second.
    supertypeInjector.injectMembers(instance);
    instance.quizDetailsPresenter = quizDetailsPresenterProvider.get();
  }

  public static MembersInjector<QuizDetailsFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<QuizDetailsPresenter> quizDetailsPresenterProvider) {
    return new QuizDetailsFragment_MembersInjector(supertypeInjector, quizDetailsPresenterProvider);
  }
}
