/*
 * Turns Java-serializable objects into uppercase hex strings and back, and keeps them in key-value
 * stores. saveObject and readObject open a store by name on each call, while saveProxyObject,
 * readProxyObject and clear share the single mmkv store opened when this object is first used.
 * Writing runs ObjectOutputStream bytes through bytesToHexString, and reading runs stringToBytes
 * before ObjectInputStream. A value must therefore be read back from the same store and key, and
 * its classes must be loadable at read time. Failures are printed or swallowed, and reads then
 * return null.
 */
package com.dorvinia.cylavik.quasafen.util

import android.content.Context
import android.text.TextUtils
import com.zentezo.component.mmkv.MmkvSharedPreferences
import com.tencent.mmkv.MMKV
import com.dorvinia.socket.network.util.ApplicationUtils
import com.dorvinia.socket.network.util.NetUtil
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.StreamCorruptedException

object SerializeUtil {

    /**
     * Convert byte[] to hex string
     *
     * @param bArray byte
     * @return String
     */
    fun bytesToHexString(bArray: ByteArray?): String? {
        // A null array gives null and an empty one gives an empty string, so the two cases stay
        // distinct.
        if (bArray == null) {
            return null
        }
        if (bArray.isEmpty()) {
            return ""
        }
        val sb = StringBuffer(bArray.size)
        var sTemp: String
        for (b in bArray) {
            // Masking with 0xFF turns the signed byte into 0..255, so -1 becomes 255 and prints as
            // ff instead of a negative value. Values below 16, such as 10 giving a, are padded
            // with a leading 0 to keep two digits per byte, giving 0A.
            sTemp = Integer.toHexString(0xFF and b.toInt())
            if (sTemp.length < 2) {
                sb.append(0)
            }
            // Uppercase output matches what stringToBytes accepts after its own uppercasing.
            sb.append(sTemp.uppercase())
        }
        return sb.toString()
    }

    /**
     * Serialization
     */
    fun serialize(`object`: Any?): ByteArray? {
        // Any exception yields null instead of propagating. A null argument is still written as a
        // serialized null marker.
        return try {
            val byteArrayOutputStream = ByteArrayOutputStream()
            val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
            objectOutputStream.writeObject(`object`)
            byteArrayOutputStream.toByteArray()
        } catch (ex: Exception) {
            null
        }
    }


    /**
     * Deserialization
     */
    fun unserialize(bytes: ByteArray?): Any? {
        // A null array fails when the stream is built and, like corrupt data or an unknown class,
        // ends in null.
        return try {
            val byteArrayInputStream = ByteArrayInputStream(bytes)
            val objectInputStream = ObjectInputStream(byteArrayInputStream)
            objectInputStream.readObject()
        } catch (ex: Exception) {
            null
        }
    }

