/*
 * Sets the launcher badge on devices whose manufacturer or brand contains "xiaomi", choosing one
 * of two mechanisms by the MIUI version read from a system property. Versions above 6 set the
 * count by reflection on the notification's extraNotification object, so a notification must be
 * supplied. Version 6 or lower, or an unreadable version, goes through an application-message
 * broadcast that needs only a context. Any exception thrown along either path is logged and turned
 * into false.
 */
package com.zentezo.component.push.lzpushbase.badge.impl

import android.app.Notification
import android.content.Context
import android.content.Intent
import com.zentezo.component.push.lzpushbase.badge.interfaces.IBadge
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.zentezo.component.push.lzpushbase.utils.SystemUtil
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Method

/**
 * <p>小米角标实现
 *
 */
class XiaoMiBadge : IBadge {

    companion object {
        const val TAG = "XiaoMiBadge"
    }

    override fun isSupport(context: Context?): Boolean {
        val manufacturer = SystemUtil.systemManufacturer.toLowerCase()
        val brand = SystemUtil.deviceBrand.toLowerCase()
        return manufacturer.contains("xiaomi") || brand.contains("xiaomi")
    }

    override fun setBadgeNum(
        context: Context?,
        notification: Notification?,
        badgeNum: Int
    ): Boolean {
        try {
            // isMIUI6 runs a getprop process on every call, so each badge update starts one
            // process before a path is chosen.
            return if (!isMIUI6()) {
                changeMiBadge(notification, badgeNum)
            } else {
                changeMI6Badge(context, badgeNum)
            }
        } catch (e: Exception) {
            PushLogzUtil.logE(TAG, e)
        }
        return false
    }

    private fun changeMI6Badge(context: Context?, badgeNum: Int): Boolean {
        if (context == null) {
            return false
        }
        val localIntent = Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE")
        // The extra value joins the package and the launch activity with a slash; for example,
        // package p and activity p.Main give "p/p.Main".
        localIntent.putExtra(
            "android.intent.action.APPLICATION_MESSAGE_UPDATE",
            context.packageName + "/" + SystemUtil.getLaunchActivityName(context)
        )
        localIntent.putExtra("android.intent.extra.update_application_message_text", badgeNum)
        context.sendBroadcast(localIntent)
        return true
    }

    /**
     * 设置角标数量
     *
     * @param notification 通知参数
     * @param badgeNum     要显示的数字
     */
    private fun changeMiBadge(notification: Notification?, badgeNum: Int): Boolean {
        if (notification == null) {
            PushLogzUtil.logE(TAG, "setBadgeNum error: notification cannot be NULL")
            return false
        }
        PushLogzUtil.logD(TAG, "setBadgeNum badgeNum =$badgeNum")
        // getDeclaredField throws when the notification class has no such field, and the caller's
        // catch turns that into false; the field is read without setAccessible, so access failures
        // surface the same way.
        val field = notification.javaClass.getDeclaredField("extraNotification")
        val typeObject = field[notification]
        var method: Method? = null
        if (typeObject != null) {
            method = typeObject.javaClass
                .getDeclaredMethod("setMessageCount", Int::class.javaPrimitiveType)
        }
        // When extraNotification is null, no method is looked up and nothing is invoked, yet the
        // method still returns true.
        method?.invoke(typeObject, badgeNum)
        return true
    }
    /**
     * 获取MIUI版本
     *
     * @return 值
     */
    private fun getMIUIVersion(): Int {
        // Everything after the first "V" is parsed as an integer: "V12" gives 12, a lone "V" gives
        // -1 because nothing follows it, and "V12.5" gives -1 because the text is not a whole
        // number.
        val line = getSystemProperty("ro.miui.ui.version.name")
        if (line != null && line.contains("V")) {
            val index = line.indexOf("V") + 1
            if (index < line.length) {
                return try {
                    line.substring(index).toInt()
                } catch (e: NumberFormatException) {
                    -1
                }
            }
        }
        return -1
    }

    /**
     * 获取指定SystemProperty
     *
     * @param propName 属性
     * @return 值
     */
    private fun getSystemProperty(propName: String?): String? {
        val line: String
        var input: BufferedReader? = null
        try {
            // The property is read by running the getprop command and taking the first output
            // line; only an IOException maps to null.
            val p = Runtime.getRuntime().exec("getprop $propName")
            input = BufferedReader(
                InputStreamReader(p.inputStream), 1024
            )
            line = input.readLine()
            input.close()
        } catch (ex: IOException) {
            return null
        } finally {
            // Closing again in finally covers the case where readLine throws before the explicit
            // close; after a successful read this second close is redundant, and its IOException
            // is ignored.
            if (input != null) {
                try {
                    input.close()
                } catch (e: IOException) {
                }
            }
        }
        return line
    }

    /**
     * 当前是否是MIUI V6及以下
     *
     * @return 是否
     */
    private fun isMIUI6(): Boolean {
        val i: Int = getMIUIVersion()
        // Because getMIUIVersion returns -1 when the property is missing or cannot be parsed, an
        // unknown version also counts as 6 or lower and selects the broadcast path.
        return i <= 6
    }
}
