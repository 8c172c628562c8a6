/*
 * Turns the login agreement text into a view with two clickable phrases, each opening one
 * agreement page in WebViewActivity, and adds a long-press shortcut to the debug settings screen
 * in debug builds. initProtocol finds both phrases in the full text, setSpan styles and wires each
 * range, and the click lambdas call the two show methods. All of this runs once, in init, against
 * containerView, so containerView must not be null when the block is built.
 */
package com.dorvinia.squeak.login_tiya.block

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.js.WebViewActivity
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.asColor
import com.dorvinia.squeak.common.base.views.activities.DebugSettingActivity
import com.dorvinia.squeak.login_tiya.R

import kotlinx.android.extensions.LayoutContainer

class LoginProtocolBlock(
        activity: BaseActivity,
        override val containerView: View?
) : BaseBlock(activity), LayoutContainer {
    /**
     * Kept as a property because the init listener and the show methods read it after
     * construction.
     */
    var activity = activity
    private val AUTH_URL = "https://www.app.example/client-agreement/agreement-user.html"
    private val AUTH_PRIVATE_URL = "https://www.app.example/client-agreement/agreement-privacy.html"

    init {
        initProtocol()
        containerView!!.findViewById<TextView>(R.id.tvProtocol).setOnLongClickListener {
            //调试包长按进入调试界面
            if (ModuleServiceUtil.HostService.module.buildConfigDebug) {
                this.activity.startActivity(DebugSettingActivity.intentFor(this.activity))
            }
            // Returning false leaves the long press unconsumed, whether or not the debug screen
            // was opened.
            false
        }
    }

    private fun initProtocol() {
        val authProtocol = ResUtil.getString(R.string.login_auth_protocol)
        val spannableString = SpannableString(authProtocol)
        val string1 = ResUtil.getString(R.string.string_service_agreenment)
        val string2 = ResUtil.getString(R.string.string_private_agreenment)
        // indexOf gives the first match or -1; for example, a phrase that starts at index 9 and is
        // 5 characters long gets the span range 9 to 14.
        val indexString1 = authProtocol.indexOf(string1)
        val indexString2 = authProtocol.indexOf(string2)

        // If either phrase is not found, neither phrase gets a span and the text is shown plain.
        if (indexString1 != -1 && indexString2 != -1) {
            setSpan(spannableString, indexString1, indexString1 + string1.length) { showProtocolDialog() }
            setSpan(spannableString, indexString2, indexString2 + string2.length) { showPrivateProtocolDialog() }
        }
        containerView!!.findViewById<TextView>(R.id.tvProtocol).apply {
            // LinkMovementMethod is what delivers taps to the ClickableSpans, and the transparent
            // highlight hides the background shown on press.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
            setText(spannableString, TextView.BufferType.SPANNABLE)
        }
    }

    private fun setSpan(word: SpannableString, start: Int, end: Int, click: () -> Unit) {
        word.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                click()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The default link underline is turned off here, and the UnderlineSpan below adds
                // one back alongside the color span. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted
                // at either edge out of the range.
                ds.isUnderlineText = false
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        word.setSpan(ForegroundColorSpan(R.color.black_30.asColor()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        word.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Both show methods pass the page address and a localized title to WebViewActivity.
     */
    private fun showPrivateProtocolDialog() {
        val intent = WebViewActivity.intentFor(activity, AUTH_PRIVATE_URL, ResUtil.getString(R.string.login_auth_protocol_Privacy_Policytitle))
        activity.startActivity(intent)
    }

    private fun showProtocolDialog() {
        val intent = WebViewActivity.intentFor(activity, AUTH_URL, ResUtil.getString(R.string.login_auth_protocol_title))
        activity.startActivity(intent)
    }
}
