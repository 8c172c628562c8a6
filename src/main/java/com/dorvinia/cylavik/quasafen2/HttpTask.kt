package com.dorvinia.cylavik.quasafen2

/**
 * The task annotation that AbstractTaskWrapper reads from its subclass at construction: the short
 * link's host and path, the command id, and which channels (long/short) may carry the task.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class HttpTask(
    val host: String = "",
    val path: String = "",
    val cmdId: Int = -1,
    val longChannelSupport: Boolean = true,
    val shortChannelSupport: Boolean = false
)
