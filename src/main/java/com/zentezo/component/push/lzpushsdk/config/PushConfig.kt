/*
 * Holds the SDK start-up settings: user and device identity, service addresses, notification
 * config, register timeout and a log switch. All fields are public and mutable with defaults, and
 * the nested Builder fills one instance through chained setters. build() hands back that same
 * instance rather than a copy, so setters called after build still change the returned config.
 */
package com.zentezo.component.push.lzpushsdk.config

import com.zentezo.component.push.lzpushbase.notification.config.PushNotificationConfig

class PushConfig {

    /**
     * keep live function switch
     */
    var keepLiveFlags: Int = 0
    /**
     * user id
     */
    var userId: Long = 0

    /***
     * device id
     */
    var deviceId: String? = null
    /**
     * 获取用户token service
     */
    var tokenService: String? = null
    /**
     * 用户点击回调上报service
     */
    var clickService: String? = null
    /**
     * 用户fcm注册上报service
     */
    var fcmService: String? = null

    /**
     * Null unless set through the builder.
     */
    var pushAppId: String?=null

    /**
     * 通知配置
     */
    var notificationConfig: PushNotificationConfig? = null

    /**
     * Defaults to 60000 (60 * 1000).
     */
    var registerTimeOut: Int = 60 * 1000
    /**
     * 开启debug log
     * false，关闭log
     */
    var log: Boolean = true

    class Builder {
        /**
         * Created once per Builder; every setter writes into this object.
         */
        private val request = PushConfig()

        /**
         * Calling build twice returns the same object, so configs from one builder are never
         * independent.
         */
        public fun build(): PushConfig {
            return request
        }

        /**
         * Setters return the builder for chaining and store values without validation; the String
         * setters accept null.
         */
        fun setKeepLive(keepLive: Int): Builder {
            request.keepLiveFlags = keepLive
            return this
        }

        fun setUserId(userId: Long): Builder {
            request.userId = userId
            return this
        }

        public fun setDeviceId(deviceId: String?): Builder {
            request.deviceId = deviceId
            return this
        }

        public fun setTokenService(tokenService: String?): Builder {
            request.tokenService = tokenService
            return this
        }

        public fun setClickService(clickService: String?): Builder {
            request.clickService = clickService
            return this
        }

        fun setFcmService(fcmService: String?): Builder {
            request.fcmService = fcmService
            return this
        }

        fun setPushAppId(pushAppId: String?): Builder {
            request.pushAppId = pushAppId
            return this
        }

        public fun setNotificationConfig(notificationConfig: PushNotificationConfig?): Builder {
            request.notificationConfig = notificationConfig
            return this
        }

        /**
         * No range check: zero or negative values are stored as given.
         */
        fun setRegisterTimeOut(timeOut: Int): Builder {
            request.registerTimeOut = timeOut
            return this
       }

        public fun setLog(openLog: Boolean): Builder {
            request.log = openLog
            return this
        }
    }
}
