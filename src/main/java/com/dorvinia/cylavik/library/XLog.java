/*
 * Static logging facade whose methods each return at once unless isOpenLogcat is true, and
 * otherwise set the logger's tag on LogzTagUtils and then forward the message. The String and
 * Object-format variants prepend TAG to the message text. The Throwable-only variants pass the
 * throwable itself. The Throwable-plus-format variants pass the throwable, the format text and the
 * args with no TAG prefix. Because the tag is set on a shared utility, each method sets it
 * immediately before its own log call.
 */
package com.dorvinia.cylavik.library;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

public class XLog {
    /**
     * Added to the start of the message text, not used as the logger tag; the tag passed to setTag
     * is the class path.
     */
    public static final String TAG =  "LizhiImage:";
    /**
     * Public and mutable, so any caller can switch logging off; when false, every method here does
     * nothing.
     */
    public static boolean isOpenLogcat = true;

    /**
     * The message is only concatenated, never formatted here, so a "%s" in it reaches the logger
     * unchanged; the Object cast selects the single-object overload.
     */
    public static void d(String format) {
        if (isOpenLogcat) {
            String tag = TAG + format;
            // Must come before the log call so that this entry is written under XLog's tag rather
            // than whatever tag another caller set last.
            LogzTagUtils.setTag("com/dorvinia/cylavik/library/XLog");
            LogzTagUtils.d((Object) tag);
        }
    }

    public static void e(String format) {
        if (isOpenLogcat) {
            String tag = TAG + format;
            LogzTagUtils.setTag("com/dorvinia/cylavik/library/XLog");
            LogzTagUtils.e((Object) tag);
        }
    }

    public static void i(String format) {
        if (isOpenLogcat) {
            String tag = TAG + format;
            LogzTagUtils.setTag("com/dorvinia/cylavik/library/XLog");
            LogzTagUtils.i((Object) tag);
        }
    }

    public static void v(String format) {
        if (isOpenLogcat) {
            String tag = TAG + format;
            LogzTagUtils.setTag("com/dorvinia/cylavik/library/XLog");
            LogzTagUtils.v((Object) tag);
        }
    }

    public static void w(String format) {
        if (isOpenLogcat) {
            String tag = TAG + format;
            LogzTagUtils.setTag("com/dorvinia/cylavik/library/XLog");
            LogzTagUtils.w((Object) tag);
        }
    }

    /**
     * The throwable is forwarded as given, so a null e reaches the logger as null.
     */
    public static void d(Throwable e) {
        if (isOpenLogcat) {
            LogzTagUtils.setTag("com/dorvinia/cylavik/library/XLog");
            LogzTagUtils.d(e);
        }
    }

    public static void e(Throwable e) {
        if (isOpenLogcat) {
            // This is the only Throwable-only variant that guards against null, substituting fixed
            // text for a missing exception.
            Object message = e == null ? "Exception is null" : e;
            LogzTagUtils.setTag("com/dorvinia/cylavik/library/XLog");
            LogzTagUtils.e(message);
        }
    }

    public static void i(Throwable e) {
        if (isOpenLogcat) {
            LogzTagUtils.setTag("com/dorvinia/cylavik/library/XLog");
            LogzTagUtils.i(e);
        }
    }

    public static void v(Throwable e) {
        if (isOpenLogcat) {
            LogzTagUtils.setTag("com/dorvinia/cylavik/library/XLog");
            LogzTagUtils.v(e);
        }
    }

    public static void w(Throwable e) {
        if (isOpenLogcat) {
            LogzTagUtils.setTag("com/dorvinia/cylavik/library/XLog");
            LogzTagUtils.w(e);
        }
    }

    /**
     * String concatenation calls format's toString, or yields "null" for a null format, and args
     * are left for the logger to apply; for example d("size=%d", 5) forwards "LizhiImage:size=%d"
     * with args [5].
     */
    public static void d(Object format, Object... args) {
        if (isOpenLogcat) {
            String tag = TAG + format;
            LogzTagUtils.setTag("com/dorvinia/cylavik/library/XLog");
            LogzTagUtils.d(tag, args);
        }
    }

    public static void e(Object format, Object... args) {
        if (isOpenLogcat) {
            String tag = TAG + format;
            LogzTagUtils.setTag("com/dorvinia/cylavik/library/XLog");
            LogzTagUtils.e(tag, args);
        }
    }

    public static void i(Object format, Object... args) {
        if (isOpenLogcat) {
            String tag = TAG + format;
            LogzTagUtils.setTag("com/dorvinia/cylavik/library/XLog");
            LogzTagUtils.i(tag, args);
        }
    }

    public static void v(Object format, Object... args) {
        if (isOpenLogcat) {
            String tag = TAG + format;
            LogzTagUtils.setTag("com/dorvinia/cylavik/library/XLog");
            LogzTagUtils.v(tag, args);
        }
    }

    public static void w(Object format, Object... args) {
        if (isOpenLogcat) {
            String tag = TAG + format;
            LogzTagUtils.setTag("com/dorvinia/cylavik/library/XLog");
            LogzTagUtils.w(tag, args);
        }
    }

    /**
     * format.toString() requires a non-null format, and unlike the variants above no TAG prefix is
     * added to the text.
     */
    public static void d(Throwable e, Object format, Object... args) {
        if (isOpenLogcat) {
            String str = format.toString();
            LogzTagUtils.setTag("com/dorvinia/cylavik/library/XLog");
            LogzTagUtils.d(e, str, args);
        }
    }

    public static void e(Throwable e, Object format, Object... args) {
        if (isOpenLogcat) {
            String str = format.toString();
            LogzTagUtils.setTag("com/dorvinia/cylavik/library/XLog");
            LogzTagUtils.e(e, str, args);
        }
    }

    public static void i(Throwable e, Object format, Object... args) {
        if (isOpenLogcat) {
            String str = format.toString();
            LogzTagUtils.setTag("com/dorvinia/cylavik/library/XLog");
            LogzTagUtils.i(e, str, args);
        }
    }

    public static void v(Throwable e, Object format, Object... args) {
        if (isOpenLogcat) {
            String str = format.toString();
            LogzTagUtils.setTag("com/dorvinia/cylavik/library/XLog");
            LogzTagUtils.v(e, str, args);
        }
    }

    public static void w(Throwable e, Object format, Object... args) {
        if (isOpenLogcat) {
            String str = format.toString();
            LogzTagUtils.setTag("com/dorvinia/cylavik/library/XLog");
            LogzTagUtils.w(e, str, args);
        }
    }
}
