/*
 * Receiver for numeric connection-status reports: watch takes a state code, an op value, an
 * optional message and an optional object. The companion lists the codes as plain Ints, so any Int
 * can be passed, not only these.
 */
package com.dorvinia.cylavik.quasafen.services.coreservices

/**
 * 网络状态监听哨兵
 *
 */
@Deprecated(message = "")
interface NetStatWatch {
    /**
     * msg and obj are both nullable, so implementations must handle null for either.
     */
    @Deprecated("")
    fun watch(state: Int, op: Int, msg: String?, obj: Any?)

    /**
     * Values do not follow the order of their comments: connection steps use 1 to 6,
     * START_VALIDATE is 7, UNKNOW 8 and OUT_OF_BIND 9; all codes here are distinct.
     */
    @Deprecated(message = "")
    companion object {
        /**
         * start validate
         */
        @Deprecated("")
        const val STATUS_START_VALIDATE = 7

        /**
         * 建立连接，发现proxy消息
         */
        @Deprecated("")
        const val STATUS_SOCKET_CREATE_PROXY = 1

        /**
        连接成功，得到服务器响应
         */
        @Deprecated("")
        const val STATUS_SOCKET_CREATE_FINISH_SC = 2

        /**
         * 完成连接和登录验证
         */
        @Deprecated("")
        const val STATUS_VALIDATE_SUCCESS = 3

        /**
         * 服务器返回的数据校验成功，已解密解压缩
         */
        @Deprecated("")
        const val STATUS_RECEIVED_DATA_OK = 4

        /**
         * 发送数据成功
         */
        @Deprecated("")
        const val STATUS_SEND_DATA_OK = 5

        /**
         * 客户端发起连接
         */
        @Deprecated("")
        const val STATUS_CONNECT = 6

        /**
         * 服务被绑定走了
         */
        @Deprecated("")
        const val STATUS_OUT_OF_BIND = 9

        /**
         * unknow
         */
        @Deprecated("")
        const val STATUS_UNKNOW = 8

        /**
         * response op
         */
        @Deprecated("")
        const val STATUS_RESPONSE = 1102

        /**
         * push op
         */
        @Deprecated("")
        const val STATUS_NOTIFY = 1103

        /**
         * 初始化
         */
        @Deprecated("")
        const val STATUS_SERVICE_INIT = 10001

        /**
         * destroy
         */
        @Deprecated("")
        const val STATUS_SERVICE_DESTROY = 10002

        /**
         * network is active
         */
        @Deprecated("")
        const val STATUS_NETWORK_ACTIVE = 10003

        /**
         * network not active
         */
        @Deprecated("")
        const val STATUS_NETWORK_DEACTIVE = 10004
        // Unlike the codes above, these carry no @Deprecated mark, so using them raises no
        // deprecation warning.
        const val STATUS_END_VALIDATE = 10101
        const val STATUS_DISCONNECT = 10102
        const val STATUS_RECORD = 10601

        // Codes come in pairs: each _PROGRAM code ends in 1 and its _NETWORK partner in 2, banded
        // 102xx, 103xx and 105xx.
        const val STATUS_PLAY_PROGRAM = 10201
        const val STATUS_PLAY_NETWORK = 10202
        const val STATUS_DOWNLOAD_PROGRAM = 10301
        const val STATUS_DOWNLOAD_NETWORK = 10302
        const val STATUS_UPLOAD_PROGRAM = 10501
        const val STATUS_UPLOAD_NETWORK = 10502
    }
}
