package com.dorvinia.squeak.common.base.utils.kt.extention

import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.MultiTypeAdapter

/**
 * The adapter this delegate is registered with, or null while it is registered with none (the
 * library's `adapter` throws then).
 */
fun ItemViewDelegate<*, *>.getSafeAdapter(): MultiTypeAdapter? {
    return try {
        adapter
    } catch (e: IllegalStateException) {
        null
    }
}
