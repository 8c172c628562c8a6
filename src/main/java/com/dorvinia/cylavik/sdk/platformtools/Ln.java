package com.dorvinia.cylavik.sdk.platformtools;

import android.app.Application;
import android.util.Log;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

/**
 * @deprecated 统一使用 {@link Logz}
 */
@Deprecated
public class Ln {
  /***
   * 基础配置
   */
  public static class BaseConfig {

    /**
     * With these defaults both trees are off, so every logging call returns -1 until
     * setHasDebugTree or setHasFileTree is called.
     */
    protected int loggingLevel = Log.VERBOSE;
    protected boolean hasDebugTree = false;
    protected boolean hasFileTree = false;
    protected boolean isPkgDebug = false;

    protected BaseConfig() {

    }

    /**
     * The application argument is ignored; the defaults are the same as with the protected
     * constructor.
     */
    public BaseConfig(Application application) {

    }

    /**
     * 获取日志级别
     *
     * @return 日志级别
     */
    public int getLoggingLevel() {
      return loggingLevel;
    }

    /**
     * 有无Debug Tree
     * 
     * @param has
     */
    public void setHasDebugTree(boolean has) {
      hasDebugTree = has;
    }

    /***
     * 是否有文件Tree
     * 
     * @param has
     */
    public void setHasFileTree(boolean has) {
      hasFileTree = has;
    }

    /***
     * 是否输出文件名作为tag
     * 
     * @param debug
     *            如果true则输出当前文件名,否则输出当前类名
     */
    public void setIsPkgDebug(boolean debug) {
      isPkgDebug = debug;
    }

    /**
     * 设置日志级别
     *
     * @param level
     *            日志级别
     * @param force 未使用
     */
    public void setLoggingLevel(int level, @SuppressWarnings("unused") boolean force) {
      // The level is stored as given. Only getCallerTag, isDebugEnabled and isVerboseEnabled read
      // it; the d/e/i/v/w methods gate on the tree flags instead.
      loggingLevel = level;
    }
  }


  /***
   * 日志接口,可继承重写实现
   */
  public static class Print {

    /**
     * getCallerTag: get class name or file name as log tag
     *
     * @return caller tag
     */
    protected static String getCallerTag(int deep) {
      // Above DEBUG, skip the stack walk and use a fixed tag.
      if (config.loggingLevel > Log.DEBUG) {
        return "LIZHI_LN";
      }
      // deep is the stack index of the caller outside the logging helpers
      final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
      // Clamp to the last frame so an index past the end of the stack does not throw.
      final StackTraceElement stackTraceElement =
          stack[deep > stack.length - 1 ? stack.length - 1 : deep];
      if (config.loggingLevel <= Log.DEBUG) {
        String fullfilename = stackTraceElement.getFileName();
        String fullClassName = stackTraceElement.getClassName();
        // getFileName can return null when the frame has no source information.
        return config.isPkgDebug ? fullfilename : fullClassName;
      }
      return "LIZHI_LN";
    }

    /**
     * Low-level logging call.
     *
     * @param priority
     *            The priority/type of this log message
     * @param message
     *            The message you would like logged.
     * @return 1 if logged through Logz, -1 otherwise
     */
    public int println(int priority, String message) {
      // Depth 5 is meant to land on the code that called the public Ln method, going through
      // getStackTrace, getCallerTag, println and the Ln method. Any frame added or removed in
      // between moves the tag to a different class.
      final String tag = getCallerTag(5);
      // For example, "hello" on the main thread becomes "main 1 hello".
      message = formatMessage(message);
      try {
        // Priorities other than these five, such as ASSERT, log nothing but still return 1.
        if (priority == Log.VERBOSE) {
          Logz.tag(tag).v((Object) message);
        } else if (priority == Log.DEBUG) {
          Logz.tag(tag).d((Object) message);
        } else if (priority == Log.INFO) {
          Logz.tag(tag).i((Object) message);
        } else if (priority == Log.WARN) {
          Logz.tag(tag).w((Object) message);
        } else if (priority == Log.ERROR) {
          Logz.tag(tag).e((Object) message);
        }
        return 1;
      } catch (Exception e) {
        if (priority == Log.VERBOSE) {
          Log.v(tag, message);
        } else if (priority == Log.DEBUG) {
          // In the fallback path, DEBUG messages go through LogzTagUtils rather than Log.d.
          LogzTagUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/Ln$Print");
          LogzTagUtils.d(tag, message);
        } else if (priority == Log.INFO) {
          Log.i(tag, message);
        } else if (priority == Log.WARN) {
          Log.w(tag, message);
        } else if (priority == Log.ERROR) {
          Log.e(tag, message);
        }
      }
      return -1;
    }

