/*
 * Tells the page which payment channel the pay module currently reports, as a JSON object with a
 * single paymentType string.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAppPaymentTypeFunction extends JSFunction {
    @Override
    public void invoke(BaseActivity activity, LWebView view, JSONObject argument) throws JSONException {
        LogzTagUtils.d("invoke GetAppPaymentTypeFunction %s,%s", activity, argument);
        JSONObject jsonObject = new JSONObject();
        // Ways 0 and 1 map to the two store names below. Any other value, for example 2 or -1, is
        // sent as an empty string, so the page still receives the key.
        int paymentWay = ModuleServiceUtil.PayService.module.getPaymentWay();
        if (paymentWay == 0) {
            jsonObject.put("paymentType", "google");
            callOnFunctionResultInvokedListener(jsonObject.toString());
        } else if (paymentWay == 1) {
            jsonObject.put("paymentType", "huawei");
            callOnFunctionResultInvokedListener(jsonObject.toString());
        } else {
            jsonObject.put("paymentType", "");
            callOnFunctionResultInvokedListener(jsonObject.toString());
        }
        // This is logged after the reply, so the log shows the object that was already sent.
        LogzTagUtils.d("GetAppPaymentTypeFunction %s", jsonObject.toString());
    }
}
