package com.dorvinia.socket.network.task

import java.util.concurrent.atomic.AtomicInteger

/**
 * 网络任务
 */
class Task(
    /** 指定长链/短链或者AUTO，用来决定如何发送请求  */
    var channelSelect: Int,
    /** 发送短包定义的cmdID */
    var cmdId: Int,
    /** 发送短包定义的cgi  */
    var cgi: String?,
    /** 服务器地址，只支持短链*/
    var shortLinkHostList: List<String>?
) {

    companion object TaskIdGenerator {


        const val ENORMAL = 0 //(正常发送策略)

        const val EFAST = 1 //(快发送策略)

        const val ELong = 2 //(强制走长链发送策略)

        const val EShort = 1 //(强制走短链发送)

        const val EBoth = 3

        /**
         * -16 lies outside the 11..32763 range nextId produces, so it never matches a generated
         * id.
         */
        const val kInvalidTaskID = -16

        private val sIdCounter = AtomicInteger(32751)

        /**
         * The counter resets to 0 once it reaches 32753, and 11 is added, so ids run 11..32763:
         * 32751 gives 32762, 32752 gives 32763, then 11.
         */
        fun nextId():Int{
            // reset to 0 when the counter reaches the limit
            sIdCounter.compareAndSet(32753, 0)
            return sIdCounter.getAndIncrement() + 11

        }


        const val kChannelNormalStrategy = 0
        const val kChannelFastStrategy = 1
        const val kChannelDisasterRecoveryStategy = 2
        const val kChannelShort = 1
        const val kChannelLong = 2
        const val kChannelBoth = 3

    }
    /** 立即发送标志位  */
    var sendOnly = false

    /** 需要授权 */
    var needAuthed = false

    /**
     * 最大超时时间    默认1分钟
     */
    var totalTimeout = 60 * 1000L

    /** 用户上下文  */
    var userContext: Any? = null

    /** 任务id */
    var taskId = TaskIdGenerator.nextId()

    var transactionId: Long? = null

    var serverProcessCost = 0

    /** 是否网络切换回调  */
    var networkStatusSensitive = false

    /** 是否僵尸任务  */
    var zombie = false

    // 是否流控，默认开启
    /** 是否启用流控 */
    var limitFlow = true

    // 是否控制频率，默认开启
    /** 是否启用控频 */
    var limitFrequency = true

    /**
     * 任务优先级，数字越小，越先执行
     */
    var priority = 3

    var retryCount = 2                     //重试次数

    var retryTimes = 0 //内部状态，任务重试次数

    //内部状态，标记所选择的ip
    var currentHost: String? = null

    //内部状态，发送策略
    var channelStrategy = 0
}
