/*
 * Dagger members injector for WordQuizFragment. injectMembers injects the BaseFragment members
 * first, then sets mQuizWordsPresenter from the provider; create is the factory. A new get() is
 * made per injection, and the binding's scope decides whether that yields a shared presenter.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import com.solvolin.goodbaba.app.presentation.presenter.QuizWordsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills WordQuizFragment's injected field after BaseFragment's members.
 */
public final class WordQuizFragment_MembersInjector
    implements MembersInjector<WordQuizFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<QuizWordsPresenter> quizWordsPresenterProvider;

  public WordQuizFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<QuizWordsPresenter> quizWordsPresenterProvider) {
    // Enforced only with assertions enabled; otherwise a null is accepted here.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert quizWordsPresenterProvider != null;
    this.quizWordsPresenterProvider = quizWordsPresenterProvider;
  }

  @Override
  public void injectMembers(WordQuizFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The field is named mQuizWordsPresenter, not after the provider, so it must keep that name on
    // the fragment.
    instance.mQuizWordsPresenter = quizWordsPresenterProvider.get();
  }

  public static MembersInjector<WordQuizFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<QuizWordsPresenter> quizWordsPresenterProvider) {
    return new WordQuizFragment_MembersInjector(supertypeInjector, quizWordsPresenterProvider);
  }
}
