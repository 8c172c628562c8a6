/*
 * Bit flags for keep-alive modes, with one bit per mode, so modes are combined with bitwise or and
 * tested with bitwise and. The combined constants are masks: ALL sets all six bits,
 * ALL_NO_ACTIVITY clears only bit 0b000001, and ALL_NO_FOREGROUND clears only bit 0b100000.
 */
package com.zentezo.component.push.lzpushbase.constant

object KLType {

    /**
     * KL没有开启
     */
    const val KEEP_LIVE_TYPE_NONE = 0b000000

    /**
     * 使用Activity实现保活方式
     */
    const val KEEP_LIVE_TYPE_ACTIVITY = 0b000001

    /**
     * 使用Account账号方式保活
     */
    const val KEEP_LIVE_TYPE_ACCOUNT = 0b000010

    /**
     * 使用JobScheduler保活方式
     */
    const val KEEP_LIVE_TYPE_JOBSCHEDULER = 0b000100

    /**
     * 使用有序广播方式
     */
    const val KEEP_LIVE_TYPE_RECEIVER = 0b001000

    /**
     * 文件锁方式
     */
    const val KEEP_LIVE_TYPE_FILE_LOCK = 0b010000

    /**
     * 前台服务的方式
     */
    const val KEEP_LIVE_TYPE_FOREGROUND = 0b100000

    /**
     * 开启所有保活方式
     */
    const val KEEP_LIVE_TYPE_ALL = 0b111111

    /**
     * 开启所有保活方式除去Activity方式
     */
    const val KEEP_LIVE_TYPE_ALL_NO_ACTIVITY = 0b111110

    /**
     * 开启所有保活方式除去前台服务方式
     */
    const val KEEP_LIVE_TYPE_ALL_NO_FOREGROUND = 0b011111

}
