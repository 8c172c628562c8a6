/*
 * Forwards a tracking event from the page to ZYUmsAgentUtil.onEvent, then reports success or
 * failure to the page.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打点上报
 */
public class TraceReportFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity baseActivity, LWebView webView, JSONObject jsonObject) throws JSONException {
        LogzTagUtils.d("TraceReportFunction invoke activity=%s",baseActivity);
        try {
            if (jsonObject != null) {
                // eventName stays empty and extraData stays null when their keys are missing;
                // extraData is also null when its value is not a JSON object.
                String eventName = "";
                JSONObject extraData = null;
                if (jsonObject.has("eventName")) {
                    eventName = jsonObject.optString("eventName");
                }
                if (jsonObject.has("extraData")) {
                    extraData = jsonObject.optJSONObject("extraData");
                }
                // An empty event name sends nothing, but the page is still told success.
                if (!TextUtils.isNullOrEmpty(eventName)) {
                    ZYUmsAgentUtil.onEvent(eventName, extraData);
                }
                callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
            } else {
                // A null request, or any exception thrown while reporting, gives the page failed.
                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            }
        } catch (Exception e) {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }
}
