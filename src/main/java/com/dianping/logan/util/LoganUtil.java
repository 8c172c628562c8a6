/*
 * Converts between millisecond times and "yyyy-MM-dd" day strings through one shared formatter in
 * the default time zone. It also loads a native library through a given class's loader by calling
 * hidden Runtime methods via reflection.
 */
package com.dianping.logan.util;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoganUtil {
    private static SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Formatting now and parsing the result back drops the time of day, giving the start of today,
     * or 0 if that fails.
     */
    public static long getCurrentTime() {
        long time = 0;
        try {
            String today = sDateFormat.format(new Date());
            Date date = sDateFormat.parse(today);
            time = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Text that cannot be parsed gives 0 rather than an exception.
     */
    public static long getDateLong(String dateStr) {
        long time = 0;
        try {
            Date date = sDateFormat.parse(dateStr);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String getDateStr(long time) {
        return sDateFormat.format(new Date(time));
    }

    /**
     * Above Android N the hidden loadLibrary0(ClassLoader, String) is used, otherwise
     * loadLibrary(String, ClassLoader), each invoked with arguments in its own order after
     * setAccessible. Returns true only if the call completes; a load error inside it surfaces as
     * InvocationTargetException and gives false.
     */
    public static boolean loadLibrary(String libName, Class cLass) {
        boolean result = false;
        try {
            ClassLoader classLoader = cLass.getClassLoader();
            Method method = null;
            Class rClass = Runtime.getRuntime().getClass();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                method = rClass.getDeclaredMethod("loadLibrary0", ClassLoader.class,
                        String.class);
                method.setAccessible(true);
                method.invoke(Runtime.getRuntime(), classLoader, libName);
            } else {
                method = rClass.getDeclaredMethod("loadLibrary", String.class,
                        ClassLoader.class);
                method.setAccessible(true);
                method.invoke(Runtime.getRuntime(), libName, classLoader);
            }
            result = true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return result;
    }
}
