/*
 * Creates a fresh random UUID on every call, hands it to the web view when one is given, and
 * replies with the UUID and a success status. Nothing is kept in this object, so two calls return
 * different values.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUdidFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject jsonObject) throws JSONException {
        String udid = UUID.randomUUID().toString();

        if (lWebView != null) {
            lWebView.setUdid(udid);
        }

        JSONObject json = new JSONObject();
        json.put("udid", udid);
        json.put("status", "success");

        LogzTagUtils.i("GetUdidFunction >> invoke json=%s", json.toString());
        callOnFunctionResultInvokedListener(json.toString());
    }
}
