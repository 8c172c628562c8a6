/*
 * Asks the live module to close its embedded page for the calling activity and replies with
 * success, or with failed when no activity is available.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;

import org.json.JSONException;
import org.json.JSONObject;

//关闭公众号JSFunction
public class CloseWelfareWebViewFunction extends JSFunction {

    private final String TAG = CloseWelfareWebViewFunction.class.getSimpleName();
    @Override
    public void invoke(BaseActivity activity, LWebView view, JSONObject argument) throws JSONException {
        LogzTagUtils.d("%s invoke CloseWelfareWebViewFunction", TAG);
        if (activity != null) {
            LogzTagUtils.d("CloseWelfareWebViewFunction %s", activity);
            // Success is reported as soon as the call returns, without any result from the live
            // module.
            ModuleServiceUtil.LiveService.module.closeWechatWebpage(activity);
            callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
        } else {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }

    }
}
