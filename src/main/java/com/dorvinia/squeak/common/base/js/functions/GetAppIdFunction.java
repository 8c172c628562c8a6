/*
 * Returns the configured app id to the page as a one-field JSON object keyed appId, read from the
 * config center on each call; the argument is ignored.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.config.ConfigCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAppIdFunction extends JSFunction {
    @Override
    public void invoke(BaseActivity activity, LWebView view, JSONObject argument) throws JSONException {
        LogzTagUtils.d("GetAppIdFunction %s,%s", activity, argument);
        JSONObject jsonObject = new JSONObject();
        // With org.json, putting a null value removes the key, so a null id yields {} as the
        // reply.
        jsonObject.put("appId", ConfigCenter.Companion.getAppId());
        LogzTagUtils.d("GetAppIdFunction %s", jsonObject);
        callOnFunctionResultInvokedListener(jsonObject.toString());
    }
}
