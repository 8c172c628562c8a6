/*
 * Funnels every secondary constructor into the primary one, which picks a delegate once and hands
 * it the texts and callbacks. isDangerOpt reaches only the default delegate, and pic and picHolder
 * reach only the picture delegate. The dialog itself only forwards onCreate to the delegate and
 * sizes its window in setWidth.
 */
package com.dorvinia.squeak.common.base.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.view.dialog.delegate.AlertDialogDelegate
import com.dorvinia.squeak.common.base.view.dialog.delegate.DefaultAlertDialogDelegate
import com.dorvinia.squeak.common.base.view.dialog.delegate.PicAlertDialogDelegate

/**
 * 通用提示弹窗: 标题、提示语、确认/取消按钮; 传入图片时带图片.
 * Without [pic] the content is [DefaultAlertDialogDelegate]'s, with it [PicAlertDialogDelegate]'s.
 * The buttons only invoke their callbacks; a callback dismisses the dialog itself.
 */
class CommonAlertDialog(
    context: Context,
    title: CharSequence? = null,
    tips: CharSequence? = null,
    positiveText: CharSequence? = null,
    negativeText: CharSequence? = null,
    pic: Any? = null,
    @DrawableRes picHolder: Int? = null,
    isDangerOpt: Boolean = false,
    okCallBackWithDialog: ((dialog: CommonAlertDialog) -> Unit)? = null,
    cancelCallBackWithDialog: ((dialog: CommonAlertDialog) -> Unit)? = null
) : Dialog(context, R.style.CommonDialogNoTitle) {

    /**
     * The choice depends on pic alone: a null imageUrl in the last constructor gives the default
     * delegate, and once a pic is given, isDangerOpt is not passed on.
     */
    private val delegate: AlertDialogDelegate = if (pic == null) {
        DefaultAlertDialogDelegate(context, this, title, tips, positiveText, negativeText,
            isDangerOpt, okCallBackWithDialog, cancelCallBackWithDialog)
    } else {
        PicAlertDialogDelegate(context, this, title, tips, positiveText, negativeText,
            pic, picHolder, okCallBackWithDialog, cancelCallBackWithDialog)
    }

    /** 图片弹窗: 图片为 drawable/url 等 Glide 可加载的对象. */
    constructor(
        context: Context,
        title: CharSequence?,
        tips: CharSequence?,
        positiveText: CharSequence?,
        negativeText: CharSequence?,
        pic: Any?,
        confirm: ((dialog: CommonAlertDialog) -> Unit)?,
        cancel: ((dialog: CommonAlertDialog) -> Unit)?
    ) : this(context, title, tips, positiveText, negativeText, pic, null, false, confirm, cancel)

    /** 单按钮提示. */
    constructor(
        context: Context,
        title: CharSequence?,
        tips: CharSequence?,
        positiveText: CharSequence?,
        negativeText: CharSequence?,
        pic: Any?,
        @DrawableRes picHolder: Int?,
        isDangerOpt: Boolean,
        onPositiveListener: ((dialog: CommonAlertDialog) -> Unit)?
    ) : this(context, title, tips, positiveText, negativeText, pic, picHolder, isDangerOpt,
        onPositiveListener, null)

    /** 无标题的确认弹窗; [cancelable] 为返回键/点外部能否关闭. */
    constructor(
        mActivity: Context,
        content: CharSequence?,
        confirmText: CharSequence?,
        cancelText: CharSequence?,
        cancelable: Boolean,
        confirmAction: ((dialog: CommonAlertDialog) -> Unit)?,
        cancelAction: ((dialog: CommonAlertDialog) -> Unit)?
    ) : this(mActivity, null, content, confirmText, cancelText, null, null, false,
        confirmAction, cancelAction) {
        // Applied after the primary constructor has run, on top of the dialog's default cancelable
        // setting.
        setCancelable(cancelable)
    }

    /** 无标题的确认弹窗. */
    constructor(
        context: Context,
        message: CharSequence?,
        confirmString: CharSequence?,
        cancelString: CharSequence?,
        confirmCallback: ((dialog: CommonAlertDialog) -> Unit)?,
        cancelCallback: ((dialog: CommonAlertDialog) -> Unit)?
    ) : this(context, null, message, confirmString, cancelString, null, null, false,
        confirmCallback, cancelCallback)

    /** 有 [imageUrl] 时为图片弹窗, [placeHolderId] 为加载完成前显示的图. */
    constructor(
        context: Context,
        title: CharSequence? = null,
        message: CharSequence? = null,
        confirmBtnText: CharSequence? = null,
        cancelBtnText: CharSequence? = null,
        imageUrl: String? = null,
        @DrawableRes placeHolderId: Int? = null,
        confirmListener: ((dialog: CommonAlertDialog) -> Unit)? = null,
        cancelListener: ((dialog: CommonAlertDialog) -> Unit)? = null
    ) : this(context, title, message, confirmBtnText, cancelBtnText, imageUrl, placeHolderId,
        false, confirmListener, cancelListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delegate's setup runs in onCreate, which Dialog calls when the dialog is first
        // created for showing, not when it is constructed.
        delegate.onCreate(savedInstanceState)
    }

    /**
     * 设置弹窗宽度, 高度随内容.
     */
    fun setWidth(width: Int) {
        // window is nullable here, and when it is null the call does nothing. The width is in
        // pixels, and the height stays WRAP_CONTENT.
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
