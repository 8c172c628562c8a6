/*
 * Handles a tap on a chat link: it pulls a URL out of the tapped text and asks the server about
 * it. Based on the reply it opens the link in the in-app WebView, a safety-tips page, the system
 * browser chooser, or the app router. If the check fails or returns a nonzero rcode,
 * handleDefaultLogic decides by host alone. onClickUrl stores the context and page text in fields
 * that handleDefaultLogic reads, so those fields must be set before it runs. A BaseActivity
 * context shows a progress dialog for the request, which the callbacks dismiss.
 */
package com.dorvinia.squeak.im.im.view.model

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.js.WebViewActivity
import com.dorvinia.squeak.common.base.manager.router.RouterManager
import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.im.im.log.IMTracker
import com.dorvinia.squeak.im.im.utils.ChatMessageUrlUtil
import com.dorvinia.squeak.im.im.utils.InviteJSONUtils
import java.net.URL

class ChatClickUrlModel: BaseViewModel() {

    val TAG = "ChatClickUrlModel"

    /**
     * handleDefaultLogic opens the WebView only when this is non-null.
     */
    var context: Context? = null

    var pageContent = ""

    /**
     * 点击链接
     */
    fun onClickUrl(
        context: Context, url: String, pageContent: String, id: String, source: String = "im", targetID: Long = 0, isReallyGroupShareLink: Boolean = false
    ) {
        this.pageContent = pageContent
        this.context = context
        // 获取text中包含的url
        val newUrl = ChatMessageUrlUtil.getUrlTextFromStringText(url)
        // With no URL in the text, nothing is tracked and no dialog is shown.
        if (newUrl.isNullOrEmpty()){
            return
        }
        // 校验url格式，补上http://仍不合法时抛出异常
        try {
            URL(newUrl)
        } catch (e: Exception) {
            URL("http://$url")
        }

        // The tracking event gets the raw tapped text, not the extracted URL.
        IMTracker.onChatClickShareEvent(targetID, source, url, 2)

        if (context is BaseActivity) {
            context.showProgressDialog()
        }
        commonRequest(timeOut = 5000L, onRequest = {
            CommonSceneWrapperKT.sendRequestUrlWhiteListCheck(newUrl)
        }, onError = {
            if (context is BaseActivity) {
                if ((context as BaseActivity).isDestroyed) return@commonRequest
                (context as BaseActivity).dismissProgressDialog()
            }
            handleDefaultLogic(newUrl, id)
        }, onSuccess = { it!!;
            if (context is BaseActivity) {
                (context as BaseActivity).dismissProgressDialog()
                if ((context as BaseActivity).isDestroyed) return@commonRequest
            }
            if (it.rcode == 0) {
                // 根据返回的链接类型分别处理
                when (it.urlType) {
                    // urlType 1 opens the in-app WebView.
                    1 -> {
                        context.startActivity(WebViewActivity.intentFor(context, newUrl, ""))
                    }
                    // urlType 3 opens the safety-tips page with the page text and id.
                    3 -> {
                        NavActivityUtils.startSafeUrlTipsActivity(context, newUrl, pageContent, id)
                    }
                    2 -> {
                        openBrowser(context, newUrl)
                    }
                    // urlType 4 builds router JSON from source, targetID and the server's action,
                    // then hands it to RouterManager; other types do nothing.
                    4 -> {
                        val action = it.action
                        val json = InviteJSONUtils.buildExtraJSON(source, targetID, action)
                        RouterManager.getInstance().handlePushString(context, json, false, 0L)
                    }
                    else -> {

                    }
                }
            } else {
                // A nonzero rcode falls back to the host-based decision, the same as onError.
                handleDefaultLogic(newUrl, id)
            }
        })
    }

    fun handleDefaultLogic(url: String, id: String) {
        var checkedUrl: URL? = null
        try {
            checkedUrl = URL(url)
        } catch (e: Exception) {

        }

        if (checkedUrl == null) {
            try {
                checkedUrl = URL("http://$url")
            } catch (e: Exception) {
            }
        }

        // If both parses fail, nothing is opened.
        if (checkedUrl != null) {
            // 官方域名直接用内置WebView打开，其他域名先进入安全提示页
            if (checkedUrl.host == "official.example" || checkedUrl.host == "official-live.example") {
                context?.let {
                    // The original url string is passed on, not the prefixed checkedUrl.
                    it.startActivity(WebViewActivity.intentFor(context, url, ""))
                }
            } else {
                NavActivityUtils.startSafeUrlTipsActivity(context, url, pageContent, id)
            }
        }
    }

    /**
     * 浏览器打开
     */
    private fun openBrowser(context: Context, url: String) {
        var checkedUrl: URL? = null
        try {
            checkedUrl = URL(url)
        } catch (e: Exception) {

        }
        var goUrl = if (checkedUrl == null) {
            "http://$url"
        } else {
            url
        }
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        val uri: Uri = Uri.parse(goUrl)       // 必须以http或者https开头
        intent.data = uri
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // 寻找默认的打开方式
        if (intent.resolveActivity(context.packageManager) != null) {
            val componentName = intent.resolveActivity(context.packageManager)
            // 打印测试用
            Logz.tag(TAG).d("tester = " + componentName.className)
            // A chooser with an empty title is shown instead of launching the resolved app
            // directly.
            context.startActivity(Intent.createChooser(intent, ""))
        }
    }
}
