/*
 * Shows the activity's progress dialog at a web page's request and always reports success. A null
 * argument object is accepted, because obj is checked before "content" is read.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.common.base.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ScShowLoadingFunction extends JSFunction {
    @Override
    public void invoke(BaseActivity baseActivity, LWebView lWebView, JSONObject obj) throws JSONException {
        String content = "";
        if (obj != null && obj.has("content")) {
            content = obj.getString("content");
        }
        baseActivity.showProgressDialog();
        callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
    }
}
