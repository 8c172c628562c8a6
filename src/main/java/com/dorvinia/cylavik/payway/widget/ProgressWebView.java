/*
 * Wraps a web view backed by either the X5 engine or the platform WebView, choosing by
 * isX5WebView() and sending URL and data loads through SensorsDataAutoTrackHelper with the
 * concrete type. The client setters keep the caller's client and install inner wrapper clients
 * instead. The wrappers drive an optional ProgressBar from page start, progress and finish events,
 * and forward callbacks to the caller's client. removeItself tears the view down in stages and
 * destroys it after a delay.
 */
package com.dorvinia.cylavik.payway.widget;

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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.sdk.webview.LConsoleMessage;
import com.dorvinia.cylavik.sdk.webview.LFileChooserParams;
import com.dorvinia.cylavik.sdk.webview.LJsPromptResult;
import com.dorvinia.cylavik.sdk.webview.LSslError;
import com.dorvinia.cylavik.sdk.webview.LSslErrorHandler;
import com.dorvinia.cylavik.sdk.webview.LWebChromeClient;
import com.dorvinia.cylavik.sdk.webview.LWebResourceRequest;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.cylavik.sdk.webview.LWebViewClient;

import java.util.Map;

/**
 * 带加载进度的WebView
 */
public class ProgressWebView extends LWebView {

	/**
	 * Optional; it can be set at any time through setProgressBar, and each wrapper callback checks
	 * it for null.
	 */
	private ProgressBar progressbar;
	/**
	 * The wrapper reads this caller client on every callback, so replacing it takes effect at
	 * once.
	 */
	private LWebViewClient mWebViewClient;
	private LWebChromeClient mWebChromeClient;

	public ProgressWebView(Context context) {
		this(context, null);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setProgressBar(ProgressBar progressbar) {
		this.progressbar = progressbar;
	}


	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		// getWebView() is cast to the engine's concrete class because the helper is called with a
		// separate type for the X5 view and for the platform view.
		if (isX5WebView()) {
			SensorsDataAutoTrackHelper.loadUrl((WebView) getWebView(), url, additionalHttpHeaders);
		} else {
			SensorsDataAutoTrackHelper.loadUrl((android.webkit.WebView) getWebView(), url, additionalHttpHeaders);
		}
	}

	@Override
	public void setWebChromeClient(LWebChromeClient client) {
		// The caller's client is kept aside and a fresh wrapper is installed each time; passing
		// null still installs a wrapper, which then uses the default behaviour.
		mWebChromeClient = client;
		super.setWebChromeClient(new ProgressWebChromeClient());
	}

	@Override
	public void setWebViewClient(LWebViewClient client) {
		mWebViewClient = client;
		super.setWebViewClient(new ProgressWebViewClient());
	}

    public void loadData(String data, String mimeType, String encoding) {
        if (isX5WebView()) {
            // No base URL or history URL is given.
            SensorsDataAutoTrackHelper.loadDataWithBaseURL((WebView) getWebView(), null, data, mimeType, encoding, null);
        } else {
            SensorsDataAutoTrackHelper.loadDataWithBaseURL((android.webkit.WebView) getWebView(), null, data, mimeType, encoding, null);
        }
    }

	public void addJavaScriptInterface(Object object, String name)  {
	    if (isX5WebView()) {
            ((WebView) getWebView()).addJavascriptInterface(object, name);
        } else {
            ((android.webkit.WebView) getWebView()).addJavascriptInterface(object, name);
        }
	}

