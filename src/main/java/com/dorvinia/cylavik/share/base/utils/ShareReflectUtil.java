package com.dorvinia.cylavik.share.base.utils;

import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ShareReflectUtil {

    /**
     * Calls a public method without arguments, on a new instance when it is not static (the platform
     * inject classes' inject()); a class or method that is not there is skipped.
     */
    public static Object invokeStaticMethod(String className, String methodName) {
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod(methodName);
            return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : clazz.newInstance());
        } catch (ClassNotFoundException e) {
            LogzUtils.setTag("ShareReflectUtil");
            LogzUtils.i("no %s", className);
        } catch (Exception e) {
            LogzUtils.setTag("ShareReflectUtil");
            LogzUtils.e(e);
        }
        return null;
    }
}
