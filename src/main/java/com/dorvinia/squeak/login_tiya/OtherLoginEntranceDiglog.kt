/*
 * Shows a full-width, centered dialog that offers other login methods. Each button records an
 * analytics event with its action type. Google or Facebook posts a login-type number on the
 * LiveDataBus "login_type" channel, dismisses the dialog and finishes the host activity. Cancel
 * only finishes the activity. The window is sized once in init, through setWindowWH.
 */
package com.dorvinia.squeak.login_tiya

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager

import com.dorvinia.cylavik.sdk.platformtools.Ln
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil

import kotlinx.android.synthetic.main.dialog_other_login_entrance.*

/**
 * 其他登录方式入口
 */
class OtherLoginEntranceDiglog(context: Context, themeResId: Int = com.dorvinia.squeak.base.R.style.BaseCommonDialog) :
    Dialog(context, themeResId) {

    init {
        setContentView(R.layout.dialog_other_login_entrance)
        setWindowWH(1.0f, 1.0f)

        tvLoginGoogle.setOnClickListener {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_TOAST_CLICK", "actionType", "google")
            // Subscribers to "login_type" receive 1 for Google here and 2 for Facebook below.
            LiveDataBus.get().with("login_type").postValue(1)
            dismiss()
            (context as? Activity)?.finish()
        }

        tvLoginFacebook.setOnClickListener {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_TOAST_CLICK", "actionType", "facebook")
            LiveDataBus.get().with("login_type").postValue(2)
            dismiss()
            (context as? Activity)?.finish()
        }

        // Cancel does not call dismiss; it only finishes the host activity when the context is an
        // Activity.
        tvClosePage.setOnClickListener {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_TOAST_CLICK", "actionType", "cancel")
            Ln.d("OtherLoginEntranceDiglog 关闭当前activity")
            (context as? Activity)?.finish()
        }

    }

    // x scales the screen width, so 1.0 gives full width and 0.5 on a 1080px display gives 540px.
    // y is not read, and height always wraps the content.
    fun setWindowWH(x: Float, y: Float) {
        val window = window

        window?.let {
            it.setGravity(Gravity.CENTER)
            val m = it.windowManager
            val display = m.defaultDisplay  // 为获取屏幕宽、高

            val p = it.attributes  // 获取对话框当前的参数值
            p.width = (display.width * x).toInt() // 宽度按屏幕宽度比例设置
            ViewUtils.getNavigationBarHeight(window.context)
            p.height = WindowManager.LayoutParams.WRAP_CONTENT  // 高度自适应内容
            it.attributes = p

        }
    }


}
