/*
 * Returns the status bar height to the page in dp: the pixel height from the web view's context is
 * converted with the activity's density and sent as {"statusBarHeight":n}.
 */
package com.dorvinia.squeak.common.base.js.functions

import com.dorvinia.cylavik.sdk.webview.LWebView
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.yuyakaido.android.cardstackview.internal.DisplayUtil
import org.json.JSONObject

public class GetStatusBarHeight : JSFunction() {
    override fun invoke(activity: BaseActivity, lWebView: LWebView, params: JSONObject){
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(lWebView.context)
        val statusBarHeightDp = DisplayUtil.px2dip(activity,statusBarHeight)
        callOnFunctionResultInvokedListener("{\"statusBarHeight\":$statusBarHeightDp}")
    }


}
