/*
 * Returns the live module's feedback parameter string to the page unchanged, with no status
 * wrapper; the activity and argument are not used.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLiveParamFunction extends JSFunction {
    private final String TAG = GetLiveParamFunction.class.getSimpleName();

    @Override
    public void invoke(BaseActivity activity, LWebView view, JSONObject argument) throws JSONException {
        LogzTagUtils.d("%s invoke GetLiveParamFunction", TAG);
        LogzTagUtils.d("GetLiveParamFunction param %s ", ModuleServiceUtil.LiveService.module.getFeedbackParam());
        // Whatever string the module returns, including null, goes straight to the page; no JSON
        // check is done here.
        callOnFunctionResultInvokedListener(ModuleServiceUtil.LiveService.module.getFeedbackParam());
    }
}