	public void removeItself(){
    	// Loading stops and the view pauses, a blank page replaces the content, the clients are
    	// cleared and the view leaves its parent, all before destroy is scheduled.
    	try {
    		stopLoading();
            onPause();

    		loadUrl("about:blank");
    		getSettings().setBuiltInZoomControls(true);
    		setWebChromeClient(null);
    		setWebViewClient(null);
    		setVisibility(GONE);

    		ViewParent parent = getParent();
    		if(parent != null){
    			((ViewGroup)parent).removeView(this);
    		}
    		// Destroy waits for the zoom-controls timeout plus one second, after the view has been
    		// detached; a failure there is logged, while failures in the earlier steps are
    		// swallowed.
    		postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						destroy();
					}catch(Exception e){
						Ln.e(e);
					}
				}
    		}, ViewConfiguration.getZoomControlsTimeout() + 1000);
		} catch (Exception e) {
			//ignore
		}

    }

	/**
	 * Updates the bar from progress events and forwards each callback to mWebChromeClient when one
	 * is set, and otherwise to the base class.
	 */
	private class ProgressWebChromeClient extends LWebChromeClient {

		@Override
		public void onProgressChanged(LWebView view, int newProgress) {
			if (progressbar != null) {
				// Primary and secondary progress are kept equal.
				progressbar.setProgress(newProgress);
				progressbar.setSecondaryProgress(newProgress);
			}
			if (mWebChromeClient != null) {
				mWebChromeClient.onProgressChanged(view, newProgress);
			} else {
				super.onProgressChanged(view, newProgress);
			}
		}

		@Override
		public void onReceivedTitle(LWebView view, String title) {
			if (mWebChromeClient != null) {
				mWebChromeClient.onReceivedTitle(view, title);
			} else {
				super.onReceivedTitle(view, title);
			}
		}
		@Override
		public boolean onConsoleMessage(LConsoleMessage consoleMessage) {
			if (mWebChromeClient != null) {
                // The caller's return value decides whether the message counts as handled.
                return mWebChromeClient.onConsoleMessage(consoleMessage);
            } else {
                return super.onConsoleMessage(consoleMessage);
            }
		}

        @Override
        public boolean onJsPrompt(LWebView view, String url, String message, String defaultValue, LJsPromptResult result) {
            if (mWebChromeClient != null) {
                return mWebChromeClient.onJsPrompt(view, url, message, defaultValue, result);
            } else {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        }

        @Override
        public boolean onShowFileChooser(LWebView webView, ValueCallback<Uri[]> filePathCallback, LFileChooserParams fileChooserParams) {
            if (mWebChromeClient != null) {
                return mWebChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            } else {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        }


	}

	/**
	 * Shows and resets the bar when a page starts, and fills and then hides it when the page
	 * finishes; the other events go to mWebViewClient or fall back to the base class.
	 */
	private class ProgressWebViewClient extends LWebViewClient {

		@Override
		public void onPageStarted(LWebView view, String url, Bitmap favicon) {
			// Reset to 0 on each start so that a new load does not show the previous page's
			// progress.
			if (progressbar != null) {
				progressbar.setVisibility(View.VISIBLE);
				progressbar.setProgress(0);
				progressbar.setSecondaryProgress(0);
			}
			// Start and finish are forwarded only when a caller client exists; without one, no
			// base-class method is called.
			if (mWebViewClient != null) {
				mWebViewClient.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public void onPageFinished(LWebView view, String url) {
			if (progressbar != null) {
				progressbar.setProgress(100);
				progressbar.setSecondaryProgress(100);
				progressbar.setVisibility(View.GONE);
			}
			if (mWebViewClient != null) {
				mWebViewClient.onPageFinished(view, url);
			}
		}

		/**
		 * Both URL-loading overloads forward on their own, so a caller client decides navigation
		 * for whichever variant the engine invokes.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(LWebView view, String url) {
			if (mWebViewClient != null) {
				return mWebViewClient.shouldOverrideUrlLoading(view, url);
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

        @Override
        public boolean shouldOverrideUrlLoading(LWebView webView, LWebResourceRequest request) {
            if (mWebViewClient != null) {
                return mWebViewClient.shouldOverrideUrlLoading(webView, request);
            }
            return super.shouldOverrideUrlLoading(webView, request);
        }

        @Override
		public void onReceivedSslError(LWebView view, LSslErrorHandler handler, LSslError error) {
			// With a caller client set, whether to continue or cancel through the handler is left
			// entirely to that client.
			if (mWebViewClient != null) {
				mWebViewClient.onReceivedSslError(view, handler, error);
			} else {
				super.onReceivedSslError(view, handler, error);
			}
		}

		@Override
		public void onReceivedError(LWebView view, int errorCode, String description, String failingUrl) {
			if (mWebViewClient != null) {
				mWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
			} else {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		}

	}

}
