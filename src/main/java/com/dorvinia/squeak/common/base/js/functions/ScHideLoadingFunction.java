/*
 * Dismisses the activity's progress dialog at a web page's request and always reports success,
 * ignoring the JSON arguments; it is the counterpart of ScShowLoadingFunction.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.common.base.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ScHideLoadingFunction extends JSFunction {
    @Override
    public void invoke(BaseActivity baseActivity, LWebView lWebView, JSONObject obj) throws JSONException {
        baseActivity.dismissProgressDialog();
        callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
    }
}
