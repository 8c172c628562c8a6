/*
 * Customizes a web view for payment pages: it starts hidden and becomes visible only when
 * loadWebview is given a URL. At construction, if getWebView() returns a platform WebView, it
 * makes the background transparent, sets file and content access flags, turns off overscroll and
 * scrollbar fading, and installs clients that forward load and HTTP errors to WebViewErrorHandler.
 * While touched, it asks its parent not to intercept the gesture.
 */
package com.dorvinia.squeak.live.party.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.common.base.js.WebViewErrorHandler;

public class LiveWetchatPayWebView extends LZJSWebView {
    /**
     * Holds the last URL passed to loadWebview; it stays null until the first load.
     */
    public String mUrl;

    public LiveWetchatPayWebView(Context context) {
        this(context, null);
    }

    public LiveWetchatPayWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveWetchatPayWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDiceWebView();
        // Starts GONE, so nothing shows until loadWebview is called.
        setVisibility(View.GONE);
    }

    private void initDiceWebView() {
        // The settings and both clients are applied only when the underlying view is an
        // android.webkit.WebView. Otherwise none of them is installed and errors are not reported.
        if (getWebView() instanceof WebView) {
            ((WebView) getWebView()).setBackgroundColor(0);
            ((WebView) getWebView()).getSettings().setAllowFileAccessFromFileURLs(false);
            ((WebView) getWebView()).getSettings().setAllowUniversalAccessFromFileURLs(false);
            ((WebView) getWebView()).getSettings().setAllowContentAccess(true);
            ((WebView) getWebView()).getSettings().setAllowFileAccess(true);
            ((WebView)getWebView()).setOverScrollMode(WebView.OVER_SCROLL_NEVER);
            ((WebView)getWebView()).setScrollbarFadingEnabled(false);
            ((WebView) getWebView()).setWebViewClient(new WebViewClient() {
                @Override
                @SuppressLint("NewApi")
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // Stays -1 on API levels below M, because the error code is not read there.
                    int code = -1;
                    String des = "";
                    // The getErrorCode and getDescription getters of WebResourceError need API 23
                    // (M), so older levels report a text built from SDK numbers.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        code = error.getErrorCode();
                        des = error.getDescription().toString();
                    } else {
                        // On, for example, API 21 this reads "... requires API level 23 , current
                        // min is 21".
                        des = "error.getDescription() Call requires API level " + Build.VERSION_CODES.M + " , current min is " + Build.VERSION.SDK_INT;
                    }
                    // The request URL is reported, which can be a subresource rather than the main
                    // page. The base handler then runs.
                    WebViewErrorHandler.INSTANCE.reportError(request.getUrl().toString(), code, des);
                    super.onReceivedError(view, request, error);
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    // Uses the two-argument overload, so only the URL and the HTTP status code,
                    // for example 404, are reported and no description is sent.
                    WebViewErrorHandler.INSTANCE.reportError(request.getUrl().toString(), errorResponse.getStatusCode());
                }
            });
            ((WebView) getWebView()).setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    return super.onConsoleMessage(consoleMessage);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (!TextUtils.isNullOrEmpty(title)
                            && !title.contains("http://")
                            && title.contains("https://")) {
                    }
                }
            });
        }

    }


    /**
     * The view is made visible before the load starts, so the page renders in place. mUrl is set
     * after the load call and keeps the URL of the most recent request.
     */
    public void loadWebview(String url) {
        this.setVisibility(View.VISIBLE);
        this.loadUrl(url);
        mUrl = url;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asks the parent not to intercept the rest of this gesture, so swipes inside the page are
        // not taken by enclosing scrolling or paging containers. It runs on every dispatched
        // event, because the flag is reset when a gesture ends.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
