// Stand-in for Tencent's X5 (TBS) WebView, which no registry serves: the view type only. There is
// no X5 engine here, so LWebView always reports isX5WebView() false and builds the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class WebView extends FrameLayout {
    /** The objects pages would reach by name; with no engine no page runs, so they are only held. */
    private final Map<String, Object> javascriptInterfaces = new HashMap<>();

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addJavascriptInterface(Object object, String name) {
        javascriptInterfaces.put(name, object);
    }
}
