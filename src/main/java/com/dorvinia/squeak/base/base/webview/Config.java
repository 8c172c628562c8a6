package com.dorvinia.squeak.base.base.webview;

/**
 * Web view settings: the app uses the system WebView, not the X5 engine.
 */
public class Config {

    public static final boolean USE_X5_WEBVIEW = false;
}