    /**
     * formatMessage
     *
     * @param message
     *            message
     * @return thread name, thread id and message
     */
    protected String formatMessage(String message) {
      return String.format("%s %s %s", Thread.currentThread().getName(), Thread.currentThread()
          .getId(), message);
    }
  }

  /**
   * Protected and static so a subclass can swap them; every Ln call uses whichever instances are
   * current.
   */
  protected static Print printer = new Print();
  protected static BaseConfig config = new BaseConfig();

  /**
   * get config
   * 
   * @return config
   */
  public static BaseConfig getConfig() {
    return config;
  }

  /**
   * private constructor
   */
  private Ln() {
  }

  /**
   * Send a {@link android.util.Log#DEBUG} log message.
   * 
   * @param message
   *            String
   * @return println result, or -1 if disabled
   */
  public static int d(Object message, Object... msgs) {
    // d and v need hasDebugTree. e, i and w also log when only hasFileTree is set.
    if (config.hasDebugTree) {
      // A null message throws NullPointerException here.
      String result = message.toString();
      // Formats only when arguments are given, so a '%' in a message with no arguments is logged
      // as written. For example, d("50%") logs "50%", and d("%d%%", 50) also logs "50%".
      if (msgs.length > 0) {
        result = String.format(result, msgs);
      }
      return printer.println(Log.DEBUG, result);
    }
    return -1;
  }

  /**
   * Send a {@link android.util.Log#ERROR} log message.
   * 
   * @param message
   *            formatStr
   * @return println result, or -1 if disabled
   */
  public static int e(Object message, Object... msgs) {
    if (config.hasFileTree || config.hasDebugTree) {
      String result = message.toString();
      if (msgs.length > 0) {
        result = String.format(result, msgs);
      }
      return printer.println(Log.ERROR, result);
    }
    return -1;
  }

  /**
   * Send a {@link android.util.Log#INFO} log message.
   * 
   * @param message
   *            formatStr
   * @return println result, or -1 if disabled
   */
  public static int i(Object message, Object... msgs) {
    if (config.hasFileTree || config.hasDebugTree) {
      String result = message.toString();
      if (msgs.length > 0) {
        result = String.format(result, msgs);
      }
      return printer.println(Log.INFO, result);
    }
    return -1;
  }

  /**
   * Send a {@link android.util.Log#VERBOSE} log message.
   * 
   * @param message
   *            String
   * @return println result, or -1 if disabled
   */
  public static int v(Object message, Object... msgs) {
    if (config.hasDebugTree) {
      String result = message.toString();
      if (msgs.length > 0) {
        result = String.format(result, msgs);
      }
      return printer.println(Log.VERBOSE, result);
    }
    return -1;
  }

  /**
   * Send a {@link android.util.Log#WARN} log message.
   * 
   * @param message
   *            formatStr
   * @return println result, or -1 if disabled
   */
  public static int w(Object message, Object... msgs) {
    if (config.hasFileTree || config.hasDebugTree) {
      String result = message.toString();
      if (msgs.length > 0) {
        result = String.format(result, msgs);
      }
      return printer.println(Log.WARN, result);
    }
    return -1;
  }

  /**
   * Send a {@link android.util.Log#DEBUG} log message and log the exception.
   * 
   * @param message
   *            formatStr
   * @return println result, or -1 if disabled
   */
  public static int d(Throwable t, Object message, Object... msgs) {
    if (config.hasDebugTree) {
      String result = message.toString();
      if (msgs.length > 0) {
        result = String.format(result, msgs);
      }
      // The stack trace follows the formatted text after a newline.
      result += '\n' + Log.getStackTraceString(t);
      return printer.println(Log.DEBUG, result);
    }
    return -1;
  }

  /**
   * Send an {@link android.util.Log#ERROR} log message and log the exception.
   * 
   * @param message
   *            formatStr
   * @return println result, or -1 if disabled
   */
  public static int e(Throwable t, Object message, Object... msgs) {
    if (config.hasFileTree || config.hasDebugTree) {
      String result = message.toString();
      if (msgs.length > 0) {
        result = String.format(result, msgs);
      }
      result += '\n' + Log.getStackTraceString(t);
      return printer.println(Log.ERROR, result);
    }
    return -1;
  }

  /**
   * Send an {@link android.util.Log#INFO} log message and log the exception.
   * 
   * @param message
   *            formatStr
   * @return println result, or -1 if disabled
   */
  public static int i(Throwable t, Object message, Object... msgs) {
    if (config.hasFileTree || config.hasDebugTree) {
      String result = message.toString();
      if (msgs.length > 0) {
        result = String.format(result, msgs);
      }
      result += '\n' + Log.getStackTraceString(t);
      return printer.println(Log.INFO, result);
    }
    return -1;
  }

