/*
 * Serializable user decoration such as an avatar frame, chat bubble or entry animation. wearType
 * holds one of the companion's type codes, which are not declared in numeric order.
 * covertFromProtocol builds an instance from the protocol message, and CheckUserWearModel requests
 * types 3 and 2 through this class.
 */
package com.dorvinia.squeak.common.base.bean

import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf

import java.io.Serializable

class WearItem : Serializable {
    //装扮id
    var itemId: Long = 0L
    var effectImg: String? = null
    var effectTime: Long = 0L
    var expireTime: Long = 0L
    var expireType: Int = 0

    /**
     * Defaults to DEFALUT (0), the marker for an item whose type has not been set.
     */
    var wearType: Int = DEFALUT
    companion object {
        //默认 特殊标识
        const val DEFALUT = 0

        //用户进场动画
        const val ENTRY_ANIM = 1

        //用户头像框
        const val AVATAR_BOX = 3

        // 用户对话区头像框
        const val GLOBAL_AVATAR_BOX = 6

        //聊天气泡
        const val CHAT_BUBBLE = 2

        //个人资料卡背景
        const val INFO_CARD_BG = 4

        //评论气泡
        const val COMMENT_BUBBLE = 5


        /**
         * Copies all six fields one by one from the protocol item; the item's wearType code is
         * kept as it is.
         */
        fun covertFromProtocol(userWearItem: ZYCommonModelPtlbuf.UserWearItem): WearItem {
            val wearItem = WearItem()
            wearItem.itemId = userWearItem.itemId
            wearItem.effectImg = userWearItem.effectImg
            wearItem.effectTime = userWearItem.effectTime
            wearItem.expireTime = userWearItem.expireTime
            wearItem.expireType = userWearItem.expireType
            wearItem.wearType = userWearItem.wearType
            return wearItem
        }
    }

    /**
     * Prints every field so that a logged item can be compared with the protocol data it came
     * from.
     */
    override fun toString(): String {
        return "WearItem(itemId=$itemId, effectImg=$effectImg, expireTime=$expireTime, effectTime=$effectTime, expireType=$expireType, wearType=$wearType)"
    }


}
