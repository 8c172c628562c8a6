/*
 * Keeps one BusMutableLiveData per string key in a process-wide singleton map, created on the
 * first lookup and never removed. Each subscription wraps the observer together with the channel's
 * version count at subscribe time, and the wrapper forwards a value only once that count has
 * grown.
 */
package com.dorvinia.squeak.base.base.livedatabus;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * Application-wide event channels by key (see LiveDataKey). An observer receives only the values
 * posted after it subscribed.
 */
public final class LiveDataBus {

    private static final LiveDataBus INSTANCE = new LiveDataBus();

    private final Map<String, BusMutableLiveData<Object>> bus = new HashMap<>();

    private LiveDataBus() {
    }

    public static LiveDataBus get() {
        return INSTANCE;
    }

    /**
     * The type is not checked: asking for one key with two classes returns the same object.
     * Synchronized so two threads can't create two channels for one key.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> BusMutableLiveData<T> with(String key, Class<T> type) {
        BusMutableLiveData<Object> data = bus.get(key);
        if (data == null) {
            data = new BusMutableLiveData<>();
            bus.put(key, data);
        }
        return (BusMutableLiveData<T>) data;
    }

    public BusMutableLiveData<Object> with(String key) {
        return with(key, Object.class);
    }

    /** LiveData that does not replay the value set before an observer subscribed. */
    public static class BusMutableLiveData<T> extends MutableLiveData<T> {

        /**
         * Counts setValue calls from 0, so an observer added before any value has since 0 and
         * still sees the first one.
         */
        private int version;
        private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();

        @Override
        public void setValue(T value) {
            // Raised before super so the wrappers already see the new count during dispatch.
            // postValue also reaches here, since LiveData delivers posted values through setValue.
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            super.observe(owner, wrap(observer));
        }

        @Override
        public void observeForever(@NonNull Observer<? super T> observer) {
            super.observeForever(wrap(observer));
        }

        @Override
        public void removeObserver(@NonNull Observer<? super T> observer) {
            // LiveData only knows the wrapper, so the wrapper is found by the caller's observer.
            // If there is none, the given object is removed as it is.
            Observer<T> wrapper = wrappers.remove(observer);
            super.removeObserver(wrapper != null ? wrapper : observer);
        }

        private Observer<T> wrap(final Observer<? super T> observer) {
            // Example: with two values already set, since is 2. The current value that LiveData
            // replays on subscribe is dropped, because 2 is not above 2. The next setValue makes
            // the count 3, and that value passes.
            final int since = version;
            Observer<T> wrapper = new Observer<T>() {
                @Override
                public void onChanged(T t) {
                    if (version > since) {
                        observer.onChanged(t);
                    }
                }
            };
            // Subscribing the same observer twice overwrites its entry here, so removeObserver
            // then finds only the newer wrapper.
            wrappers.put(observer, wrapper);
            return wrapper;
        }
    }
}
