/*
 * Source-retained annotation whose companion holds three int codes, 0 to 2, for accepting,
 * ignoring and adding friend actions.
 */
package com.dorvinia.squeak.usermodule.contact.viewmodel

import kotlin.annotation.AnnotationRetention

/**
 * "添加朋友"和"新的朋友"用到ActionType
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ActionType {
    companion object {
        //  接受朋友请求
        const val ACCEPT_FRIEND_REQUEST = 0

        // 忽略朋友请求
        const val IGNORE_FRIEND_REQUEST = 1

        // 添加好友 "可能认识的朋友"的操作
        const val ADD_MIGHT_KNOWN_FRIEND = 2
    }
}
