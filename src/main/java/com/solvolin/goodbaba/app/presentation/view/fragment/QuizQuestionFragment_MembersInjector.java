/*
 * Dagger members injector for QuizQuestionFragment. injectMembers passes the instance to the
 * BaseFragment injector, then stores a QuizQuestionPresenter from the provider; create returns a
 * new injector. Because get() is called for each injected fragment, presenter sharing follows from
 * the binding's scope.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import com.solvolin.goodbaba.app.presentation.presenter.QuizQuestionPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills QuizQuestionFragment's injected field after BaseFragment's members.
 */
public final class QuizQuestionFragment_MembersInjector
    implements MembersInjector<QuizQuestionFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<QuizQuestionPresenter> quizQuestionPresenterProvider;

  public QuizQuestionFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<QuizQuestionPresenter> quizQuestionPresenterProvider) {
    // Takes effect only with assertions enabled; otherwise a null provider is kept and fails when
    // used.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert quizQuestionPresenterProvider != null;
    this.quizQuestionPresenterProvider = quizQuestionPresenterProvider;
  }

  @Override
  public void injectMembers(QuizQuestionFragment instance) {
    // A null fragment fails here with a message before injection starts.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.quizQuestionPresenter = quizQuestionPresenterProvider.get();
  }

  public static MembersInjector<QuizQuestionFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<QuizQuestionPresenter> quizQuestionPresenterProvider) {
    return new QuizQuestionFragment_MembersInjector(supertypeInjector, quizQuestionPresenterProvider);
  }
}
