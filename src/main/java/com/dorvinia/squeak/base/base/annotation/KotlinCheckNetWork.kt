/*
 * Marker annotation for functions, kept in compiled output but invisible to reflection.
 */
package com.dorvinia.squeak.base.base.annotation

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class KotlinCheckNetWork
