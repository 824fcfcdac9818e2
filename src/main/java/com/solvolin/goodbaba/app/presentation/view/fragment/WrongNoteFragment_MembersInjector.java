/*
 * Performs field injection for WrongNoteFragment: the BaseFragment injector runs first, then
 * wrongNoteQuizPresenter is taken from its provider. create is the static factory that wires both
 * dependencies into a new injector.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import com.solvolin.goodbaba.app.presentation.presenter.WrongNoteQuizPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WrongNoteFragment_MembersInjector
    implements MembersInjector<WrongNoteFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<WrongNoteQuizPresenter> wrongNoteQuizPresenterProvider;

  public WrongNoteFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<WrongNoteQuizPresenter> wrongNoteQuizPresenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert wrongNoteQuizPresenterProvider != null;
    this.wrongNoteQuizPresenterProvider = wrongNoteQuizPresenterProvider;
  }

  @Override
  public void injectMembers(WrongNoteFragment instance) {
    // A null target is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected before the subclass field, so BaseFragment state is set when
    // the presenter is assigned.
    supertypeInjector.injectMembers(instance);
    // get() is called on each injection; whether that yields a new presenter depends on the
    // binding's scope.
    instance.wrongNoteQuizPresenter = wrongNoteQuizPresenterProvider.get();
  }

  public static MembersInjector<WrongNoteFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<WrongNoteQuizPresenter> wrongNoteQuizPresenterProvider) {
    return new WrongNoteFragment_MembersInjector(supertypeInjector, wrongNoteQuizPresenterProvider);
  }
}
