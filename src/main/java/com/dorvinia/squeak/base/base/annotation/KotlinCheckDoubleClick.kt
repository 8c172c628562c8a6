package com.dorvinia.squeak.base.base.annotation

/**
 * 防止快速点击
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class KotlinCheckDoubleClick()
