/*
 * Reflection helpers that load a class by name, look up a public method, or create an instance and
 * call a no-argument method on it. Lookup failures are logged and turned into a null result or an
 * early return, not thrown.
 */
package com.dorvinia.lzpushbase.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具类
 *
 */
public class PushInjectUtils {

    private PushInjectUtils() {

    }

    /**
     * 通过类名获取类
     */
    public static Class getClassByName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing class is logged only as a warning, and the method returns null.
            PushLogzUtil.logW("没有检测到代理：" + e.getMessage());
        }

        return null;
    }

    /**
     * 获得某个类中的方法
     */
    public static Method getMethodByName(Class mClass, String name, Class<?>... parameterTypes) {
        try {
            if (mClass != null) {
                // getMethod finds only public methods, including inherited ones. A null class
                // skips the lookup and returns null.
                return mClass.getMethod(name, parameterTypes);
            }
        } catch (NoSuchMethodException e) {
            PushLogzUtil.logE(e);
        }

        return null;
    }

    /**
     * 通过类名和方法名，在新建的实例上调用无参方法
     */
    public static void invokeStaticMethod(String className, String methodName) {

        try {
            Class mPushProxyClass = PushInjectUtils.getClassByName(className);
            if (mPushProxyClass == null) {
                return;
            }

            // A method that is absent makes getMethod throw NoSuchMethodException, which is
            // handled below.
            Method mHuaWeiPushInfoMethod = mPushProxyClass.getMethod(methodName);
            if (mHuaWeiPushInfoMethod == null) {
                return;
            }

            // The target method is called on a fresh instance, so the class needs an accessible
            // no-argument constructor. An exception thrown inside the method arrives wrapped in
            // InvocationTargetException. An exception from the constructor comes out of
            // newInstance unwrapped and is not caught here.
            mHuaWeiPushInfoMethod.invoke(mPushProxyClass.newInstance());

        } catch (IllegalAccessException e) {
            PushLogzUtil.logE(e);
        } catch (InvocationTargetException e) {
            PushLogzUtil.logE(e);
        } catch (NoSuchMethodException e) {
            PushLogzUtil.logE(e);
        } catch (InstantiationException e) {
            PushLogzUtil.logE(e);
        }
    }
}
