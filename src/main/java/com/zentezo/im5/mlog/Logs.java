/*
 * Logging facade that sends each message to Logger.Companion.getOut() at a fixed Android log
 * level, with the tag prefixed by "VoderX.Logs:". Each level has a two-argument form that passes a
 * null argument array, so no formatting is done, and a varargs form that runs the message through
 * String.format first. A snapshot of device and build properties is built once when the class
 * loads and is returned unchanged by getSysInfo.
 */
package com.zentezo.im5.mlog;

import android.os.Build;
import android.util.Log;

import com.zentezo.component.basetool.common.Logger;

/**
 * 日志打印类
 */
public class Logs {

    private static final String TAG = "VoderX.Logs:";

    private static final String SYS_INFO;

    /**
     * Runs once at class load, so SYS_INFO never reflects later changes. Because any Throwable is
     * caught, SYS_INFO holds whatever was appended before the failure, possibly an empty string.
     */
    static
    {
        StringBuilder sb = new StringBuilder();
        try
        {
            sb.append("VERSION.RELEASE:[" + android.os.Build.VERSION.RELEASE);
            sb.append("] VERSION.CODENAME:[" + Build.VERSION.CODENAME);
            sb.append("] VERSION.INCREMENTAL:[" + Build.VERSION.INCREMENTAL);
            sb.append("] BOARD:[" + Build.BOARD);
            sb.append("] DEVICE:[" + Build.DEVICE);
            sb.append("] DISPLAY:[" + Build.DISPLAY);
            sb.append("] FINGERPRINT:[" + Build.FINGERPRINT);
            sb.append("] HOST:[" + Build.HOST);
            sb.append("] MANUFACTURER:[" + Build.MANUFACTURER);
            sb.append("] MODEL:[" + Build.MODEL);
            sb.append("] PRODUCT:[" + Build.PRODUCT);
            sb.append("] TAGS:[" + Build.TAGS);
            sb.append("] TYPE:[" + Build.TYPE);
            sb.append("] USER:[" + Build.USER + "]");

        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        SYS_INFO = sb.toString();
    }

    public static void v(String tag, String msg) {
        v(tag, msg, null);
    }

    /**
     * With obj null, as passed by the two-argument overload, msg is logged as given and a null msg
     * becomes an empty string. With arguments, for example "id=%d" with 5, the logged text is
     * "id=5".
     */
    public static void v(String tag, String msg, Object... obj) {
        if (obj != null) {
            msg = String.format(msg, obj);
        }
        if (msg == null) {
            msg = "";
        }
        Logger.Companion.getOut().log(Log.VERBOSE, TAG + tag, msg);
    }

    public static void d(String tag, String msg) {
        d(tag, msg, null);
    }

    public static void d(String tag, String msg, Object... obj) {
        if (obj != null) {
            msg = String.format(msg, obj);
        }
        if (msg == null) {
            msg = "";
        }
        Logger.Companion.getOut().log(Log.DEBUG, TAG + tag, msg);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    /**
     * Same flow as v and d, but at Log.ERROR. Only the tag gets the prefix: e("Net", "x") logs "x"
     * under tag "VoderX.Logs:Net".
     */
    public static void e(String tag, String msg, Object... obj) {
        if (obj != null) {
            msg = String.format(msg, obj);
        }
        if (msg == null) {
            msg = "";
        }
        Logger.Companion.getOut().log(Log.ERROR, TAG + tag, msg);
    }

    /**
     * Logs an error message together with the stack trace of the given throwable.
     *
     * @param tag  A string represents where the error message emits.
     * @param msg  A readable message of the event.
     * @param t    A throwable object with stack trace.
     * @param args The formatted string contains variables.
     */
    public static void printErrStackTrace(String tag, Throwable t, String msg, Object... args) {
        if (args != null) {
            msg = String.format(msg, args);
        }
        // Two spaces separate the message from the trace text. A null message becomes an empty
        // string, so the line then starts with those spaces.
        String log = (msg == null ? "" : msg) + "  " + Log.getStackTraceString(t);
        Logger.Companion.getOut().log(Log.ERROR, TAG + tag, log);
    }

    /**
     * Passes the trace through the two-argument e, so it is never run through String.format and
     * any '%' in the trace text is logged as is.
     */
    public static void error(String tag, Throwable t) {
        e(tag, "Exception:" + Log.getStackTraceString(t));
    }

    public static void i(String tag, String msg) {
        i(tag, msg, null);
    }

    public static void i(String tag, String msg, final Object... obj) {
        if (null != obj) {
            msg = String.format(msg, obj);
        }
        if (null == msg) {
            msg = "";
        }
        Logger.Companion.getOut().log(Log.INFO, TAG + tag, msg);
    }

    public static void w(String tag, String msg) {
        w(tag, msg, null);
    }

    public static void w(String tag, String msg, Object... obj) {
        if (obj != null) {
            msg = String.format(msg, obj);
        }
        if (msg == null) {
            msg = "";
        }
        Logger.Companion.getOut().log(Log.WARN, TAG + tag, msg);
    }

    public static String getSysInfo()
    {
        return SYS_INFO;
    }

}
