/*
 * Calls a method by name on a class found at runtime through reflection, passing a HashMap of
 * settings. invokeStaticMethod resolves the class and looks up a public method that takes exactly
 * one HashMap. It then creates an instance with the no-arg constructor and calls the method on
 * that instance. It returns true only when the call completes. A missing class, method or
 * constructor, or an exception thrown inside the call, is logged and gives false.
 */
package com.zentezo.component.push.lzpushbase.utils

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.HashMap

object PushInjectUtils {

    private fun getClassByName(clsName: String?): Class<*>? {
        try {
            return Class.forName(clsName)
        } catch (e: ClassNotFoundException) {
            // A missing class is logged only as a warning, unlike the other lookup failures, which
            // go to the error log.
            PushLogzUtil.logW("没有检测到代理：" + e.message)
        }
        return null
    }

    fun getMethodByName(cls: Class<*>?, methodName: String?, vararg parameterTypes: Class<*>): Method? {
        if (cls != null) {
            try {
                // getMethod finds only public methods, including inherited ones, and the parameter
                // types must match exactly.
                return cls.getMethod(methodName, *parameterTypes)
            } catch (e: NoSuchMethodException) {
                PushLogzUtil.logE(e)
            }

        }
        return null
    }

    fun invokeStaticMethod(
        clsName: String?,
        methodName: String?,
        config: HashMap<String, Any>?
    ): Boolean {
        try {
            val cls = getClassByName(clsName)
            if (cls != null) {
                // getMethodByName 可能需要根据类型拿对应的Method
                val method = cls.getMethod(
                    methodName,
                    HashMap::class.java
                ) // HashMap.class 可能需要根据类型而定，最好解耦处理
                if (method != null) {
                    method.invoke(cls.newInstance(), config)
                    return true
                }
            }
        } catch (e: IllegalAccessException) {
            PushLogzUtil.logE(e)
        } catch (e: InvocationTargetException) {
            PushLogzUtil.logE(e)
        } catch (e: NoSuchMethodException) {
            PushLogzUtil.logE(e)
        } catch (e: InstantiationException) {
            PushLogzUtil.logE(e)
        }
        return false
    }

}
