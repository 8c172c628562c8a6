/*
 * Shows a centered, full-width dialog offering Google or Facebook login. Each choice logs an
 * analytics click and posts a login type code to the shared "login_type" bus channel. It then
 * dismisses the dialog and, when the context is an Activity, finishes that activity.
 */
package com.dorvinia.squeak.login_tiya.views.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.login_tiya.R

class OtherLoginEntranceDiglog(context: Context, themeResId: Int = com.dorvinia.squeak.base.R.style.BaseCommonDialog) : Dialog(context, themeResId) {

    init {
        setContentView(R.layout.dialog_other_login_entrance)
        // With a factor of 1.0 the dialog spans the whole display width, so a 1080-px display
        // gives a width of 1080.
        setWindowWH(1.0f, 1.0f)

        findViewById<IconFontTextView>(R.id.tvLoginGoogle).setOnClickListener {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_TOAST_CLICK" ,"actionType","google")
            // Subscribers on "login_type" receive 1 for Google here and 2 for Facebook below.
            LiveDataBus.get().with("login_type").postValue(1)
            // The dialog is dismissed before its host activity is finished, so it does not stay
            // attached to a finishing activity.
            dismiss()
            (context as? Activity)?.finish()
        }
        findViewById<IconFontTextView>(R.id.tvLoginFacebook).setOnClickListener {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_TOAST_CLICK" ,"actionType","facebook")
            LiveDataBus.get().with("login_type").postValue(2)
            dismiss()
            (context as? Activity)?.finish()
        }
        // Cancel finishes the activity without calling dismiss. If the context is not an Activity,
        // the as? cast yields null and nothing closes.
        findViewById<Button>(R.id.tvClosePage).setOnClickListener {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_TOAST_CLICK" ,"actionType","cancel")
            Logz.d("OtherLoginEntranceDiglog 关闭当前activity")
            (context as? Activity)?.finish()
        }
    }
    /**
     * Centers the window and sets its width to w times the current display width, truncated to an
     * Int. The height always wraps content. Nothing happens if the dialog has no window.
     */
    fun setWindowWH(w: Float, h: Float) {
        window?.apply {
            this.setGravity(Gravity.CENTER)
            val screenDisplay = this.windowManager.defaultDisplay
            val params = this.attributes
            params.width = (screenDisplay.width * w).toInt()
            ViewUtils.getNavigationBarHeight(this.context)
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            this.attributes = params
        }
    }
}
