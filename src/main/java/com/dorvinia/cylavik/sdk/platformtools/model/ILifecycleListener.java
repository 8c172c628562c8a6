package com.dorvinia.cylavik.sdk.platformtools.model;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * A screen (activity or fragment) whose lifecycle events requests can be bound to.
 */
public interface ILifecycleListener<E> extends LifecycleProvider<E> {

    LifecycleObservable getLifecycleObservable();

    LifecycleTransformer<E> getLifecycleTransformer();
}
