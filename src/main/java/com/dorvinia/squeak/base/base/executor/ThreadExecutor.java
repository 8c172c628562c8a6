/*
 * Single shared dispatcher that sends a task either to the UI thread or to a background pool,
 * chosen by an int type. The UI path always works. The pool exists only between initAsyncThread
 * and shutdownNow. Async tasks sent outside that window, and unknown type codes, are dropped
 * without error.
 */
package com.dorvinia.squeak.base.base.executor;

public class ThreadExecutor {

    private ThreadExecutor() {

    }

    private static ThreadExecutor instance = new ThreadExecutor();

    public static ThreadExecutor getInstance() {
        return instance;
    }

    public static final int THREAD_UI = 1;
    public static final int THREAD_ASYNC = 2;

    private MainThreadExecutor mMainThreadExecutor = new MainThreadExecutor();
    private AsyncThreadExecutor mAsyncThreadExecutor;

    public void execute(Runnable runnable, int type) {
        switch (type) {
            case THREAD_UI:
                mMainThreadExecutor.postToMainThread(runnable);
                break;
            case THREAD_ASYNC:
                if (mAsyncThreadExecutor != null) {
                    mAsyncThreadExecutor.execute(runnable);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化子线程
     */
    public void initAsyncThread() {
        // Repeat calls keep the existing pool rather than creating a second one.
        if (mAsyncThreadExecutor == null) {
            mAsyncThreadExecutor = new AsyncThreadExecutor();
        }
    }

    /**
     * shutdownNow
     */
    public void shutdownNow() {
        if (mAsyncThreadExecutor != null) {
            mAsyncThreadExecutor.shutdown();
            mAsyncThreadExecutor = null;
        }
    }


}
