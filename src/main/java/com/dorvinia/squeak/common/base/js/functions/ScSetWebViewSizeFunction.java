/*
 * Resizes the calling web view from the page-supplied "width" and "height". It changes only the
 * dimensions that are given, then reapplies the layout params.
 */
package com.dorvinia.squeak.common.base.js.functions;

import android.view.ViewGroup;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.common.base.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ScSetWebViewSizeFunction extends JSFunction {

    /**
     * -1 means keep the current dimension, and ViewGroup.LayoutParams.MATCH_PARENT is also -1, so
     * it cannot be requested through this method; {"width":300}, for example, sets the width to
     * 300 and leaves the height unchanged.
     */
    private void setWebViewSize(LWebView webview, int width, int height) {
        if (webview == null || webview.getLayoutParams() == null) {
            return;
        }

        ViewGroup.LayoutParams lp = webview.getLayoutParams();

        if (width != -1) {
            lp.width = width;
        }

        if (height != -1) {
            lp.height = height;
        }
        webview.setLayoutParams(lp);
    }

    @Override
    public void invoke(BaseActivity baseActivity, LWebView lWebView, JSONObject obj) throws JSONException {
        if (obj == null || TextUtils.isEmpty(obj.toString())) {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            return;
        }

        int width = -1;
        int height = -1;
        if (obj.has("width")) {
            // getInt throws JSONException for a non-numeric value, which leaves invoke before any
            // result is sent.
            width = obj.getInt("width");
        }
        if (obj.has("height")) {
            height = obj.getInt("height");
        }
        setWebViewSize(lWebView,width,height);
        // Success is reported even when the view or its layout params were null and nothing
        // changed.
        callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
    }
}
