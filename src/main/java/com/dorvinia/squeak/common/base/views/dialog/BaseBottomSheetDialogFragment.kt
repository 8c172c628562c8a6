/*
 * A base for bottom sheet dialogs: subclasses supply the layout, height, styling and view setup,
 * while the base builds the sheet, forces it open and reports cancel and dismiss. onCreateDialog
 * creates a CustomerBottomSheetDialog and inflates getLayoutResId(). It then takes the sheet's
 * BottomSheetBehavior and calls setDialogStyle, initView and initListener in that order. mBehavior
 * is only set there, so onStart and setSkipCollapsed depend on it having run. Showing goes through
 * showDialog or showAllowingStateLoss, which add the fragment with a commit that tolerates saved
 * state.
 */
package com.dorvinia.squeak.common.base.views.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Optional handler for requestNetWork; while it is null, those calls do nothing.
     */
    var request: IBaseBottomDialogRequest? = null
    protected var mBehavior: BottomSheetBehavior<View>? = null
    private var mOnDismissListener: ((flag: Boolean) -> Unit)? = null
    private var mRootView: View? = null

    override fun dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (e: Throwable) {
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: CustomerBottomSheetDialog? =
            context?.let { CustomerBottomSheetDialog(it, theme) }
        // Routes cancel() calls, such as a back press, to preCancel before the dialog closes.
        dialog?.setCancelListener(object : CustomerBottomSheetDialog.CancelListener {
            override fun onPreCancel() {
                preCancel()
            }
        })
        val view: View = View.inflate(context, getLayoutResId(), null)
        dialog?.setContentView(view)
        val parent = view.parent
        if (parent == null) {
            throw NullPointerException("null cannot be cast to non-null type android.view.View")
        } else {
            // setContentView placed the inflated view inside the sheet container, so its parent is
            // the view that carries the BottomSheetBehavior.
            val behavior = BottomSheetBehavior.from<View>(parent as View)
            //注册关闭监听
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    //滑动中
                    if (slideOffset == 0f)
                        dismissAllowingStateLoss()
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {}
            })
            mBehavior = behavior
        }
        mRootView = view
        if (dialog != null) {

            val view =
                dialog.let { it.findViewById<View>(com.dorvinia.squeak.common.R.id.design_bottom_sheet) }
            if (view != null) {
                val context = context
                if (context != null) {
                    val layoutParams = view.layoutParams
                    // Height comes from getHeight(), which is WRAP_CONTENT unless overridden. The
                    // container is made transparent so only the inflated layout's own background
                    // shows.
                    layoutParams.height = getHeight()
                    view.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            com.dorvinia.squeak.common.R.color.color_transparent
                        )
                    )
                }
            }
        }
        dialog?.window!!.setGravity(Gravity.BOTTOM)
        // Subclass hooks run after the sheet is sized, and initView and initListener both receive
        // the same inflated root.
        setDialogStyle(dialog!!)
        initView(mRootView)
        initListener(mRootView)
        return dialog!!
    }

    abstract fun getLayoutResId(): Int
    abstract fun initView(view: View?)
    abstract fun initListener(view: View?)

    open fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }


    open fun setDialogStyle(dialog: Dialog) {}

    override fun onDestroyView() {
        try {
            // Removes this fragment from the activity's manager when its view is destroyed; any
            // exception here, including one from a missing activity, is ignored.
            activity!!.supportFragmentManager.beginTransaction().remove(this@BaseBottomSheetDialogFragment)
                .commit()
        } catch (e: Exception) {
        }
        super.onDestroyView()

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Always reports true to the listener, whatever closed the dialog.
        mOnDismissListener?.invoke(true)
    }

    fun requestNetWork(requestData: Any?) {
        if (null != request) {
            request!!.requestNetWork(requestData)
        }
    }

    override fun onStart() {
        super.onStart()
        if (mBehavior != null) {
            // Opens the sheet fully rather than at its peek height each time the fragment starts.
            mBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    open fun setOnDismissListener(dismissListener: ((flag: Boolean) -> Unit)?) {
        mOnDismissListener = dismissListener
    }

    /***
     * 设置返回不可以预置
     */
    fun setSkipCollapsed() {
        // With skipCollapsed set and a zero peek height, hiding goes straight past the collapsed
        // state; before onCreateDialog both assignments are skipped because mBehavior is null.
        mBehavior?.skipCollapsed = true
        mBehavior?.peekHeight = 0
    }


    abstract fun preCancel()

    open fun showDialog(activity: FragmentActivity?) {
        if (!isAdded) {
            activity ?: return
            try {
                // Runs only while not added: a pending instance is removed first, then the
                // fragment is added under the fixed tag "javaClass"; failures are only printed.
                activity.supportFragmentManager.beginTransaction().remove(this@BaseBottomSheetDialogFragment).commit()
                val manager = activity.supportFragmentManager
                showAllowingStateLoss(manager, "javaClass")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    open fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        try {
            val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            // Sets DialogFragment's private dismissed and shown-by-me flags by reflection,
            // matching what show() would set, since this path adds the fragment with its own
            // transaction; a missing field is printed and skipped.
            dismissed[this] = false
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        try {
            val shown = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shown.isAccessible = true
            shown[this] = true
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // Commits even after state has been saved, so a show in that window does not throw.
        ft.commitAllowingStateLoss()
    }

    class CustomerBottomSheetDialog(@NonNull context: Context, @StyleRes theme: Int) :
        BottomSheetDialog(context, theme) {
        interface CancelListener {
            fun onPreCancel()
        }

        var mCancelListener: CancelListener? = null

        override fun cancel() {
            if (mCancelListener != null) {
                mCancelListener!!.onPreCancel()
            }
            super.cancel()
        }

        fun setCancelListener(cancelListener: CancelListener) {
            mCancelListener = cancelListener
        }
    }
}
