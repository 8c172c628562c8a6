package com.dorvinia.cylavik.quasafen.remote

/**
 * Sets the request of a task wrapper class: the HTTP host and path it is sent to and its op.
 * AbstractTaskWrapper reads it when the wrapper is created.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class TaskProperty(val host: String = "", val path: String = "", val op: Int = -1)
