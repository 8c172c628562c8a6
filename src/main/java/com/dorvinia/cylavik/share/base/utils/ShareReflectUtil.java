package com.dorvinia.cylavik.share.base.utils;

import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.lang.reflect.Method;

public class ShareReflectUtil {

    /** Calls a public static method without arguments; a class or method that is not there is skipped. */
    public static Object invokeStaticMethod(String className, String methodName) {
        try {
            Method method = Class.forName(className).getMethod(methodName);
            return method.invoke(null);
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
