/*
 * A Dagger members injector that fills the injected fields of a RecentlyReadFragment.
 * injectMembers first runs the supertype injector for the fields BaseFragment declares, then sets
 * recentlyReadPresenter from its provider. Instances are built through create.
 */
package com.solvolin.goodbaba.app.presentation.view.fragment;

import com.solvolin.goodbaba.app.presentation.presenter.RecentlyReadPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecentlyReadFragment_MembersInjector
        implements MembersInjector<RecentlyReadFragment> {
    private final MembersInjector<BaseFragment> supertypeInjector;
    private final Provider<RecentlyReadPresenter> recentlyReadPresenterProvider;

    public RecentlyReadFragment_MembersInjector(
            MembersInjector<BaseFragment> supertypeInjector,
            Provider<RecentlyReadPresenter> recentlyReadPresenterProvider) {
        // These asserts check only when the JVM has assertions enabled; otherwise a null provider
        // fails later, in injectMembers.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert recentlyReadPresenterProvider != null;
        this.recentlyReadPresenterProvider = recentlyReadPresenterProvider;
    }

    @Override
    public void injectMembers(RecentlyReadFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The inherited fields are filled before this class's own field.
        supertypeInjector.injectMembers(instance);
        // get() is called on every injection, so whether the presenter is shared depends on how
        // the provider is scoped.
        instance.recentlyReadPresenter = recentlyReadPresenterProvider.get();
    }

    public static MembersInjector<RecentlyReadFragment> create(
            MembersInjector<BaseFragment> supertypeInjector,
            Provider<RecentlyReadPresenter> recentlyReadPresenterProvider) {
        return new RecentlyReadFragment_MembersInjector(
                supertypeInjector, recentlyReadPresenterProvider);
    }
}
