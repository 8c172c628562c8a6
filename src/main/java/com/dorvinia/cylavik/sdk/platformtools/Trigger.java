package com.dorvinia.cylavik.sdk.platformtools;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a {@link TriggerExecutor} once a delay has passed ({@link #delayed}); a looping trigger runs
 * it again after the same delay for as long as it returns true. {@link #cancel} stops it. The work
 * runs on the main thread when asked, otherwise on the triggers' own thread.
 */
public class Trigger {

    private static LZHandlerThread sThread;

    private final TriggerExecutor mExecutor;
    private final boolean mLooping;
    private final Handler mHandler;
    private long mDelay;

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mExecutor.execute() && mLooping) {
                mHandler.postDelayed(this, mDelay);
            }
        }
    };

    public Trigger(TriggerExecutor executor, boolean looping) {
        this(executor, looping, false);
    }

    public Trigger(TriggerExecutor executor, boolean looping, boolean onMainThread) {
        mExecutor = executor;
        mLooping = looping;
        mHandler = onMainThread ? new Handler(Looper.getMainLooper()) : new Handler(triggerThread().getHandler().getLooper());
    }

    private static synchronized LZHandlerThread triggerThread() {
        if (sThread == null) {
            sThread = new LZHandlerThread("Trigger");
        }
        return sThread;
    }

    /**
     * (Re)starts the countdown.
     */
    public void delayed(long delayMillis) {
        mDelay = delayMillis;
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, delayMillis);
    }

    public void cancel() {
        mHandler.removeCallbacks(mRunnable);
    }
}
