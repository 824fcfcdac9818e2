/*
 * Fills in the injectable members of a QuizRangeFragment for Dagger. injectMembers first runs the
 * BaseFragment injector so inherited fields are set, then takes a QuizRangePresenter from the
 * provider and stores it; create is a static factory that builds the injector from those two
 * collaborators.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import com.solvolin.goodbaba.app.presentation.presenter.QuizRangePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuizRangeFragment_MembersInjector implements MembersInjector<QuizRangeFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<QuizRangePresenter> quizRangePresenterProvider;

  public QuizRangeFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector,
      Provider<QuizRangePresenter> quizRangePresenterProvider) {
    // These asserts only run when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert quizRangePresenterProvider != null;
    this.quizRangePresenterProvider = quizRangePresenterProvider;
  }

  @Override
  public void injectMembers(QuizRangeFragment instance) {
    // A null fragment is rejected with an explicit exception before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.quizRangePresenter = quizRangePresenterProvider.get();
  }

  public static MembersInjector<QuizRangeFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<QuizRangePresenter> quizRangePresenterProvider) {
    return new QuizRangeFragment_MembersInjector(supertypeInjector, quizRangePresenterProvider);
  }
}
