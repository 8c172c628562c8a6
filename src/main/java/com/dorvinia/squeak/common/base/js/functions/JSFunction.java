/*
 * Base for the functions a web page calls through the bridge. Each subclass does its work in
 * invoke and reports a JSON string through callOnFunctionResultInvokedListener, which logs the
 * string and forwards it to the listener when one is set.
 */
package com.dorvinia.squeak.common.base.js.functions;

import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSFunction {
    protected OnFunctionResultInvokedListener mOnFunctionResultInvokedListener;

    public abstract void invoke(BaseActivity activity, LWebView lWebView, JSONObject jsonObject) throws JSONException;


    /**
     * With no listener set, the result is only logged and then dropped.
     */
    protected void callOnFunctionResultInvokedListener(String ret) {
        LogzTagUtils.e("JSBridge handleFromLizhi ret = %s", ret);
        if (mOnFunctionResultInvokedListener != null) {
            mOnFunctionResultInvokedListener.onFunctionResult(ret);
        }
    }

    /**
     * Returns this so that creating a function and setting its listener can be chained.
     */
    public JSFunction setOnFunctionResultInvokedListener(OnFunctionResultInvokedListener listener) {
        mOnFunctionResultInvokedListener = listener;
        return this;
    }

    public interface OnFunctionResultInvokedListener {
        public void onFunctionResult(String rel);
    }
}
