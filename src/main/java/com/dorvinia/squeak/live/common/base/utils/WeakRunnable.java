/*
 * Runnable that holds its target weakly and calls run(referent) only while the target is still
 * reachable, otherwise logging a warning via logNullReference.
 */
package com.dorvinia.squeak.live.common.base.utils;

import androidx.annotation.NonNull;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.lang.ref.WeakReference;

/**
 * WeakRunnable to prevent context leak.
 *
 * <pre>
 * private WeakRunnable mRunnable = new WeakRunnable<SubClass>(this){
 *      public void run(Object args) {
 *      }
 * };
 * </pre>
 *
 */
public abstract class WeakRunnable<T> implements Runnable {

    private WeakReference<T> mReference;

    /**
     * Leaves the reference unset, so with must be called before run or getReferent, both of which
     * read mReference directly.
     */
    public WeakRunnable() {
    }

    public WeakRunnable(T referent) {
        this.mReference = new WeakReference(referent);
    }

    public <W extends WeakRunnable>W with(T referent) {
        this.mReference = new WeakReference(referent);
        // Returns this cast to the caller's chosen subtype for chaining; the cast is unchecked.
        return (W) this;
    }

    @Override
    public void run() {
        final T referent = mReference.get();
        if (referent != null) {
            run(referent);
        }
        else {
            logNullReference();
        }
    }

    protected T getReferent() {
        return this.mReference.get();
    }

    protected void logNullReference() {
        LogzTagUtils.w("WeakRunnable %s onNull", this);
    }

    public abstract void run(@NonNull T referent);
}
