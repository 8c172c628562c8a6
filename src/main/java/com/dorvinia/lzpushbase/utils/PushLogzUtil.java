package com.dorvinia.lzpushbase.utils;

import com.dorvinia.cylavik.lzlogan.Logz;

/**
 * 日志类
 *
 */
public class PushLogzUtil {
  /**
   * Every tag gets this prefix, so tag "Db" becomes "LzPush:Db". Overloads without a tag log under
   * "LzPush:" alone.
   */
  private static final String TAG = "LzPush:";

    /**
     * 是否打开debug日志输出
     */
    public static boolean isDebugLevel() {
        // Debug output is on only while the configured minimum level is 3 or lower. The threshold
        // is read on each call, so a change applies to the next logD.
        return Logz.getLogConfiger().getMimLogLevel() <= 3;
    }


    /**
     * 定制化log打印
     *
     * @param tag log 标签
     * @param e exception 对象
     * @param format format 打印的message
     * @param args args 参数
     */
    public static final void logE(String tag, Throwable e, String format,
            Object... args) {

        // format and args are passed through unchanged, and Logz does the formatting.
        Logz.tag(TAG + tag).e(e, format, args);

    }

    /**
     * 定制化log打印
     *
     * @param tag log 标签
     * @param format format 打印的message
     * @param args args 参数
     */
    public static void logE(String tag, String format, Object... args) {
        Logz.tag(TAG + tag).e(format, args);

    }

    /**
     * 定制化log打印
     *
     * @param format format 打印的message
     */
    public static void logE(String format) {
        // The single String here is the message, not a tag.
        Logz.tag(TAG).e(format);

    }

    /**
     * 定制化log打印
     *
     * @param tag log 标签
     * @param throwable exception 对象
     */
    public static final void logE(String tag, Throwable throwable) {
        // A Throwable second argument binds to this overload rather than logE(String, Object),
        // because Throwable is the more specific type.
        Logz.tag(TAG + tag).e(throwable);
    }

    /**
     * 定制化log打印
     *
     * @param throwable exception 对象
     */
    public static final void logE(Throwable throwable) {
        Logz.tag(TAG).e(throwable);

    }

    /**
     *
     * 定制化log打印
     *
     * @param tag tag 标签
     * @param object Object 打印对象
     *
     */
    public static final void logE(String tag, Object object) {

        // Java tries fixed-arity overloads before varargs, so logE(tag, "text") lands here and
        // "text" is logged as an object, not as a format.
        Logz.tag(TAG + tag).e(object);

    }

    /**
     * 定制化log打印
     *
     * @param tag tag 标签
     * @param e exception 对象
     * @param format format 打印的message
     * @param args args 参数
     */
    public static final void logI(String tag, Throwable e, String format,
            Object... args) {

        Logz.tag(TAG + tag).i(e, format, args);

    }

    /**
     * 定制化log打印
     *
     * @param tag log 标签
     * @param format format 打印的message
     * @param args args 参数
     */
    public static final void logI(String tag, String format, Object... args) {

        Logz.tag(TAG + tag).i(format, args);

    }

    /**
     * 定制化log打印
     *
     * @param tag log 标签
     * @param throwable exception 对象
     */
    public static final void logI(String tag, Throwable throwable) {

        Logz.tag(TAG + tag).i(throwable);

    }

    /**
     *
     * 日志默认是INFO 级别
     *
     * @param tag log标签
     * @param object  Object
     */
    public static final void logI(String tag, Object object) {

        Logz.tag(TAG + tag).i(object);

    }

    /**
     * 默认的信息打印
     *
     * @param object Object对象
     */
    public static final void logI(Object object) {

        Logz.tag(TAG).i(object);

    }

    /**
     * 定制化log打印
     *
     * @param tag log标签
     * @param e exception 对象
     * @param format format 打印的message
     * @param args args 参数
     */
    public static final void logD(String tag, Throwable e, String format,
            Object... args) {
        // Only the logD overloads check the threshold here, so Logz is not called while debug is
        // off. The varargs array is still built by the caller.
        if (isDebugLevel()) {
            Logz.tag(TAG + tag).d(e, format, args);

        }
    }

    /**
     * 定制化log打印
     *
     * @param tag log 标签
     * @param format format 打印的message
     * @param args args 参数
     */
    public static final void logD(String tag, String format, Object... args) {
        if (isDebugLevel()) {
            Logz.tag(TAG + tag).d(format, args);

        }
    }

    /**
     * 定制化log打印
     *
     * @param tag log 标签
     * @param throwable exception 对象
     */
    public static final void logD(String tag, Throwable throwable) {
        if (isDebugLevel()) {
            Logz.tag(TAG + tag).d(throwable);

        }
    }

    /**
     *
     * 定制化log打印
     *
     * @param tag tag 标签
     * @param object Object 打印对象
     *
     */
    public static final void logD(String tag, Object object) {
        if (isDebugLevel()) {
            Logz.tag(TAG + tag).d(object);

        }
    }

    /**
     * 默认的信息打印
     *
     * @param object Object对象
     */
    public static final void logD(Object object) {
        if (isDebugLevel()) {
            Logz.tag(TAG).d(object);

        }
    }

    /**
     * 定制化log打印
     *
     * @param tag log标签
     * @param e exception 对象
     * @param format format 打印的message
     * @param args args 参数
     */
    public static final void logW(String tag, Throwable e, String format,
            Object... args) {

            // Warn, like info and error, is not gated here; any level filtering is left to Logz.
            Logz.tag(TAG + tag).w(e, format, args);


    }

    /**
     * 定制化log打印
     *
     * @param tag log 标签
     * @param format format 打印的message
     * @param args args 参数
     */
    public static final void logW(String tag, String format, Object... args) {

            Logz.tag(TAG + tag).w(format, args);

    }

    /**
     * 定制化log打印
     *
     * @param tag log 标签
     * @param throwable exception 对象
     */
    public static final void logW(String tag, Throwable throwable) {


            Logz.tag(TAG + tag).w(throwable);

    }

    /**
     * 定制化log打印
     *
     * @param throwable exception 对象
     */
    public static final void logW(Throwable throwable) {
            Logz.tag(TAG).w(throwable);
    }

    /**
     *  定制化log打印
     *
     * @param tag tag 标签
     * @param object Object 打印对象
     *
     */
    public static final void logW(String tag, Object object) {


            Logz.tag(TAG + tag).w(object);

    }

    /**
     * 默认的信息打印
     *
     * @param object Object对象
     */
    public static final void logW(Object object) {

            Logz.tag(TAG).w(object);


    }

}
