package com.solvolin.goodbaba.app.domain.interactor;

import rx.Subscriber;

/**
 * Subscriber with empty callbacks, so a subclass overrides only the ones it needs.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
