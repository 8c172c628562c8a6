/*
 * Wraps a previously installed uncaught-exception handler. On a crash it reports the throwable and
 * thread through Logz and calls Logan.a with an empty callback. It then blocks on waitUntilEmpty
 * of the SoulsTree from Logz.asTree(), and only after that delegates to the wrapped handler.
 */
package com.dorvinia.cylavik.lzlogan.config;

import com.dianping.logan.Logan;
import com.dianping.logan.route.IFileArrangeCallback;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.lzlogan.tree.SoulsTree;

/**
 * 崩溃收集
 */
public class CrashLogHandler implements Thread.UncaughtExceptionHandler {

    // 原有的UncaughtException处理类
    private final Thread.UncaughtExceptionHandler exceptionHandler;


    /**
     * A null handler is accepted; the crash is then logged but passed on to no one.
     */
    public CrashLogHandler(Thread.UncaughtExceptionHandler exceptionHandler){
        super();
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    public void uncaughtException(final Thread t, final Throwable exception) {
        // The two %s slots take the thread name and id, so thread "main" with id 1 gives "crash on
        // main-1".
        Logz.e(exception, "crash on %s-%s" , t.getName(),t.getId());
        Logan.a(new IFileArrangeCallback() {
            @Override
            public void onArrangeFile() {
            }
        });

        // 等待SoulsTree中的日志处理完毕
        try {
            ((SoulsTree)(Logz.asTree())).waitUntilEmpty();
        } catch (InterruptedException e) {
            // If interrupted while waiting, the trace is printed and delegation still goes ahead.
            e.printStackTrace();
        }
        // 交给原有的handler继续处理
        if(exceptionHandler!=null) {
            // Runs after the wait, so the wrapped handler sees the crash only once queued logging
            // has had its turn.
            exceptionHandler.uncaughtException(t, exception);
        }
    }
}
