/*
 * Callback that holds its target through a weak reference and delivers a response only while that
 * target is still reachable; setReference swaps the target.
 */
package com.dorvinia.squeak.live.common.base.utils;

import androidx.annotation.CallSuper;

import java.lang.ref.WeakReference;

public abstract class BaseWeakCallback<R,T> implements BaseCallback<T> {

    private WeakReference<R> mReference;

    public BaseWeakCallback(R reference) {
        this.mReference = new WeakReference(reference);
    }

    public R getReference() {
        return this.mReference != null ? this.mReference.get() : null;
    }

    @CallSuper
    @Override
    public void onResponse(T result) {
        R reference = getReference();
        // If the target has been collected, the result is dropped silently and the two-argument
        // onResponse is not called.
        if (reference != null) {
            onResponse(reference, result);
        }
    }

    public void setReference(R reference) {
        this.mReference = new WeakReference(reference);
    }

    public abstract void onResponse(R reference, T result);
}
