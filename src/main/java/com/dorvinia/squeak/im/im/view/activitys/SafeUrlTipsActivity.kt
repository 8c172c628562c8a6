/*
 * Shows a warning page before a link from chat is opened. The page displays the URL from KEY_URL
 * and lets the user copy it. The page view is reported once if a host can be parsed from the URL.
 * Each copy tap is reported separately. If KEY_URL is absent, no text is set, no view event is
 * sent and the copy button gets no listener. The return icon simply finishes the activity.
 */
package com.dorvinia.squeak.im.im.view.activitys

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle

import androidx.constraintlayout.widget.ConstraintLayout

import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.views.widget.IconFontLinkTextView
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.view.CommonButton
import com.dorvinia.squeak.im.im.utils.ChatMessageUrlUtil
import com.dorvinia.squeak.share.tiya.R

/**
 * 安全链接的跳转提示页
 */
@RouteNode(path = "/SafeUrlTipsActivity")
class SafeUrlTipsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(com.dorvinia.squeak.im.R.layout.activity_safe_url_tips_layout)
        StatusBarUtil.compatStatusBar(this, findViewById<ConstraintLayout>(com.dorvinia.squeak.im.R.id.clContent))
        findViewById<IconFontTextView>(com.dorvinia.squeak.im.R.id.iftReturn).setOnClickListener {
            finish();
        }
        intent?.let {
            // Any of these three extras may be null. The two report values are passed to the
            // events unchanged, even when null.
            val url = it.getStringExtra("KEY_URL")
            val viewSource = it.getStringExtra("KEY_PAGE_CONTENT")
            val pageBusinessId = it.getStringExtra("KEY_REPORT_ID")
            url?.let {
                // The displayed text is the URL with one private-use character placed in front of
                // it.
                findViewById<IconFontLinkTextView>(com.dorvinia.squeak.im.R.id.tvUrl).setText("\ue900$url")
                // The result may be null. In that case the view event is skipped, but copying
                // still works.
                val urlDomain = ChatMessageUrlUtil.getUrlFromString(url)
                urlDomain?.let {
                    // Arguments are the event name followed by alternating property name and value
                    // pairs. The domain's host is sent as page_content.
                    ZYUmsAgentUtil.onEvent(
                        "\$AppViewScreen",
                        "\$title", "链接安全提示页",
                        "\$url", it,
                        "page_type", "chat",
                        "page_content", it.host,
                        "view_source", viewSource,
                        "page_business_id", pageBusinessId
                    )
                }
                findViewById<CommonButton>(com.dorvinia.squeak.im.R.id.btnCopy).setOnClickListener {
                    // The application context is used for the clipboard service, so the lookup
                    // does not depend on this activity.
                    val clipboardManager = ApplicationContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboardManager.setPrimaryClip(
                        ClipData.newPlainText(
                            ResUtil.getString(R.string.app_name),
                            url
                        )
                    );
                    ShowUtils.toast(ResUtil.getString(R.string.string_copied))
                    // element_business_content falls back to the full URL when no host could be
                    // parsed. For example, a parsed link yields just its host.
                    ZYUmsAgentUtil.onEvent(
                        "\$AppClick",
                        "\$title", "链接安全提示页",
                        "\$element_name", "复制链接",
                        "page_type", "chat",
                        "view_source", viewSource,
                        "element_business_content", urlDomain?.host ?: url,
                        "page_business_id", pageBusinessId
                    )
                }
            }
        }
    }
}
