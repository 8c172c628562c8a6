/*
 * Installs a Handler.Callback of its own in front of the main message Handler of the process's
 * android.app.ActivityThread, reached entirely by reflection. hook() reads the static
 * sCurrentActivityThread and finds its Handler through the mH field, or failing that a
 * getHandler() method. It then saves the Handler's current mCallback and replaces it with an
 * ActivityThreadCallback built from the Handler and that saved callback. The helpers catch every
 * Throwable, print it and return null or false, so each failure surfaces in hook() as a null or
 * false check. The hooked flag records success, so later calls return at once.
 */
package com.dorvinia.squeak.hook;

import android.os.Handler;

import com.dorvinia.cylavik.lzlogan.Logz;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ActivityThreadHook {
    private static final String TAG = "ActivityThreadHook";
    /**
     * Set only from setFieldValue's result, so it stays false after any failure and a later hook()
     * call retries the whole sequence; volatile makes a write visible to other threads that read
     * it.
     */
    private volatile static boolean hooked = false;

    public static void hook() {
        if (hooked) {
            return;
        }
        Object sCurrentActivityThread = null;
        try {
            // The field is static, so get(null) reads it without an instance; a null value and a
            // reflection error both lead to the early return below.
            Field field = Class.forName("android.app.ActivityThread").getDeclaredField("sCurrentActivityThread");
            field.setAccessible(true);
            sCurrentActivityThread = field.get(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (sCurrentActivityThread == null) {
            Logz.tag(TAG).d("反射失败，ActivityThreadHook终止");
            return;
        }
        try {
            Handler handler = getHandler(sCurrentActivityThread);
            if (handler == null) {
                Logz.tag(TAG).d("Hook失败,handler=null");
                return;
            }
            // The field is looked up on android.os.Handler itself, because getDeclaredField only
            // sees fields declared by the given class and mH may be a subclass; a null result,
            // from no callback or a failed read, is passed to the wrapper as is.
            Handler.Callback sysHandlerCallback = (Handler.Callback) getFieldValue(Class.forName("android.os.Handler"), handler, "mCallback");
            ActivityThreadCallback myhandlerCallback = new ActivityThreadCallback(handler, sysHandlerCallback);
            // hooked becomes true only if the write succeeds, even when the saved callback was
            // null.
            boolean result = setFieldValue(Class.forName("android.os.Handler"), handler, "mCallback", myhandlerCallback);
            hooked = result;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (hooked) {
            Logz.tag(TAG).d("ActivityThreadHook成功");
        } else {
            Logz.tag(TAG).d("ActivityThreadHook失败");
        }
    }


    /**
     * Tries the mH field first, then a no-argument getHandler(); both helpers return null on
     * failure, so null here means both routes failed.
     */
    private static Handler getHandler(Object sCurrentActivityThread) {
        Handler handler = (Handler) getFieldValue(sCurrentActivityThread, "mH");
        if (handler != null) {
            return handler;
        }
        handler = (Handler) invokeMethod(sCurrentActivityThread, "getHandler");
        if (handler != null) {
            return handler;
        }
        return null;
    }

    /**
     * Searches only methods declared directly on the instance's runtime class, not inherited ones,
     * and returns null on any failure or a null return value.
     */
    private static Object invokeMethod(Object instance, String methodName) {
        Object result = null;
        try {
            Method method = instance.getClass().getDeclaredMethod(methodName);
            method.setAccessible(true);
            result = method.invoke(instance);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Uses target's runtime class, so only fields declared on that exact class are found; hook()
     * uses it for mH on the ActivityThread object.
     */
    private static Object getFieldValue(Object target, final String fieldName) {
        Object result = null;
        try {
            Field field = target.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            result = field.get(target);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Takes the declaring class explicitly, for fields that live in a superclass of target's
     * runtime class.
     */
    private static Object getFieldValue(Class clazz, Object target, final String fieldName) {
        Object result = null;
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            result = field.get(target);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns true only when set completes without throwing; false tells hook() the callback was
     * not installed.
     */
    private static boolean setFieldValue(Class clazz, Object target, final String fieldName, Object newValue) {
        boolean result = false;
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(target, newValue);
            result = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

}
