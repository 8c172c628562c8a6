/*
 * Base dialog whose chainable setters record size, offset, gravity and animation in fields, which
 * onStart writes into the window attributes when the dialog starts. Those setters therefore only
 * take effect if called before show, while setLayout and loseFocus change the window at once.
 * Child views are looked up by id through a cache. Show and dismiss only act when the context
 * resolves to an activity that is neither finishing nor destroyed.
 */
package com.dorvinia.squeak.base.base.views.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.SparseArray
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.squeak.base.R
import kotlin.jvm.JvmStatic

open class BaseDialog : Dialog {
    /**
     * An offset of 0 is never written to the window, so the window's existing x and y stay unless
     * set to a non-zero value.
     */
    private var x = 0
    private var y = 0
    private var mGravity = Gravity.CENTER
    private var mAnimResId = 0
    private var mWidth = ViewGroup.LayoutParams.MATCH_PARENT
    private var mHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    /**
     * When false, onStart sets the window dim amount to 0.
     */
    private var mUseDimAmount = true

    /**
     * Filled by getView; an id that was not found is stored as null and so is looked up again on
     * the next call.
     */
    private val viewSparseArray: SparseArray<View> = SparseArray()

    constructor(context: Context) : super(context, R.style.BaseCommonDialog)

    constructor(context: Context, layoutId: Int, useDimAmount: Boolean = true) : super(context, R.style.BaseCommonDialog) {
        setContentView(layoutId)
        mUseDimAmount = useDimAmount
    }

    override fun show() {
        // The context may wrap the activity; a dialog whose context resolves to no activity is
        // never shown.
        val host = scanForActivity(context)
        if (host != null && !host.isFinishing && !isShowing && !host.isDestroyed) {
            super.show()
        }
    }

    /**
     * Unwraps ContextWrapper layers recursively, e.g. a theme wrapper around an activity yields
     * that activity, while an application context ends at a non-wrapper base and yields null.
     */
    fun scanForActivity(ctx: Context?): Activity? {
        return when (ctx) {
            is Activity -> {
                ctx
            }
            is ContextWrapper -> {
                scanForActivity((ctx as ContextWrapper).baseContext)
            }
            else -> null
        }
    }

    final override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
    }

    fun setBackCanDismiss(dismiss: Boolean): BaseDialog {
        setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0 && !dismiss
        }
        return this
    }

    fun setText(resId: Int, textColor: Int, text: CharSequence?): BaseDialog {
        val textView = getView<TextView>(resId)
        if (textView != null) {
            // -1 keeps the current color; any other value is read as a color resource id, not a
            // color value.
            if (textColor != -1) {
                textView.setTextColor(context.resources.getColor(textColor))
            }
            textView.text = text
            // Null or empty text hides the view with GONE, taking it out of the layout.
            textView.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        }
        return this
    }

    fun onClick(resId: Int, autoDismiss: Boolean = true, callback: ((v: View) -> Unit)? = null): BaseDialog {
        getView<View>(resId)?.setOnClickListener { v ->
            if (autoDismiss) {
                this@BaseDialog.dismiss()
            }
            callback?.invoke(v)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        return this
    }

    fun setVisible(resId: Int, visible: Boolean): BaseDialog {
        getView<View>(resId)?.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun setCancelOnTouchOutside(cancel: Boolean): BaseDialog {
        super.setCanceledOnTouchOutside(cancel)
        return this
    }

    fun loseFocus(): BaseDialog {
        val window = window
        window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        return this
    }

    override fun onStart() {
        super.onStart()
        val window = window
        if (window != null) {
            // The window background becomes transparent so only the content layout is drawn.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = window.attributes
            // Dim is only cleared here, never raised, so with mUseDimAmount true the style's dim
            // stays.
            if (!mUseDimAmount) {
                lp.dimAmount = 0.0f
            }
            lp.width = mWidth
            lp.height = mHeight
            if (y != 0) {
                lp.y = y
            }
            if (x != 0) {
                lp.x = x
            }
            window.attributes = lp
            // With the default CENTER gravity, non-zero x and y shift the dialog away from the
            // center.
            window.setGravity(mGravity)
            window.setWindowAnimations(mAnimResId)
        }
    }

    override fun dismiss() {
        val host = scanForActivity(context)
        // Same activity check as show, so dismissing after the activity is finishing or destroyed
        // does nothing.
        if (host != null && !host.isFinishing && !host.isDestroyed && this.isShowing) {
            super.dismiss()
        }
    }

    fun setGravity(gravity: Int): BaseDialog {
        mGravity = gravity
        return this
    }

    fun setWidth(width: Int): BaseDialog {
        mWidth = width
        return this
    }

    fun setHeight(height: Int): BaseDialog {
        mHeight = height
        return this
    }

    fun setX(x: Int): BaseDialog {
        this.x = x
        return this
    }

    fun setY(y: Int): BaseDialog {
        this.y = y
        return this
    }

    fun setAnimResId(resId: Int): BaseDialog {
        mAnimResId = resId
        return this
    }

    fun setLayout(width: Int, height: Int): BaseDialog {
        // Writes the window immediately, but the next onStart overwrites width and height with
        // mWidth and mHeight.
        window?.setLayout(width, height)
        return this
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View?> getView(viewId: Int): T? {
        // Returns the cached view, else finds it in the content view and caches it; a wrong T
        // fails only where the result is used.
        var view = viewSparseArray[viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewSparseArray.put(viewId, view)
        }
        return view as T?
    }

    fun onClick(resId: Int, callback: ((v: View) -> Unit)? = null): BaseDialog {
        return onClick(resId, true, callback)
    }

    fun setText(resId: Int, text: CharSequence?): BaseDialog {
        return setText(resId, -1, text)
    }

    fun onClick(resId: Int, text: CharSequence?, autoDismiss: Boolean = true, callback: ((v: View) -> Unit)? = null): BaseDialog {
        // The label is set first, so null or empty text hides the button though its listener is
        // still attached.
        setText(resId, text)
        return onClick(resId, autoDismiss, callback)
    }

    companion object {
        @JvmStatic
        fun newDialog(context: Context, layoutId: Int, useDimAmount: Boolean = true): BaseDialog {
            return BaseDialog(context, layoutId, useDimAmount)
        }

        @JvmStatic
        fun newConfirmDialog(context: Context, titleText: String, callback: (v: View) -> Unit): BaseDialog {
            val dialog = BaseDialog(context, R.layout.base_dialog_confirm_layout, true)
            dialog.setText(R.id.tvTitle, titleText)
            dialog.onClick(R.id.tvCancel, context.getText(R.string.DialogCancel), true, null)
            dialog.onClick(R.id.tvConfirm, context.getText(R.string.DialogConfirm), true, callback)
            return dialog
        }
    }
}
