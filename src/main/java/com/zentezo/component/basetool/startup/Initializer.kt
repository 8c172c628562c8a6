/*
 * Contract for a startup component: create builds its result from a context, and dependencies
 * defaults to none.
 */
package com.zentezo.component.basetool.startup

import android.content.Context

interface Initializer<T> {
    fun create(context: Context): T
    fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