  /**
   * Send a {@link android.util.Log#VERBOSE} log message and log the exception.
   * 
   * @param message
   *            formatStr
   * @return println result, or -1 if disabled
   */
  public static int v(Throwable t, Object message, Object... msgs) {
    if (config.hasDebugTree) {
      String result = message.toString();
      if (msgs.length > 0) {
        result = String.format(result, msgs);
      }
      result += '\n' + Log.getStackTraceString(t);
      return printer.println(Log.VERBOSE, result);
    }
    return -1;
  }

  /**
   * Send a {@link android.util.Log#WARN} log message and log the exception.
   * 
   * @param message
   *            formatStr
   * @return println result, or -1 if disabled
   */
  public static int w(Throwable t, Object message, Object... msgs) {
    if (config.hasFileTree || config.hasDebugTree) {
      String result = message.toString();
      if (msgs.length > 0) {
        result = String.format(result, msgs);
      }
      result += '\n' + Log.getStackTraceString(t);
      return printer.println(Log.WARN, result);
    }
    return -1;
  }

  /**
   * Send a {@link android.util.Log#DEBUG} log message and log the exception.
   * 
   * @param t
   *            Throwable
   * @return println result, or -1 if disabled
   */
  public static int d(Throwable t) {
    if (config.hasDebugTree) {
      // Only the stack trace is logged, with no message text.
      return printer.println(Log.DEBUG, Log.getStackTraceString(t));
    }
    return -1;
  }

  /**
   * Send an {@link android.util.Log#ERROR} log message and log the exception.
   * 
   * @param t
   *            Throwable
   * @return println result, or -1 if disabled
   */
  public static int e(Throwable t) {
    if (config.hasFileTree || config.hasDebugTree) {
      return printer.println(Log.ERROR, Log.getStackTraceString(t));
    }
    return -1;
  }

  /**
   * Send a {@link android.util.Log#INFO} log message and log the exception.
   * 
   * @param t
   *            Throwable
   * @return println result, or -1 if disabled
   */
  public static int i(Throwable t) {
    if (config.hasFileTree || config.hasDebugTree) {
      return printer.println(Log.INFO, Log.getStackTraceString(t));
    }
    return -1;
  }

  /**
   * Send a {@link android.util.Log#VERBOSE} log message and log the exception.
   * 
   * @param t
   *            Throwable
   * @return println result, or -1 if disabled
   */
  public static int v(Throwable t) {
    if (config.hasDebugTree) {
      return printer.println(Log.VERBOSE, Log.getStackTraceString(t));
    }
    return -1;
  }

  /**
   * Send a {@link android.util.Log#WARN} log message and log the exception.
   * 
   * @param t
   *            Throwable
   * @return println result, or -1 if disabled
   */
  public static int w(Throwable t) {
    if (config.hasFileTree || config.hasDebugTree) {
      return printer.println(Log.WARN, Log.getStackTraceString(t));
    }
    return -1;
  }

  /**
   * 判断{@link android.util.Log#DEBUG} 是否开启
   * 
   * @return bool
   */
  public static boolean isDebugEnabled() {
    // Lower Log constants mean more detail, so a threshold at or below DEBUG enables it. This
    // reads loggingLevel, not the tree flags, so it can be true while d() returns -1.
    return config.loggingLevel <= Log.DEBUG;
  }

  /**
   * 判断{@link android.util.Log#VERBOSE} 是否开启
   * 
   * @return bool
   */
  public static boolean isVerboseEnabled() {
    return config.loggingLevel <= Log.VERBOSE;
  }

  /**
   * logLevelToString
   *
   * @param logLevel
   *            log level
   * @return "VERBOSE" "DEBUG" "INFO" "WARN" "ERROR" "ASSERT" or "UNKNOWN"
   */
  public static String logLevelToString(int logLevel) {
    String ret;
    // Any value outside the six Log constants gives "UNKNOWN".
    switch (logLevel) {
      case Log.VERBOSE: {
        ret = "VERBOSE";
        break;
      }
      case Log.DEBUG: {
        ret = "DEBUG";
        break;
      }
      case Log.INFO: {
        ret = "INFO";
        break;
      }
      case Log.WARN: {
        ret = "WARN";
        break;
      }
      case Log.ERROR: {
        ret = "ERROR";
        break;
      }
      case Log.ASSERT:
        ret = "ASSERT";
        break;
      default:
        ret = "UNKNOWN";
        break;
    }
    return ret;
  }

}
