/*
 * Byte cache contract: init with retention days, then load and save by key.
 */
package com.dorvinia.cylavik.quasafen.cache

import android.content.Context
import java.nio.ByteBuffer

interface ICacheMgr {
    fun init(context: Context, days: Long): Boolean

    fun load(key: String): ByteBuffer?

    fun save(key: String, data: ByteArray): Boolean
}
