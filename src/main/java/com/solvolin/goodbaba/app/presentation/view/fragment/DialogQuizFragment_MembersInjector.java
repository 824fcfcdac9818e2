/*
 * Dagger members injector for DialogQuizFragment. injectMembers lets the BaseFragment injector
 * fill inherited members, then sets quizDialogsPresenter from its provider; create is the factory.
 * Each injection calls get() anew, so the binding's scope decides whether the presenter is shared.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import com.solvolin.goodbaba.app.presentation.presenter.QuizDialogsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills DialogQuizFragment's injected field after BaseFragment's members.
 */
public final class DialogQuizFragment_MembersInjector
    implements MembersInjector<DialogQuizFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<QuizDialogsPresenter> quizDialogsPresenterProvider;

  public DialogQuizFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<QuizDialogsPresenter> quizDialogsPresenterProvider) {
    // Checked only with assertions enabled; otherwise a null is stored and breaks in
    // injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert quizDialogsPresenterProvider != null;
    this.quizDialogsPresenterProvider = quizDialogsPresenterProvider;
  }

  @Override
  public void injectMembers(DialogQuizFragment instance) {
    // Rejects a null target before any member is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.quizDialogsPresenter = quizDialogsPresenterProvider.get();
  }

  public static MembersInjector<DialogQuizFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<QuizDialogsPresenter> quizDialogsPresenterProvider) {
    return new DialogQuizFragment_MembersInjector(supertypeInjector, quizDialogsPresenterProvider);
  }
}
