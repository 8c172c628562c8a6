/*
 * LZJSWebView that loads a game page from a given address. On construction it makes the wrapped
 * WebView transparent, turns off file access and file-URL access while keeping content access, and
 * turns off overscroll and scrollbar fading. Every touch also asks the parent not to intercept, so
 * gestures go to the page.
 */
package com.dorvinia.squeak.live.party.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class GameModeWebView extends LZJSWebView {

    public GameModeWebView(Context context) {
        this(context, null);
    }


    public GameModeWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameModeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDiceWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initDiceWebView() {
        // The wrapped view is type-checked before each cast; if it is not a WebView, none of these
        // settings are applied.
        if (getWebView() instanceof WebView) {
            ((WebView) getWebView()).setBackgroundColor(Color.TRANSPARENT);
        } else if (getWebView() instanceof WebView) {
            ((WebView) getWebView()).setBackgroundColor(Color.TRANSPARENT);
        }

        if (getWebView() instanceof WebView) {
            ((WebView) getWebView()).getSettings().setAllowFileAccessFromFileURLs(false);
            ((WebView) getWebView()).getSettings().setAllowUniversalAccessFromFileURLs(false);
            ((WebView) getWebView()).getSettings().setAllowContentAccess(true);
            ((WebView) getWebView()).getSettings().setAllowFileAccess(false);
            ((WebView) getWebView()).setOverScrollMode(OVER_SCROLL_NEVER);
            ((WebView) getWebView()).setScrollbarFadingEnabled(false);
        } else if (getWebView() instanceof WebView) {
            ((WebView) getWebView()).getSettings().setAllowFileAccessFromFileURLs(false);
            ((WebView) getWebView()).getSettings().setAllowUniversalAccessFromFileURLs(false);
            ((WebView) getWebView()).getSettings().setAllowContentAccess(true);
            ((WebView) getWebView()).getSettings().setAllowFileAccess(false);
            ((WebView) getWebView()).setScrollbarFadingEnabled(false);
            ((WebView) getWebView()).setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sent before every dispatch, so a scrolling parent cannot take over a gesture partway
        // through.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Passes the address to loadUrl unchanged.
     */
    public void loadRemoteGame(String api) {
        loadUrl(api);
    }

    public void loadLocalGame() {

    }
}
