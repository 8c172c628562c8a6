/*
 * Forwards event data to a static onEvent method found by class name at run time, so this module
 * needs no compile-time reference to that class. Both overloads look up a method with a matching
 * parameter list and invoke it. Any failure, including a missing class or method, is printed and
 * swallowed, so callers never see an exception.
 */
package com.zentezo.im5.agent.provider;

import java.lang.reflect.Method;

public class IMReflectUtils {

    public static void onEvent(String pageId, String pageEvent, Object appId, String key1, Object value1, String key2, Object value2, String key3, Object value3, String key4, Object value4) {
        try {
            // The class and method are looked up again on every call; nothing is cached between
            // calls.
            Class<?> mClass = Class.forName("com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil");
            Method method = mClass.getDeclaredMethod("onEvent", String.class
                    , String.class,
                    Object.class, String.class, Object.class, String.class, Object.class, String.class, Object.class, String.class, Object.class);
            method.setAccessible(true);
            // The null receiver works only because the target method is static; an instance method
            // would throw, and the catch absorbs that.
            method.invoke(null, pageId, pageEvent, appId, key1, value1, key2, value2, key3, value3, key4, value4);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void onEvent(String pageId, String pageEvent, Object appId, String key1, Object value1) {
        try {
            Class<?> mClass = Class.forName("com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil");
            Method method = mClass.getDeclaredMethod("onEvent", String.class
                    , String.class,
                    Object.class, String.class, Object.class);
            method.setAccessible(true);
            method.invoke(null, pageId, pageEvent, appId, key1, value1);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
