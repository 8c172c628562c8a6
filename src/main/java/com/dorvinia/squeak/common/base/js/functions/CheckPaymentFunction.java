/*
 * Handles a page's payment-check request by logging the call and handing the activity to the pay
 * module's replenish routine; no result is sent back to the page.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPaymentFunction extends JSFunction {
    @Override
    public void invoke(BaseActivity activity, LWebView view, JSONObject argument) throws JSONException {
        LogzTagUtils.d("invoke CheckPaymentFunction %s,%s", activity, argument);
        // This runs even when activity is null, because nothing here checks it.
        ModuleServiceUtil.PayService.module.replenish(activity);
    }
}
