package com.zentezo.im5.netadapter.utils.timer;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Fires delayTime milliseconds after start: once, or again every delayTime when repeat is set,
 * until cancel. resetDelayedTime changes the delay and starts counting again. All timers share one
 * scheduler thread.
 */
public class TimerTask {

    /**
     * The form of the action that the chat-room poller passes.
     */
    public interface OnTimerBomb {
        void explode();
    }

    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "im5-timer");
        thread.setDaemon(true);
        return thread;
    });

    private long delayTime;
    private final boolean repeat;
    private final Runnable action;
    private ScheduledFuture<?> future;

    public TimerTask(long delayTime, TimerExecutor executor) {
        this(delayTime, false, executor);
    }

    public TimerTask(long delayTime, boolean repeat, TimerExecutor executor) {
        this.delayTime = delayTime;
        this.repeat = repeat;
        this.action = executor::execute;
    }

    public TimerTask(long delayTime, boolean repeat, OnTimerBomb bomb) {
        this.delayTime = delayTime;
        this.repeat = repeat;
        this.action = bomb::explode;
    }

    public synchronized void start() {
        cancel();
        if (repeat) {
            future = SCHEDULER.scheduleWithFixedDelay(action, delayTime, delayTime, TimeUnit.MILLISECONDS);
        } else {
            future = SCHEDULER.schedule(action, delayTime, TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void resetDelayedTime(long delayTime) {
        this.delayTime = delayTime;
        start();
    }

    /**
     * Fires once after delayTime, then goes on with its own delay.
     */
    public synchronized void setDelayedTimeDisposable(long delayTime) {
        cancel();
        if (repeat) {
            future = SCHEDULER.scheduleWithFixedDelay(action, delayTime, this.delayTime, TimeUnit.MILLISECONDS);
        } else {
            future = SCHEDULER.schedule(action, delayTime, TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void cancel() {
        if (future != null) {
            future.cancel(false);
            future = null;
        }
    }
}
