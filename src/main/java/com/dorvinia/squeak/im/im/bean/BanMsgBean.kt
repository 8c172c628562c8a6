/*
 * Tracks a group's mute state as a type code plus timeout and folds incoming changes into it.
 * Instances come from raw values or a group info response. optMerge combines single and all-member
 * mutes into TYPE_DOUBLE_BAN, and the two removal codes take one of them away.
 */
package com.dorvinia.squeak.im.im.bean

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf

class BanMsgBean {
    /**
     * 群ID
     */
    var groupId: Long = 0L

    /**
     * 类型
     */
    var type = TYPE_NORMAL

    /**
     * 过期时间
     */
    var freezeTimeout = 0L

    /**
     * 变更时间
     */
    var occurredTime = 0L

    val TAG = "BanMsgBean"

    companion object {
        /**
         * 正常状态
         */
        val TYPE_NORMAL = 0

        /**
         * 单人限制
         */
        val TYPE_SINGLE_BAN = 1

        /**
         * 全员限制
         */
        val TYPE_ALL_BAN = 2

        /**
         * 移除单人限制
         */
        val TYPE_REMOVE_SINGLE_BAN = 3

        /**
         * 移除全员限制
         */
        val TYPE_REMOVE_ALL_BAN = 4

        /**
         * 全员限制、单人限制共同存在
         */
        val TYPE_DOUBLE_BAN = 5
    }

    constructor(groupId: Long, type: Int, freezeTimeout: Long, occurredTime: Long) {
        this.groupId = groupId
        this.type = type
        this.freezeTimeout = freezeTimeout
        this.occurredTime = occurredTime
    }

    /**
     * Type and timeout come from the response's freeze fields. occurredTime stays 0, and a
     * response without a group throws at the !!.
     */
    constructor(serverBean: ZYGroupBusinessPtlbuf.ResponseGroupInfo) {
        this.type = TYPE_NORMAL
        groupId = serverBean.group?.groupId!!
        type = serverBean.freeze
        freezeTimeout = serverBean.freezeTimeout
    }

    /**
     * 合并
     */
    fun optMerge(bean: BanMsgBean): BanMsgBean {
        Logz.d(
                "$TAG 变更当前禁言状态,变更前:${type}" + ",合并参数:${bean.type}"
        )
        when (bean.type) {
            TYPE_REMOVE_SINGLE_BAN -> {
                // When both mutes are active, removing the single mute leaves the all-member mute;
                // any other state becomes normal.
                if (type == TYPE_DOUBLE_BAN) {
                    type = TYPE_ALL_BAN
                } else {
                    type = TYPE_NORMAL
                }
            }
            TYPE_REMOVE_ALL_BAN -> {
                // Removing the all-member mute leaves a single mute if one was active; otherwise
                // the state becomes normal.
                if (type == TYPE_DOUBLE_BAN || type == TYPE_SINGLE_BAN) {
                    type = TYPE_SINGLE_BAN
                } else {
                    type = TYPE_NORMAL
                }
            }
            else -> {
                // Single plus all-member, in either order, or DOUBLE on either side, yields
                // DOUBLE. Otherwise the incoming type wins; for example, current 1 with incoming 0
                // gives 0.
                type = if (type == TYPE_SINGLE_BAN && bean.type == TYPE_ALL_BAN || type == TYPE_ALL_BAN && bean.type == TYPE_SINGLE_BAN || type == TYPE_DOUBLE_BAN || bean.type == TYPE_DOUBLE_BAN) {
                    TYPE_DOUBLE_BAN
                } else {
                    bean.type
                }
                // Only an incoming single mute carries a new timeout.
                if (bean.type == TYPE_SINGLE_BAN) {
                    freezeTimeout = bean.freezeTimeout
                }
            }
        }
        Logz.d(
                "$TAG 变更当前禁言状态,变更后:${type}"
        )
        // The merged state stays on the receiver; the returned object is the argument, unchanged.
        return bean
    }
}
