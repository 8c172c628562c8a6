/*
 * Works out one device identifier the first time this object is used and copies it into several
 * stores. It first reads a shared preference that several processes can use. If that is empty, it
 * tries an app session database value, then a system setting, then a hidden file on external
 * storage. It keeps the first of these that checkIllegal accepts. If none is usable, it builds a
 * new value prefixed "N_" and writes it to the system setting and then to the preference. Every
 * path ends by queuing a write to external storage on an IO executor.
 */
package com.dorvinia.lizhi.identify

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.Settings

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.permission.LzPermission
import com.dorvinia.cylavik.permission.runtime.Permission
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.Util
import com.dorvinia.cylavik.sdk.platformtools.db.storage.session.LzSession
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor
import com.dorvinia.cylavik.sdk.platformtools.sp.ProcessSharedPreferences
import com.dorvinia.cylavik.sdk.platformtools.utils.HexUtils
import com.dorvinia.squeak.base.base.utils.LogzTagUtils

import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.util.UUID

object DeviceIdManger {

    const val tag = "DeviceIdManger"

    /**
     * Assigned once in init. Following the paths there, it always ends up a non-empty string, even
     * though the type allows null.
     */
    val deviceId: String?

    init {
        var temp = getDeviceId4ContentProvider()

        Logz.tag(tag).i("getDeviceId4ContentProvider temp = $temp")

        if (temp.isNullOrEmpty()) {

            temp = getExistentDeviceId()

            Logz.tag(tag).i("get4Sdcard temp = $temp")

            // This also catches the empty string that get4Sdcard returns when the file is missing
            // or unreadable.
            if (checkIllegal(temp)) {

                temp = ("N_" + createNewDeviceId())

                Logz.tag(tag).i("createNewDeviceId $temp")

                // Only newly created ids are written to system settings. An id found in the app
                // database or the file is not written back here.
                save2System(temp)
            }

            save2ContentProvider(temp)
        }

        // Runs for found and new ids alike. save2Sdcard writes only when the file's current
        // content is illegal.
        save2Sdcard(temp)

        deviceId = temp
    }

    /**
     * Returns true for null or empty input, for any of the fixed placeholder values (compared
     * ignoring case), and for strings made of one repeated character. Any throwable while checking
     * also counts as illegal.
     */
    internal fun checkIllegal(deviceId: String?): Boolean {
        val result = try {
            if (deviceId.isNullOrEmpty()) {
                true
            } else {
                (deviceId.equals("UNKNOWN", true)
                        || deviceId.equals("EXCEPTION", true)
                        || deviceId.equals("NOPERMISSION", true)
                        || deviceId.equals("000000000000000", true)
                        || deviceId.equals("020000000000", true)
                        || deviceId.equals("0123456789ABCDEF", true)
                        || deviceId.equals("9774d56d682e549c", true)
                        || checkSame(deviceId))
            }

        } catch (t: Throwable) {
            LogzTagUtils.setTag("com/dorvinia/lizhi/identify/DeviceIdManger")
            LogzTagUtils.i(t.message)
            true
        }
        return result
    }

    /**
     * Skips ':', '.', '-' and '_' and compares every other character with the first one. For
     * example "aa-aa" gives true and "0:0:1" gives false. If the first character is a separator,
     * as in "-aaa", the result is false. A string made only of separators also returns false,
     * because isSame is never set.
     */
    private fun checkSame(deviceId: String): Boolean {
        val checkValue = deviceId.toLowerCase()
        val charArray = checkValue.toCharArray()
        val first = charArray[0]
        var isSame = false
        for (char in charArray) {
            if (char == ':' || char == '.' || char == '-' || char == '_') {
                continue
            }
            isSame = (first == char)
            if (!isSame) {
                return false
            }
        }
        return isSame
    }

    //检验serial是否可用
    private fun checkSerial(model: String, serial: String): Boolean {
        // A serial is usable only if it is legal, has at least 5 characters, and does not equal
        // the model ignoring case.
        return checkValidity(serial)
                && serial.length >= 5
                && !serial.equals(model, true)
    }

    private fun checkValidity(deviceId: String?): Boolean = !checkIllegal(deviceId)

    private fun createNewDeviceId(): String {
        // The serial source is tried first. For example, model "Pixel 5" with serial "ABC12345"
        // gives "Pixel5ABC12345". The model is skipped when HexUtils.isContainChinese reports
        // true.
        if (getSerialEnable()) {
            Logz.tag(tag).d("Serial Enable")
            val model = Util.getModel()
            val serial = Util.getSerial()
            if (model != null && !HexUtils.isContainChinese(model)) {
                if (checkSerial(model, serial)) {
                    Logz.tag(tag).i("createNewDeviceId model = $model ,serial = $serial")
                    return model.replace(" ", "") + serial
                }
            }
        }
        // The Android ID is accepted only if it is legal and longer than 10 characters.
        if (getAndroidIdEnable()) {
            Logz.tag(tag).d("Android Id Enable")
            val androidId = Util.getAndroidId(ApplicationContext.getContext())
            //android id 兼容处理
            if (checkValidity(androidId) && androidId.length > 10) {
                Logz.tag(tag).i("createNewDeviceId android id = $androidId")
                return androidId
            }
        }
        // The last fallback, which always yields a value.
        val uuid = "UUID" + UUID.randomUUID().toString()
        Logz.tag(tag).i("createNewDeviceId uuid = $uuid")
        return uuid
    }

