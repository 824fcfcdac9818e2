/*
 * Fills BaseActivity's navigator field: injectMembers first runs the AppCompatActivity injector on
 * the same instance, then assigns a Navigator taken from the provider.
 */
package com.solvolin.goodbaba.app.presentation.view.activity;

import android.support.v7.app.AppCompatActivity;

import com.solvolin.goodbaba.app.presentation.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills BaseActivity's injected navigator after AppCompatActivity's members (none).
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<Navigator> navigatorProvider;

  public BaseActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector, Provider<Navigator> navigatorProvider) {
    // These asserts only run when assertions are enabled; otherwise a null argument is stored as
    // it is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype step runs first, so this class's own field is set last.
    supertypeInjector.injectMembers(instance);
    // Each injection asks the provider again; this injector keeps no Navigator of its own.
    instance.navigator = navigatorProvider.get();
  }

  public static MembersInjector<BaseActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector, Provider<Navigator> navigatorProvider) {
    return new BaseActivity_MembersInjector(supertypeInjector, navigatorProvider);
  }
}
