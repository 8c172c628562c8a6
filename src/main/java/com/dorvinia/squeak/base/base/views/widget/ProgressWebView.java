/*
 * Keeps an optional progress bar in step with page loading while still delivering web view
 * callbacks to the clients the caller sets. setWebViewClient and setWebChromeClient store the
 * caller's client and install a private wrapper in its place. Each wrapper updates the bar, then
 * forwards the call to the stored client; for callbacks that return a value, it falls back to the
 * superclass default when no client is stored. The stored clients are read at call time, so
 * swapping or clearing them takes effect on the next callback without reinstalling anything.
 * removeItself tears the view down in a fixed order and ends by scheduling destroy.
 */
package com.dorvinia.squeak.base.base.views.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;

import com.dorvinia.cylavik.sdk.webview.LConsoleMessage;
import com.dorvinia.cylavik.sdk.webview.LFileChooserParams;
import com.dorvinia.cylavik.sdk.webview.LJsPromptResult;
import com.dorvinia.cylavik.sdk.webview.LJsResult;
import com.dorvinia.cylavik.sdk.webview.LSslError;
import com.dorvinia.cylavik.sdk.webview.LSslErrorHandler;
import com.dorvinia.cylavik.sdk.webview.LWebResourceError;
import com.dorvinia.cylavik.sdk.webview.LWebResourceRequest;
import com.dorvinia.cylavik.sdk.webview.LWebResourceResponse;
import com.dorvinia.cylavik.sdk.webview.LWebChromeClient;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.cylavik.sdk.webview.LWebViewClient;

/**
 * Base's web view with a progress bar (written from its callers, LZWebView and the JS web view
 * screen; the tree holds only the pay way's copy on the older web view package): the bar follows
 * page start, progress and finish, and the caller's clients are wrapped so they still get every call.
 */
public class ProgressWebView extends LWebView {

    /**
     * Optional and may be set at any time; every update checks it for null first.
     */
    private ProgressBar progressbar;
    /**
     * The caller's client as last passed to setWebViewClient; the installed wrapper forwards to
     * it, and null means nothing is forwarded.
     */
    private LWebViewClient mWebViewClient;
    private LWebChromeClient mWebChromeClient;