    fun clear() {
        try {
            // Writes null under KEY in the shared mmkv store and logs the elapsed time between two
            // NetUtil.now readings.
            val startTime = NetUtil.now()
            NetUtil.info(NetUtil.logger, "EVENT_NET  start time is $startTime")
            mmkv.putString(KEY, null)
            val endTime = NetUtil.now()
            NetUtil.info(NetUtil.logger, "EVENT_NET  cost  time is ${endTime - startTime}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clearNeedKill() {
        try {
            // Delegates to clear, and any exception that reaches here is printed instead of
            // rethrown.
            clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    //Write a serialized object as a hex string under the given key
    fun saveObject(context: Context, name: String, key: String, obj: Any?) {
        try {
            // The store is looked up by name on every call, in private mode.
            val sharedPreferences = MmkvSharedPreferences.getSharedPreferences(context, name, Context.MODE_PRIVATE)
            val byteArrayOutputStream = ByteArrayOutputStream()
            val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
            objectOutputStream.writeObject(obj)
            // The hex form lets the binary serialized bytes be stored as a string value, with each
            // byte becoming two characters.
            val oBytesString = bytesToHexString(byteArrayOutputStream.toByteArray())
            sharedPreferences.putString(key, oBytesString)
            // Only the log text depends on the key, and the environment key gets its own message.
            if (key == CACHE_ENVIRONMENT_KEY) {
                NetUtil.info(NetUtil.logger, "EVENT_NET  save environment data success")
            } else {
                NetUtil.info(NetUtil.logger, "EVENT_NET  save object success")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    //Read serialized object
    fun readObject(context: Context, name: String, key: String): Any? {
        try {
            val sharedPreferences = MmkvSharedPreferences.getSharedPreferences(context, name, Context.MODE_PRIVATE)
            // The empty default makes a missing key and an empty stored value both return null
            // below.
            val stringObject = sharedPreferences.getString(key, "")
            if (TextUtils.isEmpty(stringObject))
                return null
            // Decoding must mirror the bytesToHexString step in saveObject.
            val oBytes = stringToBytes(stringObject!!)
            val byteArrayInputStream = ByteArrayInputStream(oBytes)
            val objectInputStream = ObjectInputStream(byteArrayInputStream)
            return objectInputStream.readObject()
        } catch (e: StreamCorruptedException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Convert String to byte[]
     *
     * @param hexString String
     * @return byte, or null if the string is not valid hex
     */
    fun stringToBytes(hexString: String): ByteArray? {
        var hexString = hexString

        // Uppercasing lets lowercase digits decode, and trim drops leading and trailing characters
        // with codes up to 32, such as spaces and control characters.
        hexString = hexString.uppercase().trim { it <= ' ' }
        // Each byte needs two digits, so an odd count cannot be decoded.
        if (hexString.length % 2 != 0) {
            return null
        }
        val length = hexString.length / 2
        val hexChars = hexString.toCharArray()
        val d = ByteArray(length)
        for (i in 0 until length) {
            val pos = i * 2
            val first = hexChars[pos].code
            val second = hexChars[pos + 1].code
            // Codes 48..57 are the digits 0..9 and map to 0..9. Codes 65..70 are A..F and map to
            // 10..15 by subtracting 55. The high digit is multiplied by 16, so 7F gives 7*16+15 =
            // 127, and FF gives 255, which toByte wraps to -1. Any other character returns null
            // for the whole string.
            d[i] = ((if (first in 48..57) {
                first - 48
            } else if (first in 65..70) {
                first - 55
            } else {
                return null
            }) * 16 + if (second in 48..57) {
                second - 48
            } else if (second in 65..70) {
                second - 55
            } else {
                return null
            }).toByte()
        }
        return d
    }


    fun saveProxyObject(key: String, `object`: Any?) {
        try {
            // Uses the same hex encoding as saveObject, but writes into the shared mmkv store
            // instead of a named one.
            val baos = ByteArrayOutputStream()
            val objectOutputStream = ObjectOutputStream(baos)
            objectOutputStream.writeObject(`object`)
            val oBytesString = bytesToHexString(baos.toByteArray())
            mmkv.putString(key, oBytesString)
            NetUtil.info(NetUtil.logger, "EVENT_NET  save proxy cache object success,key is $key")

        } catch (e: IOException) {
            e.printStackTrace()
        }

    }


    fun readProxyObject(key: String): Any? {
        try {
            // TextUtils.isEmpty covers both an absent key, which returns the null default, and an
            // empty stored string.
            val stringObject = mmkv.getString(key, null)
            if (TextUtils.isEmpty(stringObject)) {
                NetUtil.info(NetUtil.logger, "EVENT_NET  proxy string is null")
                return null
            } else {
                NetUtil.info(NetUtil.logger, "EVENT_NET  proxy string is not null")
            }
            // stringToBytes reverses the hex form written by saveProxyObject.
            val oBytes = stringToBytes(stringObject!!)

            val byteArrayInputStream = ByteArrayInputStream(oBytes)
            val objectInputStream = ObjectInputStream(byteArrayInputStream)

            return objectInputStream.readObject()


        } catch (e: StreamCorruptedException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        return null
    }

    const val KEY = "cache_key"
    /**
     * Opened when SerializeUtil is first touched, so ApplicationUtils.context must already
     * return a context by then. The store name matches CACHEPROXY.
     */
    val mmkv: MMKV = MmkvSharedPreferences.getSharedPreferences(ApplicationUtils.context, "cache_proxy", 0)
    const val CACHEPROXY = "cache_proxy"
    const val CACHEENVIRONMENT = "cache_environment_"
    const val CACHE_ENVIRONMENT_KEY = "cache_environment_key"
}
