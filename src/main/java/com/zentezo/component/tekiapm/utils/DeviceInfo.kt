package com.zentezo.component.tekiapm.utils

import android.os.Build
import java.io.File

private val suPaths = arrayOf(
    "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
    "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
    "/su/bin/su", "/system/app/Superuser.apk"
)

/**
 * True when the build is signed with test keys or an su binary is on one of the usual paths.
 */
fun isRooted(): Boolean {
    if (Build.TAGS?.contains("test-keys") == true) {
        return true
    }
    return suPaths.any { File(it).exists() }
}

/**
 * The ROM as "<manufacturer> <display id>", e.g. "Xiaomi QKQ1.190910.002".
 */
fun getRom(): String = "${Build.MANUFACTURER} ${Build.DISPLAY}"

/**
 * Total RAM in bytes from /proc/meminfo ("MemTotal: 3809120 kB"), or 0 when it cannot be read.
 */
fun getRamSize(): Long {
    return runCatching {
        File("/proc/meminfo").useLines { lines ->
            lines.firstOrNull { it.startsWith("MemTotal:") }
                ?.split(Regex("\\s+"))
                ?.getOrNull(1)
                ?.toLong()
                ?.times(1024)
        }
    }.getOrNull() ?: 0L
}
