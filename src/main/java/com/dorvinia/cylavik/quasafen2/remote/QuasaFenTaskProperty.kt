/*
 * Bundle key names shared by the AbstractTaskWrapper setters and by readers such as PBCoTask, so
 * writers and readers agree on each option.
 */
package com.dorvinia.cylavik.quasafen2.remote

/*
* 跟任务相关属性的核心集合
* */
object QuasaFenTaskProperty {
    /**
     * Read by AbstractTaskWrapper.taskId with -1 as default; none of its setters write it.
     */
    const val OPTIONS_TASK_ID = "taskId"
    const val OPTIONS_CMD_ID = "cmdId"
    const val OPTIONS_TOTAL_TIMEMOUT = "totalTimeout"
    const val OPTIONS_SERVER_COST = "serverTimeout"
    const val OPTIONS_SEND_ONLY = "sendOnly"
    const val OPTIONS_RETRY_COUNT = "retryCount"
    const val OPTIONS_PRIORITY = "priority"
    const val OPTIONS_NETSTATUS_SENSE = "networkStatusSensitive"
    const val OPTIONS_NEED_AUTH = "needAuth"
    const val OPTIONS_CGI_PATH = "cgiPath"
    const val OPTIONS_HOST = "host"

    /*  启用长或短链接通道  */
    const val OPTIONS_CHANNEL_LONG_SUPPORT = "longSupport"
    const val OPTIONS_CHANNEL_SHORT_SUPPORT = "shortSupport"

    /*  流量和频率的限制  */
    const val OPTIONS_LIMIT_FLOW = "limitFlow"
    const val OPTIONS_LIMIT_FREQ = "limitFreq"
}
