/*
 * Source-only IntDef listing the allowed private-chat status codes, so lint can flag other ints
 * assigned where @PrivateChatStatus is declared, such as PrivateChatBannedInfo.privateChatStatus.
 */
package com.dorvinia.squeak.im.im.manager

import androidx.annotation.IntDef

/*
* 私聊状态
* */
@IntDef(
    PrivateChatStatus.NORMAL,
    PrivateChatStatus.BANNED_PERMANENT,
    PrivateChatStatus.BANNED_TEMP,
)
@Retention(AnnotationRetention.SOURCE)
annotation class PrivateChatStatus {

    companion object {
        
        // 正常
        const val NORMAL = 0

        // 永久禁用
        const val BANNED_PERMANENT = 1

        // 暂时禁用
        const val BANNED_TEMP = 2
    }
}
