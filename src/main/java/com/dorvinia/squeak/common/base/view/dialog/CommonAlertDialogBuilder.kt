/*
 * Collects chained settings, each setter returning the builder, and passes them by name to
 * CommonAlertDialog's primary constructor in build(). tips, pic and picHolder are left at their
 * defaults, so the dialog always gets the default delegate and no message text.
 */
package com.dorvinia.squeak.common.base.view.dialog

import android.content.Context

/**
 * 从 Java 构建 [CommonAlertDialog]: 设置项与其构造参数一一对应.
 */
class CommonAlertDialogBuilder(private val context: Context) {

    private var title: CharSequence? = null
    private var positiveText: CharSequence? = null
    private var negativeText: CharSequence? = null
    private var isDangerOpt: Boolean = false
    private var positiveCallback: ((dialog: CommonAlertDialog) -> Unit)? = null
    private var negativeCallback: ((dialog: CommonAlertDialog) -> Unit)? = null

    fun setTitle(title: CharSequence?) = apply { this.title = title }

    fun setPositiveText(positiveText: CharSequence?) = apply { this.positiveText = positiveText }

    fun setNegativeText(negativeText: CharSequence?) = apply { this.negativeText = negativeText }

    fun setDangerOpt(isDangerOpt: Boolean) = apply { this.isDangerOpt = isDangerOpt }

    fun setPositiveCallback(callback: ((dialog: CommonAlertDialog) -> Unit)?) =
        apply { positiveCallback = callback }

    fun setNegativeCallback(callback: ((dialog: CommonAlertDialog) -> Unit)?) =
        apply { negativeCallback = callback }

    /**
     * Each call makes a new dialog from the values set so far, so the builder can be used again.
     */
    fun build(): CommonAlertDialog = CommonAlertDialog(
        context,
        title = title,
        positiveText = positiveText,
        negativeText = negativeText,
        isDangerOpt = isDangerOpt,
        okCallBackWithDialog = positiveCallback,
        cancelCallBackWithDialog = negativeCallback
    )
}
