/*
 * Lets a page trigger logout. Inside a JSWebViewActivity it replies success and then calls that
 * activity's onLogout; in any other activity, or with none, it replies failed.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.js.JSWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutFunction extends JSFunction {
    private final String TAG = LogoutFunction.class.getSimpleName();


    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject jsonObject) throws JSONException {

        LogzTagUtils.d("%s invoke LogoutFunction", TAG);
        if (activity != null && activity instanceof JSWebViewActivity) {

            // The reply is sent before onLogout runs, so the page has its answer whatever onLogout
            // then does.
            callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
            ((JSWebViewActivity) activity).onLogout();

        } else {

            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }
}
