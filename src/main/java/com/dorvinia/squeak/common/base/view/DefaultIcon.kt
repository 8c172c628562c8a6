package com.dorvinia.squeak.common.base.view

import androidx.annotation.IntDef

/**
 * The icon codes of the default page (attribute iconType, DefaultPageView.setIconPurely):
 * 0 empty, 1 lock, 2 failed, 3 network disconnected, 4 add.
 */
@IntDef(0, 1, 2, 3, 4)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class DefaultIcon
