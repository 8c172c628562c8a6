/*
 * Persists small values in one private SharedPreferences file, choosing the typed getter or setter
 * from the runtime type of the value or default. Strings, Ints, Booleans and Floats are stored
 * natively. Any other value is Java-serialized, turned into a string byte for byte via ISO-8859-1,
 * URL-encoded and stored as a string; deSerialization reverses those steps. The single shared
 * instance must receive init with a Context first: until then reads log an error and return the
 * default, and writes are dropped.
 */
package com.zentezo.component.push.lzpushbase.db

import android.content.Context
import android.content.SharedPreferences
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Description: 存储
 */

class DBHelper private constructor() {
    companion object {
        /**
         * Name of the preferences file that init opens in private mode.
         */
        private const val LIZHI_PUSH_KEY_DB = "lizhi_push_key_db"

        @JvmStatic
        val instance: DBHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DBHelper() }
    }

    /**
     * Stays null until init succeeds, and both getValue and setVaule check it before touching
     * storage.
     */
    private var sharedPreferences: SharedPreferences? = null

    /**
     * 将二进制的字符串转换为obj对象
     */
    private fun <T> deSerialization(str: String?): T? {
        try {
            // Undoes the URL encoding from serialize, giving back a string in which each char
            // carries one byte.
            val redStr = URLDecoder.decode(str, "UTF-8")
            // 与serialize中的ISO-8859-1编码保持一致
            val strByte = redStr.toByteArray(Charsets.ISO_8859_1)
            val byteArrayInputStream = ByteArrayInputStream(strByte)
            val objectInputStream = ObjectInputStream(byteArrayInputStream)
            // Stream or class errors here are logged and give null instead of throwing.
            val result = objectInputStream.readObject() as T
            objectInputStream.close()
            byteArrayInputStream.close()
            return result
        } catch (e: Exception) {
            PushLogzUtil.logE(e)
            return null
        }
    }

    /**
     * 数据序列化
     */
    private fun <T> serialize(obj: T): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        try {
            val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
            objectOutputStream.writeObject(obj)
            // ISO-8859-1 maps each byte 0–255 to exactly one char, so the raw serialized bytes
            // survive the conversion to a String; URL-encoding then makes the text plain ASCII.
            val serStr = byteArrayOutputStream.toString("ISO-8859-1")
            val resultStr = URLEncoder.encode(serStr, "UTF-8")
            objectOutputStream.close()
            byteArrayOutputStream.close()
            return resultStr
        } catch (e: IOException) {
            PushLogzUtil.logE(e)
        }
        // On an IOException the empty string is returned, and setVaule stores it as the value.
        return ""
    }

    /**
     * 获取存储的数据
     */

    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(key: String?, defaule: T?): T? {
        if (key == null || sharedPreferences == null) {
            PushLogzUtil.logE("key == null || sharedPreferences == null")
            return defaule
        }
        try {
            // The branch follows the default's runtime type, e.g. a default of 0 reads with
            // getInt. A key written as another type makes the getter throw, which is caught and
            // gives back the default; a null default yields null.
            val result: Any?
            result = when (defaule) {
                is String -> {
                    sharedPreferences?.getString(key, defaule)
                }
                is Int -> {
                    sharedPreferences?.getInt(key, defaule)
                }
                is Boolean -> {
                    sharedPreferences?.getBoolean(key, defaule)
                }
                is Float -> {
                    sharedPreferences?.getFloat(key, defaule)
                }
                null -> {
                    null
                }
                else -> {
                    // Any other default type reads the string stored by setVaule's serialize
                    // branch and deserializes it.
                    val serStr = sharedPreferences!!.getString(key, defaule as String)!!
                    deSerialization<T>(serStr) as T
                }
            }
            return result as T
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return defaule
    }

    fun init(context: Context?) {
        if (context == null) {
            return
        }
        // Only the first call with a non-null context opens the file; later calls keep the
        // existing preferences.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(LIZHI_PUSH_KEY_DB, Context.MODE_PRIVATE)
        }
    }

    /**
     * 存储数据
     */

    @Suppress("UNCHECKED_CAST")
    fun <T> setVaule(key: String?, value: T?) {
        if (key == null || sharedPreferences == null) {
            PushLogzUtil.logE("key == null || sharedPreferences == null")
            return
        }
        // A null value is ignored, so it neither stores nor removes the key.
        if (value == null) {
            return
        }
        try {
            when (value) {
                is String -> {
                    // apply() updates the in-memory map at once and writes the file
                    // asynchronously.
                    sharedPreferences!!.edit().putString(key, value).apply()
                }
                is Int -> {
                    sharedPreferences!!.edit().putInt(key, value).apply()
                }
                is Boolean -> {
                    sharedPreferences!!.edit().putBoolean(key, value).apply()
                }
                is Float -> {
                    sharedPreferences!!.edit().putFloat(key, value).apply()
                }
                else -> {
                    // Types without a native setter, including Long, go through serialize and are
                    // stored as a string.
                    val serStr = serialize(value)
                    sharedPreferences!!.edit().putString(key, serStr).apply()
                }
            }
        } catch (e: Exception) {
            PushLogzUtil.logE(e)
        }
    }
}
