/*
 * Reports to a web page whether a share platform code is supported, with the accepted codes
 * depending on AppManager.INSTANCE.isZhiya(). A supported code yields success with
 * "isSupport":true; anything else, including a missing "platform" key or a null argument object,
 * yields failed.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestIsSupportShareFunction extends JSFunction {
    @Override
    public void invoke(BaseActivity activity, LWebView mWebView, JSONObject obj) throws JSONException {
        if (obj == null) {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        } else {
            // -1 stays when "platform" is absent and matches none of the accepted codes, so the
            // reply is failed.
            int platform = -1;
            if (obj.has("platform")) {
                platform = obj.getInt("platform");
                LogzTagUtils.i("platform %s",platform);
            }
            boolean result = false;
            // With isZhiya true only 22, 23 and 24 pass, otherwise only 10 and 33; for example,
            // platform 10 in the isZhiya case gives failed.
            if (AppManager.INSTANCE.isZhiya()) {
                result = platform == 24 || platform == 22 || platform == 23;
            } else {
                result = platform == 33 || platform == 10;
            }
            if (result) {
                callOnFunctionResultInvokedListener("{\"status\":\"success\",\"isSupport\":true}");
            } else {
                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            }
        }
    }
}
