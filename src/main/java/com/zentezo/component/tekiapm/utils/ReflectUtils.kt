package com.zentezo.component.tekiapm.utils

import java.lang.reflect.Field

/**
 * Reads and writes fields that are not public (the APM's looper and handler hooks), looking the
 * field up along the class's superclasses.
 */
object ReflectUtils {

    @JvmStatic
    fun get(clazz: Class<*>, fieldName: String, instance: Any?): Any? {
        return findField(clazz, fieldName)?.get(instance)
    }

    @JvmStatic
    fun set(clazz: Class<*>, fieldName: String, instance: Any?, value: Any?): Boolean {
        val field = findField(clazz, fieldName) ?: return false
        field.set(instance, value)
        return true
    }

    private fun findField(clazz: Class<*>, fieldName: String): Field? {
        var current: Class<*>? = clazz
        while (current != null) {
            try {
                return current.getDeclaredField(fieldName).apply { isAccessible = true }
            } catch (e: NoSuchFieldException) {
                current = current.superclass
            }
        }
        return null
    }
}
