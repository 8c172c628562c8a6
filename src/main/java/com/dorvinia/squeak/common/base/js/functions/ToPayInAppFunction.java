/*
 * Starts an in-app payment for a product that the page names, and pushes the result to the page as
 * a payStatusChange JavaScript event. invoke reads the product ids and hands them to the pay
 * service along with a PayCallback. That callback builds the event payload from the captured id. A
 * successful payment also asks MyWalletManager to send its wallet event.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.PayCallback;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.manager.wallet.MyWalletManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ToPayInAppFunction extends JSFunction {

    @Override
    public void invoke(final BaseActivity baseActivity, final LWebView webView, final JSONObject jsonObject) throws JSONException {
        LogzTagUtils.d("invoke GetAppPaymentTypeFunction %s %s,%s", this, baseActivity, jsonObject);
        JSONObject jsonObjectRet = new JSONObject();
        // A missing id, hWeiProId or gProId is passed on to showPay as an empty string.
        final String id = jsonObject.optString("id", "");
        String hWeiProId = jsonObject.optString("hWeiProId", "");
        String gProId = jsonObject.optString("gProId", "");
        // Results do not go through callOnFunctionResultInvokedListener; the page learns the
        // outcome only from the payStatusChange event.
        ModuleServiceUtil.PayService.module.showPay(baseActivity, id, hWeiProId, gProId, new PayCallback() {
            @Override
            public void onPaySuccess() {
                LogzTagUtils.d("ToPayInAppFunction onPaySuccess");
                JSONObject jsonObjectRet = new JSONObject();
                try {
                    jsonObjectRet.put("status", "success");
                    // productId echoes the id from the request, so the page can match the event to
                    // its purchase.
                    jsonObjectRet.put("productId", id);
                    webView.triggerJsEvent("payStatusChange", jsonObjectRet.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogzTagUtils.d("response onPaySuccess %s", jsonObjectRet.toString());
                // The wallet event is sent after the page event, even if building the JSON payload
                // failed.
                MyWalletManager.getInstance().sendWalletEvent();
            }

            @Override
            public void onPayFailed() {
                LogzTagUtils.d("ToPayInAppFunction onPayFailed");
                JSONObject jsonObjectRet = new JSONObject();
                try {
                    // A failed payment sends the same event shape with status failed, and no
                    // wallet event is sent.
                    jsonObjectRet.put("status", "failed");
                    jsonObjectRet.put("productId", id);
                    webView.triggerJsEvent("payStatusChange", jsonObjectRet.toString());
                    LogzTagUtils.d("response onPayFailed %s", jsonObjectRet.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
