/*
 * Builds the request header that the lthrift client sends, reading each field from app state when
 * it is asked for. The app id comes from the manifest metadata key AppID, and the channel and
 * device id come from platform tools. The session key and uid come from the stored session. Each
 * call returns a new empty map of extras, and stage is always 0.
 */
package com.dorvinia.squeak.common.base.network

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

import com.zentezo.quasafen.lthrift.service.IHeader
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.Const
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils
import com.dorvinia.squeak.base.base.utils.LocaleUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper

import java.util.HashMap

fun getIDLHeader() = object : IHeader {
    override fun getAppId(): String = getMetaAppId()

    override fun getChannel(): String = Const.channelID

    override fun getDeviceId(): String = MobileUtils.getDeviceId()

    override fun getExtra(): MutableMap<String, String> = HashMap()

    override fun getLang(): String {
        val lang = LocaleUtil.getLocaleLanguage()
        // Maps the locale code "in" to "id"; every other code passes through unchanged.
        return if ("in" == lang) {
            "id"
        } else {
            lang
        }
    }

    override fun getSessionKey(): String {
        val session = ZySessionDbHelper.getSession()
        // Without a stored session, the key is an empty string here and getUid returns 0.
        if (null != session && session.hasSession()) {
            // 3: session key slot
            return session.getValue(3, "") as String
        }
        return ""
    }

    override fun getUid(): Long {
        val session = ZySessionDbHelper.getSession()
        if (null != session && session.hasSession()) {
            return session.sessionUid
        }
        return 0
    }

    override fun getStage(): Int {
        return 0
    }

}

/**
 * 获取 AppId
 */
private fun getMetaAppId() = getMetaDataInt("AppID").toString()

/**
 * 获取metadata中int型的属性
 */
private fun getMetaDataInt(metaDataKey: String): Int {
    // Returned as it is when there is no context or the lookup throws, for example when metaData
    // is null. A missing key makes Bundle.getInt return 0 instead.
    var metaDataValue = 11938970
    try {
        ApplicationContext.getContext()?.run {
            val applicationInfo: ApplicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            metaDataValue = applicationInfo.metaData.getInt(metaDataKey)
        }
    } catch (e: Exception) {
        // Errors are only logged, so the caller still gets a number.
        Logz.e(e)
    }
    return metaDataValue
}
