/*
 * Does the same queued, tag-based forwarding to Logz as LogzTagUtils, but with only three overload
 * shapes per level, and every method returns 0 right after enqueuing its task. Each call submits a
 * Runnable to TiyaSIngleThread.sExecutorService that reads sClassName when it runs, so a later
 * setTag can change the tag of entries still queued. There are no String-specific overloads, so a
 * plain message or format string goes through the Object-and-varargs form and is converted with
 * toString().
 */
package com.dorvinia.squeak.base.base.utils;

import android.text.TextUtils;

import com.dorvinia.cylavik.lzlogan.Logz;

/**
 * 用法：协助我们定位打印日志代码
 */
public class LogzUtils {
    /**
     * Tag read at run time by every task in this class; it is separate from
     * LogzTagUtils.sClassName, so each class keeps its own tag.
     */
    public static String sClassName = "LogzUtils";

    public static void setTag(String clsName) {
        if (!TextUtils.isEmpty(clsName)) {
            // Trims to the part after the last slash, so "a/b/Foo" gives "Foo"; a name without a
            // slash is kept whole, and null or empty input leaves the tag unchanged.
            sClassName = clsName.substring(clsName.lastIndexOf("/") + 1, clsName.length());
        }
    }

    /**
     * A single Throwable resolves here rather than to the Object-varargs overload, because
     * Throwable is more specific.
     */
    public static int v(final Throwable throwable) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).v(throwable);
            }
        });
        // The constant 0 is returned as soon as the task is queued and says nothing about whether
        // the entry was written.
        return 0;
    }

    /**
     * Handles both v("msg") and v("x=%d", 5): the first argument's toString() becomes the format,
     * and args is empty for a lone message. A null object throws on the executor thread.
     */
    public static int v(final Object object, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).v(object.toString(), args);
            }
        });
        return 0;
    }

    public static int d(final Throwable throwable) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).d(throwable);
            }
        });
        return 0;
    }

    public static int d(final Object object, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).d(object.toString(), args);
            }
        });
        return 0;
    }

    public static int i(final Throwable throwable) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).i(throwable);
            }
        });
        return 0;
    }

    public static int i(final Object object, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).i(object.toString(), args);
            }
        });
        return 0;
    }

    public static int w(final Throwable throwable) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).w(throwable);
            }
        });
        return 0;
    }

    public static int w(final Object object, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).w(object.toString(), args);
            }
        });
        return 0;
    }

    public static int e(final Throwable throwable) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).e(throwable);
            }
        });
        return 0;
    }

    public static int e(final Object object, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).e(object.toString(), args);
            }
        });
        return 0;
    }


    /**
     * A Throwable plus an object used as the format; w(t, "msg") picks this overload over
     * w(Object, Object...) because its first parameter, Throwable, is more specific than Object.
     */
    public static int w(final Throwable throwable, final Object object, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).w(throwable, object.toString(), args);
            }
        });
        return 0;
    }

    public static int e(final Throwable throwable, final Object object, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).e(throwable, object.toString(), args);
            }
        });
        return 0;
    }

    public static int d(final Throwable throwable, final Object object, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).d(throwable, object.toString(), args);
            }
        });
        return 0;
    }

    public static int i(final Throwable throwable, final Object object, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).i(throwable, object.toString(), args);
            }
        });
        return 0;
    }

    public static int v(final Throwable throwable, final Object object, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).v(throwable, object.toString(), args);
            }
        });
        return 0;
    }
}
