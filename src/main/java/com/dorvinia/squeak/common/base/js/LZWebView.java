/*
 * A progress web view that also serves as the bridge's script loader and reports scrolling as
 * deltas. Both loadJavaScriptString forms go to evaluateJavascript, the one-argument form with no
 * result callback; onScrollChanged forwards the change since the last position to an optional
 * listener.
 */
package com.dorvinia.squeak.common.base.js;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;

import com.dorvinia.squeak.base.base.views.widget.ProgressWebView;
import com.dorvinia.squeak.common.base.js.functions.LoadJavaScript;

public class LZWebView extends ProgressWebView implements LoadJavaScript {

    private OnScrollChangedCallback mOnScrollChangedCallback;

    public LZWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LZWebView(Context context) {
        super(context);
    }

    public LZWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loadJavaScriptString(String script) {
        this.loadJavaScriptString(script, null);
    }

    @Override
    public void loadJavaScriptString(String script, ValueCallback<String> callback) {
        evaluateJavascript(script, callback);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            // Passes deltas, not positions: moving from y=100 to y=130 reports dy=30. Nothing is
            // reported while no callback is set.
            mOnScrollChangedCallback.onScroll(l - oldl, t - oldt);
        }
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return mOnScrollChangedCallback;
    }

    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    public interface OnScrollChangedCallback {
        void onScroll(int dx, int dy);
    }
}