    private fun get4AppDb(): String? = try {
        // Reads session key 24. A null or non-string value makes the cast throw, which is caught
        // and turned into null.
        LzSession.getDevicesSession().getValue(24) as String
    } catch (t: Throwable) {
        null
    }

    /**
     * Reads at most 256 characters. An empty file makes read return -1, so the String constructor
     * throws, and the catch turns that into "".
     */
    internal fun get4Sdcard(): String = try {
        val file = File(Environment.getExternalStorageDirectory(), ".lz183")
        if (file.exists()) {
            FileReader(file).use {
                val charArray = CharArray(256)
                val len = it.read(charArray)
                String(charArray, 0, len)
            }
        } else {
            ""
        }
    } catch (t: Throwable) {
        ""
    }

    @SuppressLint("MissingPermission")
    private fun get4System(): String? = try {
        Settings.System.getString(ApplicationContext.getContext().contentResolver, "cylavik_device_id")
    } catch (t: Throwable) {
        Logz.tag(tag).i(t.message)
        null
    }


    /**
     * Defaults to true when there is no context, no metadata, or no such key. getSerialEnable
     * follows the same rule for its own key.
     */
    private fun getAndroidIdEnable(): Boolean {
        val context = ApplicationContext.getContext()
        return context?.let {
            it.packageManager.getApplicationInfo(it.packageName, PackageManager.GET_META_DATA).metaData
                    ?.getBoolean("meta_deviceid_policy_ssaid_enable", true)
        } ?: true
    }


    private fun getDeviceId4ContentProvider(): String? = try {
        val shardPreference = ProcessSharedPreferences(ApplicationContext.getContext(),
                "cylavik_deviceid")
        shardPreference.getString("deviceid", null)
    } catch (t: Throwable) {
        Logz.tag(tag).i("getDeviceId4ContentProvider ${t.message}")
        null
    }

    /**
     * The database and system values must pass the validity check. The file value is returned
     * unchecked, and init then validates it.
     */
    private fun getExistentDeviceId(): String? {
        get4AppDb().let {
            if (checkValidity(it)) {
                return it
            }
        }
        get4System().let {
            if (checkValidity(it)) {
                return it
            }
        }
        return get4Sdcard()
    }

    private fun getSerialEnable(): Boolean {
        val context = ApplicationContext.getContext()
        return context?.let {
            it.packageManager.getApplicationInfo(it.packageName, PackageManager.GET_META_DATA).metaData
                    ?.getBoolean("meta_deviceid_policy_serial_enable", true)
        } ?: true
    }

    @SuppressLint("ApplySharedPref")
    private fun save2ContentProvider(id: String?) {
        try {
            // commit writes synchronously, so the value is stored before init finishes.
            ProcessSharedPreferences(ApplicationContext.getContext(),
                    "cylavik_deviceid")
                    .edit().putString("deviceid", id)
                    .commit()
            Logz.tag(tag).i("save2ContentProvider id:%s", id)
        } catch (t: Throwable) {
            Logz.tag(tag).i("save2ContentProvider ${t.message}")
        }
    }

    private fun save2Sdcard(id: String?) {
        // Runs off the calling thread, so deviceId is set before the file is written. The write
        // needs storage permission and happens only when the file is missing or holds an illegal
        // value.
        ThreadExecutor.IO.execute {
            if (id != null
                    && LzPermission.hasPermissions(ApplicationContext.getContext(), *Permission.Group.STORAGE)
                    && checkIllegal(get4Sdcard())) {
                write2File(id)
                Logz.tag(tag).i("has permission,saveToSdcard id:%s", id)
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun save2System(id: String?) {
        try {
            Settings.System.putString(ApplicationContext.getContext().contentResolver,
                    "cylavik_device_id", id)
        } catch (t: Throwable) {
            Logz.tag(tag).i(t.message)
        }
    }

    internal fun write2File(id: String) {
        val file = File(Environment.getExternalStorageDirectory(), ".lz183")
        try {

            if (!file.exists()) {
                file.createNewFile()
            }
            // FileWriter truncates the file, so the id replaces any earlier content. Errors are
            // only logged.
            FileWriter(file).use {
                it.write(id)
                it.flush()
            }
            Logz.tag(tag).i("write2File")
        } catch (t: Throwable) {
            Logz.tag(tag).i(t.message)
        }
    }
}
