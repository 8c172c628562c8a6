/*
 * Calls a public static method that takes no arguments, on a class named at runtime, and turns
 * every lookup or invocation failure into a debug log instead of an exception, so a caller such as
 * the payment loader continues when a class is absent.
 */
package com.dorvinia.cylavik.payway;

import com.dorvinia.cylavik.sdk.platformtools.Ln;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ReflectUtil {
    private ReflectUtil() {
    }

    static Class getClassByName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            Ln.d(e);
            return null;
        }
    }

    /**
     * getMethod finds only public methods with no parameters, inherited ones included; a null
     * class gives null.
     */
    static Method getMethodByName(Class cls, String methodName) {
        Method method = null;
        try {
            if (null != cls) {
               method = cls.getMethod(methodName);
            }
        } catch (NoSuchMethodException e) {
            Ln.d(e);
        }
        return method;
    }

    static void invokeStaticMethod(String className, String methodName) {
        Class cls = getClassByName(className);
        if (cls == null) {
            Ln.d(PayManger.tag + " createMethod cls is null " + className);
            return;
        }
        Method method = getMethodByName(cls, methodName);
        if (method == null) {
            Ln.d(PayManger.tag + " createMethod method is null " + className);
            return;
        }
        try {
            method.setAccessible(true);
            // A null receiver works only for static methods; an exception thrown by the target
            // arrives wrapped in InvocationTargetException and is logged.
            method.invoke(null);
        } catch (IllegalAccessException e) {
            Ln.d(e);
        } catch (InvocationTargetException e) {
            Ln.d(e);
        }
    }
}
