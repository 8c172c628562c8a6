/*
 * Subscribes without keeping the Disposable, sends each item to the subclass's onSuccess, logs
 * errors under the tag BaseObserver and ignores completion; subclasses override onError or
 * onComplete to react to those events.
 */
package com.dorvinia.squeak.base.mvp;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer that hands each item to onSuccess; errors are logged.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public abstract void onSuccess(T t);

    @Override
    public void onError(Throwable e) {
        Log.e("BaseObserver", "onError", e);
    }

    @Override
    public void onComplete() {
    }
}
