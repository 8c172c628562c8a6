/*
 * Forwards log calls at five levels (v, d, i, w, e) to Logz under the shared tag sClassName, and
 * wraps each call in a Runnable submitted to TiyaSIngleThread.sExecutorService, so the caller only
 * enqueues work. setTag trims a path-like name to its last segment and stores it in sClassName,
 * which every method reads. The tag is read inside each task when it runs, not when it is
 * submitted, so a setTag call made after a log call but before its task runs changes that entry's
 * tag. Each level has the same eight overloads, which differ only in whether they take a
 * Throwable, a plain message, a format with arguments, or an arbitrary object.
 */
package com.dorvinia.squeak.base.base.utils;

import android.text.TextUtils;

import com.dorvinia.cylavik.lzlogan.Logz;

/**
 * 用法：协助我们定位打印日志代码
 */
public class LogzTagUtils {
    /**
     * Tag shared by every logging method here; it is public and static, so any code can overwrite
     * it directly and skip the trimming in setTag.
     */
    public static String sClassName = "LogzTagUtils";

    /**
     * Null or empty names are ignored, and the previous tag stays in effect.
     */
    public static void setTag(String clsName) {
        if (!TextUtils.isEmpty(clsName)) {
            // Keeps the text after the last slash, so "com/app/MainActivity" becomes
            // "MainActivity"; with no slash, lastIndexOf gives -1, the start becomes 0 and the
            // whole name is kept; a name ending in a slash yields an empty tag.
            sClassName = clsName.substring(clsName.lastIndexOf("/") + 1, clsName.length());
        }
    }

    /**
     * Verbose log with a format and arguments; v("x=%d", 5) resolves here rather than to the
     * Object-and-varargs overload because String is the more specific first parameter.
     */
    public static void v(final String format, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // Runs later on the executor thread, and formatting with args is left to Logz.
                Logz.tag(sClassName).v(format, args);
            }
        });
    }

    /**
     * Chosen for a single argument whose static type is neither String nor Throwable; the object
     * reaches Logz without conversion.
     */
    public static void v(final Object object) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).v(object);
            }
        });
    }

    /**
     * A lone Throwable lands here instead of in v(Object), because Throwable is the more specific
     * type.
     */
    public static void v(final Throwable throwable) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).v(throwable);
            }
        });
    }

    /**
     * A Throwable with a format string and its arguments, forwarded together in a single Logz
     * call.
     */
    public static void v(final Throwable throwable, final String format, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).v(throwable, format, args);
            }
        });
    }

    /**
     * Plain message with no arguments; a single String argument resolves to this overload.
     */
    public static void v(final String msg) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).v(msg);
            }
        });
    }

    /**
     * An arbitrary first object serves as the format, and its toString() result becomes the format
     * string.
     */
    public static void v(final Object object, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // toString() runs inside the task, so a null object throws on the executor thread
                // and not in the caller, and the object's state is read at that later moment.
                Logz.tag(sClassName).v(object.toString(), args);
            }
        });
    }

    /**
     * A Throwable with a fixed message; a String second argument picks this overload over the
     * Object-varargs one below.
     */
    public static void v(final Throwable throwable, final String msg) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).v(throwable, msg);
            }
        });
    }

    /**
     * Works like the Throwable-with-format overload, but the format comes from object.toString(),
     * which is called when the task runs.
     */
    public static void v(final Throwable throwable, final Object object, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).v(throwable, object.toString(), args);
            }
        });
    }

    /**
     * Debug level; the eight overloads from here mirror the verbose ones, and each calls Logz's d
     * method with the same arguments.
     */
    public static void d(final String format, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).d(format, args);
            }
        });
    }

    /**
     * Debug log for a single object, passed through without conversion.
     */
    public static void d(final Object object) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).d(object);
            }
        });
    }

    public static void d(final Throwable throwable) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).d(throwable);
            }
        });
    }

    public static void d(final Throwable throwable, final String format, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).d(throwable, format, args);
            }
        });
    }

    public static void d(final String msg) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).d(msg);
            }
        });
    }

    /**
     * Converts the object with toString() inside the task; a null object fails there and this call
     * writes no entry.
     */
    public static void d(final Object object, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).d(object.toString(), args);
            }
        });
    }

    public static void d(final Throwable throwable, final String msg) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).d(throwable, msg);
            }
        });
    }

    /**
     * Debug log with a Throwable and an object whose toString() is used as the format.
     */
    public static void d(final Throwable throwable, final Object object, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).d(throwable, object.toString(), args);
            }
        });
    }

    /**
     * Info level, with the same eight-overload layout, forwarding to Logz's i method.
     */
    public static void i(final String format, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).i(format, args);
            }
        });
    }

    public static void i(final Object object) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).i(object);
            }
        });
    }

    public static void i(final Throwable throwable) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).i(throwable);
            }
        });
    }

    public static void i(final Throwable throwable, final String format, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).i(throwable, format, args);
            }
        });
    }

    public static void i(final String msg) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).i(msg);
            }
        });
    }

    /**
     * Info log with an object whose toString() supplies the format when the task runs.
     */
    public static void i(final Object object, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).i(object.toString(), args);
            }
        });
    }

    public static void i(final Throwable throwable, final String msg) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).i(throwable, msg);
            }
        });
    }

    public static void i(final Throwable throwable, final Object object, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).i(throwable, object.toString(), args);
            }
        });
    }

    /**
     * Warning level, with the same layout, forwarding to Logz's w method.
     */
    public static void w(final String format, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).w(format, args);
            }
        });
    }

    public static void w(final Object object) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).w(object);
            }
        });
    }

    public static void w(final Throwable throwable) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).w(throwable);
            }
        });
    }

    public static void w(final Throwable throwable, final String format, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).w(throwable, format, args);
            }
        });
    }

    public static void w(final String msg) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).w(msg);
            }
        });
    }

    /**
     * Warning log whose format is taken from object.toString() on the executor thread, so a null
     * object throws there.
     */
    public static void w(final Object object, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).w(object.toString(), args);
            }
        });
    }

    public static void w(final Throwable throwable, final String msg) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).w(throwable, msg);
            }
        });
    }

    public static void w(final Throwable throwable, final Object object, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).w(throwable, object.toString(), args);
            }
        });
    }

    /**
     * Error level, with the same layout, forwarding to Logz's e method; the caller returns before
     * the entry is written, and entries appear in the order the executor runs the tasks.
     */
    public static void e(final String format, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).e(format, args);
            }
        });
    }

    public static void e(final Object object) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).e(object);
            }
        });
    }

    public static void e(final Throwable throwable) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).e(throwable);
            }
        });
    }

    public static void e(final Throwable throwable, final String format, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).e(throwable, format, args);
            }
        });
    }

    public static void e(final String msg) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).e(msg);
            }
        });
    }

    /**
     * Error log with an object used as the format; its toString() is evaluated when the task runs,
     * not when e is called.
     */
    public static void e(final Object object, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).e(object.toString(), args);
            }
        });
    }

    public static void e(final Throwable throwable, final String msg) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).e(throwable, msg);
            }
        });
    }

    /**
     * Error log with both a Throwable and an object-derived format, the broadest error overload.
     */
    public static void e(final Throwable throwable, final Object object, final Object... args) {
        TiyaSIngleThread.sExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Logz.tag(sClassName).e(throwable, object.toString(), args);
            }
        });
    }
}
