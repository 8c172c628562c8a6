package com.dorvinia.squeak.common.base.js.functions;

import android.webkit.ValueCallback;

/**
 * A web view that runs JavaScript for the JS bridge: the bridge hands it the callback script of a
 * JS function call.
 */
public interface LoadJavaScript {

    void loadJavaScriptString(String script);

    void loadJavaScriptString(String script, ValueCallback<String> callback);
}
