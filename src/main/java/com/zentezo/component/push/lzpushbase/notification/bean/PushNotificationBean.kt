/*
 * Holds the fields of one push notification: text, icons, images, sound, badge count, group key
 * and extra data. Callers set the vars directly or go through the nested Builder, whose setters
 * all write into a single bean created along with the Builder. getBundleData then turns the extra
 * data into a Bundle, preferring one that was set directly.
 */
package com.zentezo.component.push.lzpushbase.notification.bean

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle

class PushNotificationBean {

    /**
     * 通知标题
     */
    var title: String? = null

    /**
     * 通知内容
     */
    var content: String? = null

    /**
     * 自定义Intent
     */
    var bundle: Bundle? = null

    /**
     * 自定义Intent数据
     */
    var extraMap: Map<String, String>? = null

    /**
     * 左下角小图标ID
     */
    var leftSmallIcon: Int? = null

    /**
     * 右下角小图标
     */
    var rightSmallIcon: Bitmap? = null

    /**
     * 右下角小图标地址
     */
    var rightSmallImageUrl: String? = null

    /**
     * 角标数字
     */
    var badgeNum: Int? = null

    /**
     * 大图
     */
    var bigImageBitmap: Bitmap? = null

    /**
     * 大图图标地址
     */
    var bigImageUrl: String? = null

    /**
     * 点击对应的地址
     */
    var clickAction: String? = null

    /**
     * 自定义通知声音 该字段是实例化Uri 即可配置自定义声音
     * 数据格式如：Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/raw/notify");
     */
    var sound: Uri? = null

    /**
     * 分组key(字符串)
     */
    var groupId: String? = null


    /**
     * 获取Bundle数据，没有时由extraMap生成
     */
    fun getBundleData(): Bundle? {
        // A bundle that was set explicitly wins, and extraMap is then ignored entirely, even when
        // both were supplied.
        if (bundle == null) {
            // The new Bundle is stored in the field, so the conversion runs once and later changes
            // to extraMap do not show up in later calls. For example, extraMap {"a" to "1"} yields
            // a Bundle holding string "a" = "1". A null extraMap returns an empty Bundle rather
            // than null.
            bundle = Bundle()
            extraMap?.forEach {
                bundle?.putString(it.key, it.value)
            }
        }
        return bundle
    }

    class Builder {
        /**
         * Every setter writes into this one instance and build returns it as is. A Builder reused
         * after build therefore keeps changing the bean it already handed out.
         */
        private val request = PushNotificationBean()
        fun setTitle(title: String?) = apply {
            request.title = title
        }

        fun setContent(content: String?) = apply {
            request.content = content
        }

        fun setBundle(bundle: Bundle?) = apply {
            request.bundle = bundle
        }

        fun setLeftSmallIcon(id: Int?) = apply {
            request.leftSmallIcon = id
        }

        fun setRightSmallImageUrl(rightSmallImageUrl: String?) = apply {
            request.rightSmallImageUrl = rightSmallImageUrl
        }

        fun setBadgeNum(badgeNum: Int?) = apply {
            request.badgeNum = badgeNum
        }

        fun setBigImageUrl(bigImageUrl: String?) = apply {
            request.bigImageUrl = bigImageUrl
        }

        fun setClickAction(clickAction: String?) = apply {
            request.clickAction = clickAction
        }

        fun setSound(uri: Uri) = apply {
            request.sound = uri
        }

        fun setGroupId(groupId: String?) = apply {
            request.groupId = groupId
        }

        fun setExtraMap(extraMap: Map<String, String>?) = apply {
            request.extraMap = extraMap
        }

        fun build(): PushNotificationBean {
            return request
        }
    }

}
