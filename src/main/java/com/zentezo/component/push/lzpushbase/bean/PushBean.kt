/*
 * Holds the result of setting up one push provider: the token or the error text and code, the
 * provider type as an integer, how long init took and when it was reported. It is Serializable,
 * and both PushExtraBean and PushMessage keep a reference to one as their context.
 */
package com.zentezo.component.push.lzpushbase.bean

import com.zentezo.component.push.lzpushbase.constant.PushType
import java.io.Serializable
import java.util.Date

class PushBean : Serializable {
    // token

    var token: String? = null

    // 错误信息

    var errMsg: String? = null

    // 错误码

    var errCode = 0

    // push类型

    var pushType = -1

    // init的耗时

    var initCostTime: Long = 0

    // 上报时间

    var uploadTime: Date? = null

    constructor()

    /**
     * errCode stays at 0 here, so only the four-argument constructor can record an error code.
     */
    constructor(token: String?, errMsg: String?, pushType: Int) {
        this.token = token
        this.errMsg = errMsg
        this.pushType = pushType
    }

    constructor(token: String?, errMsg: String?, errCode: Int, pushType: Int) {
        this.token = token
        this.errMsg = errMsg
        this.errCode = errCode
        this.pushType = pushType
    }

    /**
     * Passes the stored integer to PushType.changePushTypeToService, so an object built with the
     * no-argument constructor passes -1.
     */
    fun getPushServiceType() = PushType.changePushTypeToService(pushType)

    /**
     * errCode is not part of this text.
     */
    override fun toString(): String {
        return "PushBean{" +
                "token='" + token + '\''.toString() +
                ", errMsg='" + errMsg + '\''.toString() +
                ", pushType=" + pushType +
                ", initCastTime=" + initCostTime +
                ", uploadTime=" + uploadTime +
                '}'.toString()
    }
}
