/*
 * Asks the live module for the party info of the calling activity as a JSON string and passes it
 * straight back to the page.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPartyInfoFunction extends JSFunction {
    private final String TAG = GetPartyInfoFunction.class.getSimpleName();

    @Override
    public void invoke(BaseActivity activity, LWebView view, JSONObject argument) throws JSONException {
        LogzTagUtils.d("invoke GetPartyInfoFunction %s,%s", activity, argument);
        // Neither the activity nor the returned string is checked for null; whatever the module
        // gives becomes the reply.
        String partyInfoJson = ModuleServiceUtil.LiveService.module.getPartyInfo(activity);
        LogzTagUtils.d("partyInfoJson %s", partyInfoJson);
        callOnFunctionResultInvokedListener(partyInfoJson);
    }
}
