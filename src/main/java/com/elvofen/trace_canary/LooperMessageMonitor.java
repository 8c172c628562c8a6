/*
 * Hooks the main Looper's message logging so that LogMonitor times every dispatched message, while
 * any printer already installed keeps receiving its text.
 */
package com.elvofen.trace_canary;

import android.os.Looper;
import android.util.Printer;

import com.dorvinia.cylavik.lzlogan.Logz;

import java.lang.reflect.Field;

public class LooperMessageMonitor {
    private static Printer originPrinter;

    /**
     * Reads the main Looper's private mLogging field by reflection and returns null on any
     * failure, in which case the wrapper forwards to nothing.
     */
    private static Printer getOriginPrinter() {
        try {
            Class<?> looperClass = Class.forName("android.os.Looper");
            Field fieldPrinter = looperClass.getDeclaredField("mLogging");
            fieldPrinter.setAccessible(true);
            originPrinter = (Printer) fieldPrinter.get(Looper.getMainLooper());
            Logz.tag("trace-canary").d("originPrinter:"+originPrinter);
            return originPrinter;
        } catch (Throwable e) {
            Logz.tag("trace-canary").d("发生异常，信息为:" + e.getMessage());
            return null;
        }
    }


    public static void init() {
        originPrinter = getOriginPrinter();
        // Looper prints a line starting ">>>>> Dispatching" before each message and "<<<<<
        // Finished" after it; the prefixes map these lines to startMonitor and removeMonitor.
        Looper.getMainLooper().setMessageLogging(new Printer() {
            private static final String START = ">>>>> Dispatching";
            private static final String END = "<<<<< Finished";

            /**
             * 主线程 Looper 在分发每条消息前后各调用一次
             *
             * @param x 格式化后的日志文本
             */
            @Override
            public void println(String x) {
                // Forwards first, so the earlier printer sees the text unchanged.
                if (null != originPrinter) {
                    originPrinter.println(x);
                }
                if (x.startsWith(START)) {
                    LogMonitor.getInstance().startMonitor(System.currentTimeMillis(), x);
                }
                if (x.startsWith(END)) {
                    LogMonitor.getInstance().removeMonitor(System.currentTimeMillis(), x);
                }
            }
        });

    }
}
