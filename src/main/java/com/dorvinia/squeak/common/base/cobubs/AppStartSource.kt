/*
 * Lint-checked set of five string values for how the app was started, passed to CobubLogManager as
 * the view_source of its first-start event. SOURCE retention keeps the annotation out of compiled
 * classes, so it only guides the IDE and lint.
 */
package com.dorvinia.squeak.common.base.cobubs

import androidx.annotation.StringDef

import kotlin.annotation.AnnotationRetention

/**
 * 应用启动方式
 */
@StringDef(
    AppStartSource.PUSH_IM,
    AppStartSource.PUSH_OTHER,
    AppStartSource.BACKSTAGE,
    AppStartSource.H5,
    AppStartSource.OTHER
)
@Retention(AnnotationRetention.SOURCE)
annotation class AppStartSource {
    companion object {  //强制声明伴生对象
        /**
         * 网易信息推送的启动
         */
        const val PUSH_IM = "im_push"

        /**
         * 非网易信息推送的启动
         */
        const val PUSH_OTHER = "other_push"

        /**
         * 从后台到前台切换的启动滤除上面两种后，都认为是此种
         */
        const val BACKSTAGE = "backstage"

        /**
         * h5跳转启动
         */
        const val H5 = "h5"

        /**
         * 应用内跳转等其他权限弹窗弹出的时候的启动
         */
        const val OTHER = "other"
    }
}
