/*
 * Keeps a list of subscriptions, one for each annotated single-parameter public method of every
 * registered object, and delivers posted events to them. post matches each subscription's
 * parameter type against the event with isInstance and picks the thread from the subscription's
 * ThreadType. Registering an object again first removes its old subscriptions.
 */
package com.zentezo.im5.sdk.eventBus;

import android.os.Handler;
import android.os.Looper;

import com.zentezo.im5.executor.schedule.IM5Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's internal event bus. register finds the subscriber's @IM5Subscribe methods; post calls
 * each one whose parameter type accepts the event, on the thread its ThreadType names.
 */
public class EventBus2 {

    private static final EventBus2 INSTANCE = new EventBus2();

    /**
     * Copy-on-write lets post and unregister iterate over a snapshot while other calls add or
     * remove entries.
     */
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        // Drops this object's earlier subscriptions so a second register does not deliver events
        // twice.
        unregister(subscriber);
        List<Subscription> found = new ArrayList<>();
        // getMethods returns only public methods, inherited ones included, so an annotated method
        // that is not public is never found.
        for (Method method : subscriber.getClass().getMethods()) {
            IM5Subscribe annotation = method.getAnnotation(IM5Subscribe.class);
            if (annotation != null && method.getParameterTypes().length == 1) {
                found.add(new Subscription(subscriber, method, annotation.threadType()));
            }
        }
        subscriptions.addAll(found);
    }

    public void unregister(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber == subscriber) {
                subscriptions.remove(subscription);
            }
        }
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        for (final Subscription subscription : subscriptions) {
            // Matching uses isInstance, so a method taking Object receives every event and a
            // method taking a supertype also gets its subtypes.
            if (!subscription.method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    subscription.invoke(event);
                }
            };
            switch (subscription.threadType) {
                case MAIN:
                    // On the main thread the call runs inline before post returns; from any other
                    // thread it is queued on the main looper and runs later.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        call.run();
                    } else {
                        mainHandler.post(call);
                    }
                    break;
                case BACKGROUND:
                    IM5Schedulers.io().schedule(call);
                    break;
                // Any other thread type runs the method on the posting thread.
                default:
                    call.run();
                    break;
            }
        }
    }

    private static class Subscription {
        final Object subscriber;
        final Method method;
        final ThreadType threadType;

        Subscription(Object subscriber, Method method, ThreadType threadType) {
            this.subscriber = subscriber;
            this.method = method;
            this.threadType = threadType;
        }

        /**
         * A RuntimeException from the subscriber is rethrown unchanged and other causes are
         * wrapped. For inline deliveries this reaches post's caller and stops delivery to the
         * remaining subscriptions.
         */
        void invoke(Object event) {
            try {
                method.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
    }
}
