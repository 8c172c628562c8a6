/*
 * Shared helpers of RDS. They cover logging under one tag, Gson serialization and a directory
 * write check. They also include AES encryption with the configured key and IV, a file MD5, and
 * device facts such as IP, network type, memory, storage, root and sensors. Helpers that need a
 * context take it from RDSAgentDelegate, and so give a fallback value until init has set it.
 */
package com.dorvinia.cylavik.rds.util

import android.app.ActivityManager
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import com.zentezo.component.basetool.network.ConnectivityUtils
import com.dorvinia.cylavik.rds.delegate.RDSAgentDelegate
import java.io.File
import java.io.FileInputStream
import java.net.Inet4Address
import java.net.NetworkInterface
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

private const val TAG = "RDSAgent"

internal val gson = Gson()

internal fun d(msg: String) {
    Log.d(TAG, msg)
}

internal fun i(msg: String) {
    Log.i(TAG, msg)
}

internal fun e(msg: String) {
    Log.e(TAG, msg)
}

internal fun e(throwable: Throwable) {
    Log.e(TAG, throwable.message, throwable)
}

@JvmName("logThrowable")
internal fun Throwable.e() = e(this)

/**
 * Null when Gson cannot serialize the object.
 */
internal fun Any.toJson(): String? = try {
    gson.toJson(this)
} catch (ex: Exception) {
    null
}

/**
 * Whether files can be written under the path (creating it when needed).
 */
internal fun checkWritePermission(path: String?): Boolean {
    if (path.isNullOrEmpty()) return false
    val dir = File(path)
    // isDirectory is checked first so that an existing directory does not depend on mkdirs, which
    // returns false when nothing was created.
    return (dir.isDirectory || dir.mkdirs()) && dir.canWrite()
}

/**
 * The text encrypted for the real-time channel (AES/CBC with the configured key and IV), in
 * Base64; null when it cannot be encrypted.
 */
internal fun String.encrypt(): String? = try {
    // toByteArray uses UTF-8, so a 16-character ASCII key and IV give 16 bytes each, which means
    // AES-128.
    val config = RDSAgentDelegate.instance.rdsConfig
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    cipher.init(
        Cipher.ENCRYPT_MODE,
        SecretKeySpec(config.encryptKey16.toByteArray(), "AES"),
        IvParameterSpec(config.encryptIv16.toByteArray())
    )
    // NO_WRAP keeps the Base64 on one line, with no line breaks.
    Base64.encodeToString(cipher.doFinal(toByteArray()), Base64.NO_WRAP)
} catch (ex: Exception) {
    e(ex)
    null
}

/**
 * Reads 8192 bytes at a time until read returns -1. A missing or unreadable file gives null.
 */
internal fun fileToMD5(path: String): String? = try {
    val md = MessageDigest.getInstance("MD5")
    FileInputStream(path).use { input ->
        val buffer = ByteArray(8192)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            md.update(buffer, 0, read)
        }
    }
    // Each byte becomes two lowercase hex digits, so 16 bytes give 32 characters. For example 10
    // gives "0a" and -1 gives "ff".
    md.digest().joinToString("") { "%02x".format(it) }
} catch (ex: Exception) {
    null
}

/**
 * Gives the first IPv4 address that is not loopback, across all interfaces in enumeration order.
 * Null when there is none or the lookup throws.
 */
internal fun getLocalIpV4Address(): String? = try {
    NetworkInterface.getNetworkInterfaces()?.toList()
        ?.flatMap { it.inetAddresses.toList() }
        ?.firstOrNull { !it.isLoopbackAddress && it is Inet4Address }
        ?.hostAddress
} catch (ex: Exception) {
    null
}

internal fun Context.getNetworkState(): String = ConnectivityUtils.getCurrentNetworkType(this)

/**
 * "unknown" until init has set the delegate's context.
 */
internal fun getNetworkType(): String =
    RDSAgentDelegate.instance.context?.let { ConnectivityUtils.getCurrentNetworkType(it) } ?: "unknown"

internal fun getOSVersion(): String = Build.VERSION.RELEASE ?: ""

/** Total memory in bytes. */
internal fun getRamSize(): Long {
    // 0 when there is no context or no ActivityManager.
    val context = RDSAgentDelegate.instance.context ?: return 0
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return 0
    return ActivityManager.MemoryInfo().also { am.getMemoryInfo(it) }.totalMem
}

/** Total internal storage in bytes. */
internal fun getRomTotalSize(): Long = try {
    val stat = StatFs(Environment.getDataDirectory().path)
    // Block count times block size, for example 1,000,000 blocks of 4096 bytes make 4,096,000,000
    // bytes.
    stat.blockCountLong * stat.blockSizeLong
} catch (ex: Exception) {
    0
}

/**
 * True when an su file exists at any of these three paths.
 */
internal fun isRooted(): Boolean =
    listOf("/system/bin/su", "/system/xbin/su", "/sbin/su").any { File(it).exists() }

/**
 * The types of the device's sensors.
 */
internal fun sensorStateList(context: Context): List<Int> {
    // An empty list when there is no SensorManager.
    val manager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return emptyList()
    return manager.getSensorList(Sensor.TYPE_ALL).map { it.type }
}
