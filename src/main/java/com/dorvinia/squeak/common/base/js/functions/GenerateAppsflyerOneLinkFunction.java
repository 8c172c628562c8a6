/*
 * Passes the page's argument object to the host module to generate a one-link and reports the
 * outcome through a callback. The reply is only a status string: success when the module reports a
 * response, and failed on its failure callback, on a null argument, or if starting the request
 * throws.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.bean.CommonCallback;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class GenerateAppsflyerOneLinkFunction extends JSFunction {
    @Override
    public void invoke(BaseActivity activity, LWebView view, JSONObject argument) throws JSONException {
        LogzTagUtils.d("GenerateAppsflyerOneLinkFunction invoke activity=%s", activity);
        try {
            if (argument != null) {
                // The whole argument object is forwarded unchanged. The reply comes from whichever
                // callback the module calls, not from invoke itself.
                ModuleServiceUtil.HostService.module.generateAppsflyerOneLink(activity, argument, new CommonCallback() {
                    @Override
                    public void onResponseFailed(@NotNull String message) {
                        LogzTagUtils.d("GenerateAppsflyerOneLinkFunction invoke onResponseFailed", message);
                        callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
                    }

                    @Override
                    public void onResponseSuccess(@Nullable Object response) {
                        // The response object is only logged; none of its content is returned to
                        // the page.
                        LogzTagUtils.d("GenerateAppsflyerOneLinkFunction invoke onResponseSuccess" + response);
                        callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
                    }
                });
            } else {
                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
                LogzTagUtils.d("GenerateAppsflyerOneLinkFunction invoke onResponseFailed");
            }
        } catch (Exception e) {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            LogzTagUtils.d("GenerateAppsflyerOneLinkFunction invoke onResponseFailed %s", e.toString());
        }
    }
}
