/*
 * Answers a web page's query on whether a named bridge function is available, by looking up the
 * "funcName" value through JSFunctionBridage.isFunctionSupport. The page always gets exactly one
 * status reply: success only when the name is non-empty and supported, and failed in every other
 * case, including a null argument object.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.js.JSFunctionBridage;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestIsMethodSupportFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject obj) throws JSONException {
        if (obj == null) {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            return;
        }
        String methodName = null;
        // The has check keeps getString from throwing JSONException on a missing key; methodName
        // then stays null and falls into the failed branch below.
        if(obj.has("funcName")){
            methodName = obj.getString("funcName");
        }
        if (TextUtils.isNullOrEmpty(methodName)) {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        } else if(JSFunctionBridage.isFunctionSupport(methodName)){
            callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
            LogzTagUtils.d("yks RequestIsMethodSupportFunction true method name = %s",methodName);
        } else {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            LogzTagUtils.d("yks RequestIsMethodSupportFunction false   method name = %s",methodName);
        }
    }
}
