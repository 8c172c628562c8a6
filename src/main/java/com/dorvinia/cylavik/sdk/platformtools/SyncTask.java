/*
 * Runs computeResult on a Handler's thread and blocks the calling thread until the result arrives
 * or the timeout ends. doTask posts a Runnable that hands the computed value to setResult, which
 * stores it and notifies the monitor that doTask waits on. If the Handler is null or belongs to
 * the calling thread, computeResult runs inline instead.
 */
package com.dorvinia.cylavik.sdk.platformtools;

import android.os.Handler;

import com.dorvinia.squeak.base.base.utils.LogzUtils;

public abstract class SyncTask<T> {

    //异步调用返回值
    private T result;

    //超时时间，如果为0，就是等待异步直到结果返回
    private final long timeout;

    public SyncTask() {
        this(0, null);
    }

    /**
     * defaultReturn is what doTask yields if the wait ends before setResult is called. timeout is
     * passed to Object.wait, where 0 means waiting without limit.
     */
    public SyncTask(long timeout, T defaultReturn) {
        this.timeout = timeout;
        this.result = defaultReturn;
    }

    public T doTask(Handler runnableHanler) {
        if (null != runnableHanler) {
            // Thread IDs are compared because waiting on the Handler's own thread would block its
            // Looper. The posted Runnable could then never run, and doTask would stall until the
            // timeout.
            if (Thread.currentThread().getId() != runnableHanler.getLooper().getThread().getId()) {

                runnableHanler.post(new Runnable() {
                    @Override
                    public void run() {
                        setResult(computeResult());
                    }
                });

                synchronized (this) {
                    try {
                        // Returns on notify from setResult, when timeout milliseconds pass, or on
                        // interrupt, which is only logged. In every case the current field value
                        // is returned.
                        wait(timeout);
                    } catch (InterruptedException e) {
                        LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/SyncTask");
                        LogzUtils.e(e);
                    }
                }

                LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/SyncTask");
                LogzUtils.i("sync task done, return=%s", result);

            } else {
                LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/SyncTask");
                LogzUtils.i("same tid, task in exec thread, return now");
                return computeResult();
            }
        } else {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/SyncTask");
            LogzUtils.i("null handler, task in exec thread, return now");
            return computeResult();
        }

        return result;
    }

    /**
     * Marked final so a subclass cannot drop the notify that releases a waiting doTask.
     */
    final public void setResult(T result) {
        this.result = result;
        synchronized (this) {
            notify();
        }
    }

    /**
     * 异步调用
     *
     * @return 异步返回结果
     */
    protected abstract T computeResult();
}
