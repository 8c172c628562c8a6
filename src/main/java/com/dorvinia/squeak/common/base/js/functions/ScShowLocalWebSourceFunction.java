/*
 * Asks the app to open another web view for a page-given path by posting an OpenOtherWebViewEvent
 * on EventBus. "type" and "path" are both required. "hideNavigation" and "isTransparentBg" default
 * to true and become false only for the value "0". This function passes itself in the event and
 * sends no result here on success.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.event.OpenOtherWebViewEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ScShowLocalWebSourceFunction extends JSFunction {
    @Override
    public void invoke(BaseActivity baseActivity, LWebView lWebView, JSONObject obj) throws JSONException {
        if (obj == null || TextUtils.isEmpty(obj.toString())) {
            return;
        }
        if (!obj.has("type") || !obj.has("path")) {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            return;
        }
        String type = obj.getString("type");
        String path = obj.getString("path");
        String title = obj.has("title") ? obj.getString("title") :
                "";
        // Android's getString converts values to strings, so both "0" and a numeric 0 give false,
        // while "false" gives true.
        boolean hideNavigation = obj.has("hideNavigation") ? ("0".equals(obj.getString("hideNavigation")) ? false : true) :
                true;
        boolean isTransparentBg = obj.has("isTransparentBg") ? ("0".equals(obj.getString("isTransparentBg")) ? false : true) :
                true;
        EventBus.getDefault().post(new OpenOtherWebViewEvent(4,  path, title, hideNavigation, isTransparentBg, this));

    }
}
