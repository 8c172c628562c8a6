package com.zentezo.component.basetool.common

fun isRdsInited(): Boolean {
    var clazz: Class<*>
    try {
        // If the RDS agent class is not on the classpath, RDS is reported as not initialized.
        clazz = Class.forName("com.dorvinia.cylavik.rds.RDSAgent")
    } catch (e: Exception) {
        return false
    }
    val inited = kotlin.runCatching {
        clazz.getDeclaredField("inited")
    }.getOrNull()
    if (inited != null) {
        try {
            inited.run {
                isAccessible = true
                val companion = clazz.getDeclaredField("Companion")
                val companionObj = companion[null]
                val getInstance = companionObj.javaClass.getDeclaredMethod("getInstance")
                val instance = getInstance.invoke(companionObj)
                // A flag value of 0 means not initialized. Any reflection failure on this path
                // also reports not initialized.
                if (inited[instance] as Int == 0) {
                    return false
                }
            }
        } catch (e: Exception) {
            return false
        }
    } else {
        // 没有 inited 字段时，改为读取 delegate 的 initState
        val delegate = kotlin.runCatching {
            val propertyRefMethod = clazz.getDeclaredMethod("access\$getDelegate\$cp")
            propertyRefMethod.invoke(null)
        }.getOrNull() ?: return false
        try {
            val initState = delegate::class.java.getDeclaredField("initState")
            initState.isAccessible = true
            if (initState[delegate] as Int == 0) return false
        } catch (e: Exception) {
            return false
        }
    }
    return true
}