    public ProgressWebView(Context context) {
        super(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only stores the bar; it is first touched by the next page or progress callback.
     */
    public void setProgressBar(ProgressBar progressbar) {
        this.progressbar = progressbar;
    }

    @Override
    public void setWebChromeClient(LWebChromeClient client) {
        mWebChromeClient = client;
        // A new wrapper is installed on every call, even for null, so progress tracking keeps
        // working while the caller's client is cleared.
        super.setWebChromeClient(new ProgressWebChromeClient());
    }

    @Override
    public void setWebViewClient(LWebViewClient client) {
        mWebViewClient = client;
        // Same pattern as the chrome client: the wrapper always sits in the web view and the
        // caller's client is held aside.
        super.setWebViewClient(new ProgressWebViewClient());
    }

    /**
     * Tears the view down: stops the load, pauses, swaps in a blank page, drops the caller's
     * clients, and hides and detaches the view. It then schedules destroy with a delay of the
     * zoom-controls timeout plus one second. Any exception along the way is swallowed, so callers
     * get no error from a partial teardown.
     */
    public void removeItself() {
        try {
            stopLoading();
            onPause();
            loadUrl("about:blank");
            // Passing null goes through the overrides above, so the wrappers remain but forward to
            // no one from here on.
            setWebChromeClient(null);
            setWebViewClient(null);
            setVisibility(GONE);
            ViewParent parent = getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this);
            }
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    destroy();
                }
            }, ViewConfiguration.getZoomControlsTimeout() + 1000);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Chrome-side wrapper: feeds progress to the bar, then hands each callback to
     * mWebChromeClient; callbacks returning a boolean use the superclass answer when no client is
     * set.
     */
    private class ProgressWebChromeClient extends LWebChromeClient {

        @Override
        public void onProgressChanged(LWebView view, int newProgress) {
            // Primary and secondary progress both take the page's percentage, so a bar with a
            // secondary layer moves as one.
            if (progressbar != null) {
                progressbar.setProgress(newProgress);
                progressbar.setSecondaryProgress(newProgress);
            }
            if (mWebChromeClient != null) {
                mWebChromeClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(LWebView view, String title) {
            if (mWebChromeClient != null) {
                mWebChromeClient.onReceivedTitle(view, title);
            }
        }

        @Override
        public boolean onConsoleMessage(LConsoleMessage consoleMessage) {
            if (mWebChromeClient != null) {
                return mWebChromeClient.onConsoleMessage(consoleMessage);
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsPrompt(LWebView view, String url, String message, String defaultValue, LJsPromptResult result) {
            if (mWebChromeClient != null) {
                return mWebChromeClient.onJsPrompt(view, url, message, defaultValue, result);
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onShowFileChooser(LWebView webView, ValueCallback<Uri[]> filePathCallback, LFileChooserParams fileChooserParams) {
            if (mWebChromeClient != null) {
                return mWebChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        @Override
        public boolean onJsConfirm(LWebView view, String url, String message, LJsResult result) {
            if (mWebChromeClient != null) {
                return mWebChromeClient.onJsConfirm(view, url, message, result);
            }
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsAlert(LWebView view, String url, String message, LJsResult result) {
            if (mWebChromeClient != null) {
                return mWebChromeClient.onJsAlert(view, url, message, result);
            }
            return super.onJsAlert(view, url, message, result);
        }
    }

    /**
     * Client-side wrapper: shows and resets the bar on page start, fills and hides it on finish,
     * and forwards every callback. The two overloads each of shouldOverrideUrlLoading,
     * shouldInterceptRequest and onReceivedError are forwarded separately, so the caller's client
     * gets whichever one the web view invokes.
     */
    private class ProgressWebViewClient extends LWebViewClient {

        @Override
        public void onPageStarted(LWebView view, String url, Bitmap favicon) {
            // The bar is made visible and zeroed before the caller's onPageStarted runs, so the
            // caller sees it already reset.
            if (progressbar != null) {
                progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(0);
                progressbar.setSecondaryProgress(0);
            }
            if (mWebViewClient != null) {
                mWebViewClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(LWebView view, String url) {
            if (progressbar != null) {
                // Progress is forced to 100 before hiding, so the bar ends full even if the last
                // progress callback reported less.
                progressbar.setProgress(100);
                progressbar.setSecondaryProgress(100);
                progressbar.setVisibility(View.GONE);
            }
            if (mWebViewClient != null) {
                mWebViewClient.onPageFinished(view, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(LWebView view, String url) {
            // With a caller client, its answer decides the navigation; without one, the superclass
            // default decides.
            if (mWebViewClient != null) {
                return mWebViewClient.shouldOverrideUrlLoading(view, url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(LWebView view, int errorCode, String description, String failingUrl) {
            // Void callbacks like this one only forward; with no caller client nothing happens and
            // the superclass method is not called.
            if (mWebViewClient != null) {
                mWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(LWebView view, LWebResourceRequest request) {
            if (mWebViewClient != null) {
                return mWebViewClient.shouldOverrideUrlLoading(view, request);
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public LWebResourceResponse shouldInterceptRequest(LWebView view, String url) {
            if (mWebViewClient != null) {
                return mWebViewClient.shouldInterceptRequest(view, url);
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public LWebResourceResponse shouldInterceptRequest(LWebView view, LWebResourceRequest request) {
            if (mWebViewClient != null) {
                return mWebViewClient.shouldInterceptRequest(view, request);
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onLoadResource(LWebView view, String resource) {
            if (mWebViewClient != null) {
                mWebViewClient.onLoadResource(view, resource);
            }
        }

        @Override
        public void onReceivedHttpError(LWebView view, LWebResourceRequest request, LWebResourceResponse errorResponse) {
            if (mWebViewClient != null) {
                mWebViewClient.onReceivedHttpError(view, request, errorResponse);
            }
        }

        @Override
        public void onReceivedError(LWebView view, LWebResourceRequest request, LWebResourceError error) {
            if (mWebViewClient != null) {
                mWebViewClient.onReceivedError(view, request, error);
            }
        }

        @Override
        public void onReceivedSslError(LWebView view, LSslErrorHandler handler, LSslError error) {
            if (mWebViewClient != null) {
                mWebViewClient.onReceivedSslError(view, handler, error);
            }
        }
    }
}
