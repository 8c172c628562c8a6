package com.zentezo.component.tekiapm.utils

/**
 * Reads fields that are not accessible from outside their class.
 */
object ReflectUtils {

    /**
     * The value of the field [fieldName] declared by [clazz], read from [instance] (null for a
     * static field).
     */
    @JvmStatic
    fun get(clazz: Class<*>, fieldName: String, instance: Any?): Any? {
        val field = clazz.getDeclaredField(fieldName)
        field.isAccessible = true
        return field.get(instance)
    }
}
