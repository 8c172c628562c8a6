/*
 * Runs a TriggerExecutor after a delay, either once or over and over, using RxJava timers and
 * delivering on the Android main thread or a single background thread. delayed starts a schedule
 * after cancelling any earlier one. Its fixed observer stores the Disposable in onSubscribe and
 * calls execute on each tick. The schedule stops when the trigger is one-shot, when execute
 * returns false, or when cancel is called; isIdle reports whether a schedule is live.
 */
package com.dorvinia.cylavik.quasafen.network;

import com.dorvinia.cylavik.sdk.platformtools.TriggerExecutor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class Trigger {
    private final TriggerExecutor executor;
    private Disposable disposable;
    private Observable<Long> observable;
    /**
     * Read on each tick, so changing it while running makes the next tick the last.
     */
    public boolean isContinue;
    private Observer<Long> observer;
    private boolean isMainThread = true;
    /**
     * Last delay in milliseconds passed to delayed.
     */
    public long timeout = 0;

    public Trigger(TriggerExecutor executor, boolean isContinue) {
        this(executor, isContinue, true);
    }

    public Trigger(TriggerExecutor executor, boolean isContinue, boolean isMainThread) {
        this.executor = executor;
        this.isContinue = isContinue;
        this.isMainThread = isMainThread;
        // One observer is reused for every delayed call; onSubscribe replaces the stored
        // Disposable each time.
        this.observer = new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                // A one-shot run disposes before executing, so the executor still runs once and
                // isIdle is already true during that call.
                if (!Trigger.this.isContinue) {
                    cancel();
                }
                if (executor != null) {
                    // The executor's return value chooses between continuing and stopping; false
                    // ends a repeating schedule.
                    boolean keepGoing = Trigger.this.executor.execute();
                    if (!keepGoing) {
                        cancel();
                    }
                } else {
                    cancel();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * True before the first delayed call and after any cancel, since cancel nulls the field.
     */
    public boolean isIdle() {
        return (disposable == null || disposable.isDisposed());
    }


    /**
     * Disposing and then nulling makes repeated calls harmless and lets isIdle see the stopped
     * state.
     */
    public final void cancel() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Cancels first so a new schedule replaces the old one rather than running beside it.
     */
    public void delayed(long time) {
        this.timeout = time;
        cancel();

        if (isContinue) {
            // interval waits timeout before its first tick and delay adds timeout again. With 1000
            // ms, execute runs at about 2000, 3000 and 4000 ms.
            observable = Observable.interval(timeout, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).delay(timeout, TimeUnit.MILLISECONDS).observeOn(getMainThread());
        } else {
            // A single tick after timeout; with 1000 ms, execute runs once at about 1000 ms.
            observable = Observable.timer(timeout, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(getMainThread());
        }
        observable.subscribe(observer);
    }


    /**
     * With isMainThread false, ticks run on the one shared single-thread scheduler, so they never
     * overlap with each other.
     */
    private Scheduler getMainThread() {
        return this.isMainThread ? AndroidSchedulers.mainThread() : Schedulers.single();
    }

    /**
     * Disposes any live subscription when the object is collected.
     */
    @Override
    protected void finalize() {
        cancel();
    }
}
