/*
 * Dagger factory for HomePagePresenter. get() constructs the presenter with a use case from the
 * provider, then runs the members injector on the new object before returning it, so member
 * injection always follows construction. create only wraps both collaborators and builds nothing.
 */
package com.solvolin.goodbaba.app.presentation.presenter;

import com.solvolin.goodbaba.app.domain.interactor.UseCase;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePagePresenter_Factory implements Factory<HomePagePresenter> {
  private final MembersInjector<HomePagePresenter> membersInjector;

  private final Provider<UseCase> getBookDetailsUseCaseProvider;

  public HomePagePresenter_Factory(
      MembersInjector<HomePagePresenter> membersInjector,
      Provider<UseCase> getBookDetailsUseCaseProvider) {  
    // These asserts take effect only with JVM assertions enabled; otherwise a null collaborator is
    // stored and fails at the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert getBookDetailsUseCaseProvider != null;
    this.getBookDetailsUseCaseProvider = getBookDetailsUseCaseProvider;
  }

  @Override
  public HomePagePresenter get() {  
    // The provider supplies whichever UseCase was bound for it; the @Named qualifier is resolved
    // where this factory is wired up, not here.
    HomePagePresenter instance = new HomePagePresenter(getBookDetailsUseCaseProvider.get());
    membersInjector.injectMembers(instance);
    return instance;  
  }

  public static Factory<HomePagePresenter> create(
      MembersInjector<HomePagePresenter> membersInjector,
      Provider<UseCase> getBookDetailsUseCaseProvider) {  
    return new HomePagePresenter_Factory(membersInjector, getBookDetailsUseCaseProvider);  
  }
}
