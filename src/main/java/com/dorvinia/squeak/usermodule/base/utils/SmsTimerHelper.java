/*
 * Runs a single shared per-second countdown and posts each remaining second to the default
 * EventBus as an SmsTimerEvent. startTimer subscribes to an RxJava interval, whose subscription is
 * stored in disposable. reset disposes that subscription and clears it, so a later startTimer call
 * can begin a new countdown.
 */
package com.dorvinia.squeak.usermodule.base.utils;

import com.dorvinia.squeak.common.base.event.SmsTimerEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class SmsTimerHelper {

    /**
     * Holder idiom: the JVM creates INSTANCE only on the first getInstance call.
     */
    private static class SmsTimerHelperInstance {
        private static final SmsTimerHelper INSTANCE = new SmsTimerHelper();
    }

    public static SmsTimerHelper getInstance() {
        return SmsTimerHelperInstance.INSTANCE;
    }

    private SmsTimerHelper() {

    }
    /**
     * Non-null while a countdown subscription exists, and this is what blocks a second startTimer.
     */
    private Disposable disposable;
    /**
     * Static, so it is shared across the whole process; it starts at 0, which isRunning treats as
     * idle.
     */
    private static int remainingTime = 0;

    public boolean isRunning() {
        return remainingTime != 0;
    }

    /**
     * Disposing stops further ticks; nulling the field lets startTimer subscribe again.
     */
    public void reset() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        remainingTime = 60;
    }

    public void startTimer() {
        // A repeated call while a countdown is active does nothing and leaves the current
        // countdown unchanged.
        if (disposable != null) {
            return;
        }

        remainingTime = 60;
        // Ticks arrive on RxJava's default computation thread, so the events are posted from that
        // thread.
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // counts down from 60 seconds, one tick per second
                        remainingTime = (int) (60 - aLong);
                        // Example: tick 0 gives 60 and tick 60 gives 0, so 61 events are posted;
                        // tick 61 gives -1, which resets instead of posting.
                        if (remainingTime < 0) {
                            reset();
                        } else {
                            EventBus.getDefault().post(new SmsTimerEvent(remainingTime));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        reset();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
