/*
 * Writes the page's "msg" value to the debug log and echoes the whole request object back as the
 * reply.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LogFunction extends JSFunction {


    @Override
    public void invoke(BaseActivity activity, LWebView WebView, JSONObject jsonObject) throws JSONException {

            // getString throws JSONException when "msg" is missing, so no reply is sent in that
            // case.
            LogzTagUtils.d("javascript_log: %s", jsonObject.getString("msg"));
            callOnFunctionResultInvokedListener(jsonObject.toString());

    }

}
