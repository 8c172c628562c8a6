/*
 * Relays the page's end-of-analysis signal to the record module, notifying both the regular and
 * the PK analysis flows with the same success flag.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结束分析调用
 * 1、声优分析结束
 * 2、PK分析结束
 */
public class FinishAnalysisFunction extends JSFunction {
    @Override
    public void invoke(BaseActivity activity, LWebView view, JSONObject argument) throws JSONException {
        LogzTagUtils.d("FinishAnalysisFunction invoke activity=%s", activity);
        // A null argument skips both notifications and sends no reply to the page.
        if (argument != null) {
            boolean isSuccess = false;
            // optBoolean yields false unless the value is true or the string "true". For example,
            // {} gives false and {"isSuccess":true} gives true.
            if (argument.optBoolean("isSuccess")) {
                isSuccess = true;
            }
            ModuleServiceUtil.RecordService.module.finishAnalysis(activity, isSuccess);
            ModuleServiceUtil.RecordService.module.finishPkAnalysis(activity, isSuccess);
            callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
        }
    }
}
