/*
 * Builds the login screen's agreement sentence so the service-agreement and privacy-policy phrases
 * inside it become tappable links, each opening its page in WebViewActivity. The constructor runs
 * initProtocol once, which reads the sentence and both phrases from resources, finds the phrases
 * and attaches spans. Taps then go to showProtocolDialog or showPrivateProtocolDialog, which start
 * the web screen with a URL and a title. The same TextView also gets a long-press handler.
 */
package com.dorvinia.squeak.login_tiya.block.blockLogin.view

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import cn.com.projectx.archDemo.base.BaseBlock

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.views.activities.BaseActivity
import com.dorvinia.squeak.common.base.js.WebViewActivity
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.views.activities.DebugSettingActivity
import com.dorvinia.squeak.login_tiya.R

import kotlinx.android.extensions.LayoutContainer

/**
 * Every view lookup goes through containerView, and activity is the context used to start every
 * other screen.
 */
class LoginProtocolBlock(var activity: BaseActivity, override val containerView: View) :
    BaseBlock(activity), LayoutContainer {
    private val AUTH_URL = "https://www.app.example/app_views_common/#/agreement-user"
    private val AUTH_PRIVATE_URL =
        "https://www.app.example/app_views_common/#/agreement-privacy"

    init {
        initProtocol()
        // Long-pressing the protocol text opens the debug settings in debug builds
        containerView.findViewById<TextView>(R.id.tvProtocol).setOnLongClickListener {
            // Returns false, so the long press is reported as not consumed, whether or not the
            // debug screen opens.
            if (ModuleServiceUtil.HostService.module.buildConfigDebug) {
                activity.startActivity(DebugSettingActivity.intentFor(activity))
            }
            false
        }

    }

    private fun initProtocol() {
        val wholeStr = ResUtil.getString(R.string.login_auth_protocol)
        val spanableInfo = SpannableString(wholeStr)
        val authProtocolStr = ResUtil.getString(R.string.string_service_agreenment)
        val privateProtocolStr = ResUtil.getString(R.string.string_private_agreenment)
        // indexOf gives only the first match, or -1 when a localized sentence lacks the phrase;
        // that phrase then stays plain text.
        val authProtocolIndex = wholeStr.indexOf(authProtocolStr)
        val privateProtocolIndex = wholeStr.indexOf(privateProtocolStr)
        if (authProtocolIndex != -1) {
            // The end offset is exclusive: a phrase at index 10 with length 4 covers characters 10
            // to 13.
            spanableInfo.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The qualified this points at the block, not the anonymous span object.
                    this@LoginProtocolBlock.showProtocolDialog()
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                }

                // The clickable span keeps its default styling except for the underline, which is
                // turned off here.
                override fun updateDrawState(deps: TextPaint) {
                    super.updateDrawState(deps)
                    deps.isUnderlineText = false
                }
            }, authProtocolIndex, authProtocolIndex + authProtocolStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Colors the same range as the clickable span.
            spanableInfo.setSpan(
                ForegroundColorSpan(Color.parseColor("#000000")),
                authProtocolIndex,
                authProtocolIndex + authProtocolStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        if (privateProtocolIndex != -1) {
            // Same setup as the service-agreement link, but for the privacy phrase.
            spanableInfo.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    this@LoginProtocolBlock.showPrivateProtocolDialog()
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                }

                override fun updateDrawState(deps: TextPaint) {
                    super.updateDrawState(deps)
                    deps.isUnderlineText = false
                }
            }, privateProtocolIndex, privateProtocolIndex + privateProtocolStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanableInfo.setSpan(
                ForegroundColorSpan(Color.parseColor("#000000")),
                privateProtocolIndex,
                privateProtocolIndex + privateProtocolStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        containerView.findViewById<TextView>(R.id.tvProtocol).apply {
            // Without LinkMovementMethod, touches never reach the ClickableSpans and taps do
            // nothing.
            movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight stops a colored background from showing behind a pressed
            // link.
            highlightColor = Color.TRANSPARENT
            // SPANNABLE keeps the spans attached to the text the TextView stores.
            setText(spanableInfo, TextView.BufferType.SPANNABLE)
        }
    }

    private fun showProtocolDialog() {
        // The resource string passed here becomes the title of the web screen.
        val intent = WebViewActivity.intentFor(
            activity,
            AUTH_URL,
            ResUtil.getString(R.string.login_auth_protocol_title)
        )
        activity.startActivity(intent)
    }

    private fun showPrivateProtocolDialog() {
        // Uses the privacy URL and the privacy-policy title string.
        val intent = WebViewActivity.intentFor(
            activity,
            AUTH_PRIVATE_URL,
            ResUtil.getString(R.string.login_auth_protocol_Privacy_Policytitle)
        )
        activity.startActivity(intent)
    }

}
