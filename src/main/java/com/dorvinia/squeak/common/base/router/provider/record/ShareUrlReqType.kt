/*
 * Gathers integer share-request type codes in an annotation's companion object, so callers use
 * them as ShareUrlReqType.TYPE_ constants.
 */
package com.dorvinia.squeak.common.base.router.provider.record

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Runtime retention keeps the annotation readable through reflection wherever it is applied.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class ShareUrlReqType {
    /**
     * The types use the consecutive codes 1 to 8, while the activity type sits apart at -1.
     */
    companion object {
        /**
         * 活动
         */
        const val TYPE_ACTIVITY = -1

        /**
         * 普通房间
         */
        const val TYPE_ROOM_NORMAL = 1

        /**
         * 屏幕共享房间
         */
        const val TYPE_ROOM_SCREEN_SHARE = 2
        /**
         * 游戏房间
         */
        const val TYPE_ROOM_GAME = 3

        /**
         * 视频房间
         */
        const val TYPE_ROOM_YOUTUBE = 4

        /**
         * 群信息分享
         */
        const val TYPE_GROUP = 5

        /**
         * 个人动态分享
         */
        const val TYPE_TREND = 6

        /**
         * 群成员分享
         */
        const val TYPE_CONTACTS = 7

        /**
         * 推荐
         */
        const val TYPE_RECOMMEND = 8
    }
}
