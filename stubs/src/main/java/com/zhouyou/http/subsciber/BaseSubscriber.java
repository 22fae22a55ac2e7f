/*
 * Stand-in for the base subscriber of the RxEasyHttp library (com.zhouyou.http), which is not
 * served here. Own code written from the screens: they override onNext and onError(ApiException);
 * every failure of the call reaches onError(ApiException).
 */
package com.zhouyou.http.subsciber;

import com.zhouyou.http.exception.ApiException;

import io.reactivex.observers.DisposableObserver;

public abstract class BaseSubscriber<T> extends DisposableObserver<T> {

    @Override
    public final void onError(Throwable e) {
        onError(ApiException.from(e));
    }

    /**
     * Empty here, so subclasses may leave it out; in RxEasyHttp this method is abstract and must
     * be overridden.
     */
    public void onError(ApiException e) {
    }

    @Override
    public void onComplete() {
    }
}
