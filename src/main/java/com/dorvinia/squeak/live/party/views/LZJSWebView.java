/*
 * Configures a JavaScript-enabled web view at construction, routes its page navigations and
 * injects a bridge script into each loaded page. The three constructors chain to the
 * three-argument one, which calls init to apply settings, the user-agent suffix and the session
 * cookie, then installs a view client and a chrome client. Each page start with a scheme other
 * than "lizhi" clears mIsInjectJs. onPageFinished then evaluates mLizhiJs once per page and sends
 * LizhiJSBridge._triggerEvents from either the evaluate callback or mRunnable after 500 ms,
 * whichever sees the pending flag first. Navigations with the "lizhi" scheme go to LizhiJSBridge,
 * which calls back into this view through the LoadJavaScript methods.
 */
package com.dorvinia.squeak.live.party.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.Const;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.db.storage.session.LzSession;
import com.dorvinia.cylavik.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.cylavik.sdk.webview.LHitTestResult;
import com.dorvinia.cylavik.sdk.webview.LSslError;
import com.dorvinia.cylavik.sdk.webview.LSslErrorHandler;
import com.dorvinia.cylavik.sdk.webview.LWebChromeClient;
import com.dorvinia.cylavik.sdk.webview.LWebResourceRequest;
import com.dorvinia.cylavik.sdk.webview.LWebResourceResponse;
import com.dorvinia.cylavik.sdk.webview.LWebSettings;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.cylavik.sdk.webview.LWebViewClient;
import com.dorvinia.squeak.base.base.utils.JSUtils;
import com.dorvinia.squeak.base.base.utils.LocaleUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.js.LizhiJSBridge;
import com.dorvinia.squeak.common.base.js.functions.LoadJavaScript;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.R;

import java.net.URI;
import java.util.Date;
import java.util.Locale;

public class LZJSWebView extends LWebView implements LoadJavaScript {

	/**
	 * Scheme of bridge request URLs: page loads with it neither reset nor trigger injection, and
	 * navigations to it are handed to LizhiJSBridge.
	 */
	public static final String LIZHI_SCHEME = "lizhi";
	private static final String SPECIAL_URL = "cylavik://";
	private Context mContext;
	/**
	 * True once mLizhiJs has been evaluated for the current page, so repeated onPageFinished calls
	 * before the next non-"lizhi" onPageStarted skip injection.
	 */
	private boolean mIsInjectJs;
	/**
	 * Read once in init and reused for every page; when empty, injection never happens.
	 */
	private String mLizhiJs;
	private boolean mActivityStop;

	/**
	 * Chains through the two-argument constructor to the three-argument one, which is the only
	 * caller of init.
	 */
	public LZJSWebView(Context context) {
		this(context, null);
	}

	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	private void init(Context context) {
		mContext = context;
		setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		// Settings and cookie steps share one try, so an exception stops the rest of this block
		// but the clients below are still installed.
		try {
			LWebSettings settings = getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setLoadsImagesAutomatically(true);
			settings.setBlockNetworkImage(false);
			settings.setLayoutAlgorithm(LWebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true);
			settings.setUseWideViewPort(true);
			settings.setDomStorageEnabled(true);
			settings.setDatabaseEnabled(true);
			settings.setTextSize(100);

			Logz.tag("WebView").i("LZJSWebView WebView load config>>" + settings.toString());

			if (Build.VERSION.SDK_INT >= 19) {
				// Lets media start without a user gesture; the setter exists only from API 19.
				settings.setMediaPlaybackRequiresUserGesture(false);
			}

			if (Build.VERSION.SDK_INT >= 21) {
				settings.setMixedContentMode(0);
			}

			// Appends Const.userAgentAfx after a space, e.g. a default agent "Mozilla/5.0 X"
			// becomes "Mozilla/5.0 X " plus the suffix; an empty default is replaced by the suffix
			// alone.
			String userAgent = settings.getUserAgentString();
			if (!TextUtils.isEmpty(userAgent)) {
				settings.setUserAgentString(userAgent + " " + Const.userAgentAfx);
                Logz.tag("WebView").i("LZJSWebView WebView load config setWebViewSetting : setUserAgentString >> %s", userAgent + " " + Const.userAgentAfx);
			} else {
				settings.setUserAgentString(Const.userAgentAfx);
                Logz.tag("WebView").i("LZJSWebView WebView load config setWebViewSetting : setUserAgentString >> %s", Const.userAgentAfx);
			}

			// With a session helper, the cookie is set only when a session exists, from the value
			// stored under key 14 with an empty default; without a helper it falls back to the
			// ZySessionDbHelper uid.
			SessionDBHelper sessionDBHelper = LzSession.getSession();
			if (sessionDBHelper != null) {
				if (sessionDBHelper.hasSession()) {
					setCookie(".webapp.example", "sessionKey=" + sessionDBHelper.getValue(14, ""));
					Logz.tag("WebView").i("LZJSWebView WebView load config setCookie url=%s, cookie=%s", ".webapp.example", "sessionKey=***");
				}
			} else {
				setCookie(".webapp.example", "sessionKey=" + ZySessionDbHelper.getSession().getSessionUid());
			}
		} catch (Exception e) {
			Logz.tag("WebView").e("LZJSWebView WebView load config occur exception >> %s", e);
		}
		removeJavascriptInterface("searchBoxJavaBridge_");

		// Loaded before the view client exists, so onPageFinished can read it from the first page.
		mLizhiJs = JSUtils.getLizhiJs(mContext);
		setWebViewClient(new LWebViewClient() {

			/**
			 * 特殊页面加载报错转换
			 * @param nativeUrl 原跳转地址
			 */
			private void handleSpecialParamError(String nativeUrl) {
				try {
					String protocol = "http://";
					String loadUrl = nativeUrl.replace(SPECIAL_URL, protocol);
					loadUrl(loadUrl);
				} catch (Exception e) {
					Logz.tag("WebView").i("LZJSWebView yks handleSpecialParamError exception", e);
				}
			}

			/**
			 * 页面暂不支持特殊处理
			 * @param nativeUrl 原跳转地址
			 */
			private void handleSpecialUnSupportTypeError(String nativeUrl) {
				try {
					// When the device session reports a new version and the context is a
					// BaseActivity, the new-version dialog is shown instead of loading; otherwise
					// the same http rewrite as handleSpecialParamError is loaded.
					if (LzSession.getDevicesSession().hasNewVersion() && mContext instanceof BaseActivity) {
						BaseActivity baseActivity = (BaseActivity) mContext;
						baseActivity.showPosiNaviDialog(getResources().getString(R.string.dialog_new_version_title),
								getResources().getString(R.string.dialog_new_version_content), getResources().getString(R.string.dialog_new_version_cancel),
								getResources().getString(R.string.dialog_new_version_ok), new Runnable() {
									@Override
									public void run() {

									}
								});
					} else {
						String protocol = "http://";
						String loadUrl = nativeUrl.replace(SPECIAL_URL, protocol);
						loadUrl(loadUrl);
					}

				} catch (Exception e) {
					Logz.tag("WebView").e("LZJSWebView yks handleSpecialParamError exception", e);
				}
			}

			@Override
			public void onPageFinished(LWebView view, String url) {
                Logz.tag("WebView").i("LZJSWebView WebView finish request url : %s", url);
				try {
					// Skips when already injected, when the finished URL uses the "lizhi" scheme,
					// or when there is no script; a malformed URL makes URI.create throw, which
					// the catch logs, also skipping injection.
					if (mIsInjectJs || LIZHI_SCHEME.equals(URI.create(url).getScheme()) || TextUtils.isEmpty(mLizhiJs)) {
						Logz.tag("WebView").e("onPageFinished, URL WARN! Can't InjectJs. loadUrl=%s", url);
						return;
					}

                    Logz.tag("WebView").i("onPageFinished, InjectJs. url:%s", url);
					// Marks a pending trigger; the callback or mRunnable, whichever runs first,
					// clears the flag and fires, so these two paths send _triggerEvents at most
					// once.
					setLoadJavascript(true);
					loadJavaScriptString(mLizhiJs, new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String s) {
                            Logz.tag("WebView").i("LZJSWebView onPageFinished onReceiveValue %s", s);
							// The callback arrived, so the delayed fallback is cancelled.
							ApplicationUtils.mMainHandler.removeCallbacks(mRunnable);
							if (isLoadJavascript()) {
								setLoadJavascript(false);
								loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
							}
						}
					});
					// Fallback when the callback is late or never comes, e.g. when
					// evaluateJavascript threw and loadJavaScriptString swallowed it.
					ApplicationUtils.mMainHandler.postDelayed(mRunnable, 500);
					mIsInjectJs = true;

				} catch (Exception e) {
					Logz.tag("WebView").e("LZJSWebView occur exception >> %s", e);
                }
            }

			@Override
			public void onPageStarted(LWebView view, String url, Bitmap favicon) {
				try {
					// Bridge navigations keep the flag set, so the current page is not injected
					// again.
					if (!LIZHI_SCHEME.equals(URI.create(url).getScheme())) {
						mIsInjectJs = false;
					}
                    Logz.tag("WebView").i("LZJSWebView JSBridge onPageStarted mIsInjectJs = %s, url = %s", mIsInjectJs, url);
				} catch (Exception e) {
					Logz.tag("WebView").i("LZJSWebView occur exception >> %s", e);
                }

			}

			@Override
			public void onReceivedError(LWebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedHttpError(LWebView view, LWebResourceRequest request, LWebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
			}

			@Override
			public void onReceivedSslError(LWebView view, LSslErrorHandler handler, LSslError error) {
				// Certificate validity dates are only logged next to the current time; they do not
				// change the outcome below.
				if(error != null && error.getCertificate() != null){
					Date validDateBefore = error.getCertificate().getValidNotBeforeDate();
					Date validDateAfter = error.getCertificate().getValidNotAfterDate();
					if(validDateBefore != null && validDateAfter != null){
						Date nowDate = new Date();
						Logz.tag("WebView").e("LZJSWebView WebView onReceivedSslError before = %s,\n after = %s, \n now = %s",validDateBefore, validDateAfter, nowDate);
					}
				}

				// 证书校验失败时不继续加载
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(LWebView view, LWebResourceRequest request) {
				// Sends the request-based callback through the string overload so both paths share
				// the same routing.
				return shouldOverrideUrlLoading(view, request.getUrlString());
			}

			@Override
			public boolean shouldOverrideUrlLoading(LWebView webView, String url) {
				LHitTestResult result = webView.getHitTestResult();
				if (result != null) {
					Logz.tag("WebView").i("LZJSWebView JSBridge shouldOverrideUrlLoading url = %s, hitType = %s", url, result.getType() + ", " + result.getExtra());
				}
				try {
					// Routing order is SPECIAL_URL, then third-party app schemes, then "lizhi";
					// each match returns true, and anything else falls through to the URL checks
					// below.
					if (url.startsWith(SPECIAL_URL)) {
						IHostModuleService module = ModuleServiceUtil.HostService.module;
						// Stays 0 when no host module is registered; any result other than 2 or 3
						// is treated as handled.
						int type = 0;
						if (null != module) {
							type = module.handleWebUrlClick(mContext, url);
						}
						if (type == 2) {
							handleSpecialParamError(url);
                            Logz.tag("WebView").i("LZJSWebView yks handleSpecialParamError");
						} else if (type == 3) {
							handleSpecialUnSupportTypeError(url);
                            Logz.tag("WebView").i("LZJSWebView yks handleSpecialUnSupportTypeError");
						} else {
                            Logz.tag("WebView").i("LZJSWebView yks handleSuccess result = %s", type);
						}
						return true;
					}

					if (JSUtils.checkAppScheme(url)) {

                        Logz.tag("WebView").i("LZJSWebView scheme to third app url=%s", url);
						LogzTagUtils.setTag("com/dorvinia/squeak/live/party/views/LZJSWebView$2");
						LogzTagUtils.d("scheme to third app url=%s", new Object[]{url});

						// 跳转第三方APP
						try {
							// NEW_TASK is required because the application context, not an
							// activity, starts it; a missing target activity is caught, and the
							// navigation is still consumed.
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							ApplicationContext.getContext().startActivity(intent);

						} catch (Exception e) {
							LogzTagUtils.setTag("com/dorvinia/squeak/live/party/views/LZJSWebView$2");
							LogzTagUtils.e(e);
						}
						return true;
					}

					// Needs a BaseActivity context; otherwise a "lizhi" URL falls through to the
					// checks below.
					if (LIZHI_SCHEME.equals(URI.create(url).getScheme()) && mContext instanceof BaseActivity) {
						LizhiJSBridge.handleJsRequest((BaseActivity) mContext, LZJSWebView.this, LZJSWebView.this, url);
						return true;
					}

				} catch (Exception e) {
                    Logz.tag("WebView").e("LZJSWebView occur exception >> %s", e);
                }

				try {
					// File URLs return false so the web view loads them itself; other valid URLs
					// are loaded explicitly and consumed; anything else, or an exception, returns
					// false.
					if (URLUtil.isFileUrl(url)) {
                        Logz.tag("WebView").i("LZJSWebView url isFileUrl >  url=%s", url);
						return false;
					} else if (URLUtil.isValidUrl(url)) {
						webView.loadUrl(url);
                        Logz.tag("WebView").i("LZJSWebView url isValidUrl >  url=%s", url);
						return true;
					}
				} catch (Exception e) {
                    Logz.tag("WebView").e("LZJSWebView occur exception >> %s", e);
                }
				return false;
			}
		});

		setWebChromeClient(new LWebChromeClient() {
			@Override
			public void onReceivedTitle(LWebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onProgressChanged(LWebView view, int newProgress) {
				// Below KITKAT the trigger is also sent when progress reaches 100 on an injected
				// page.
				if (newProgress == 100 && mIsInjectJs && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
				}
				LogzTagUtils.setTag("com/dorvinia/squeak/live/party/views/LZJSWebView$3");
				LogzTagUtils.d(LZJSWebView.this.getUrl() + "onProgressChanged %s", new Object[]{newProgress});
			}
		});
		// Applies the stored app language to this view's context after all setup.
		LocaleUtil.changeAppLanguage(getContext(), new Locale(LocaleUtil.getLocaleLanguage()));
	}

	/**
	 * Posted 500 ms after injection; does nothing if the evaluate callback already cleared the
	 * pending flag.
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			if (isLoadJavascript()) {
				setLoadJavascript(false);
				loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
			}
		}
	};

	/**
	 * 设置cookie
	 */
	private void setCookie(String url, String cookie) {
		// Enables cookies and clears existing session cookies before setting the new one, then
		// syncs the cookie store.
		CookieSyncManager.createInstance(mContext);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		cookieManager.setCookie(url, cookie);
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public void loadJavaScriptString(String command) {
		// Delegates with a null callback, so the result is discarded.
		loadJavaScriptString(command, null);
	}

	@Override
	public void loadJavaScriptString(String script, ValueCallback<String> resultCallback) {
		try {
			// Exceptions are only logged, so callers never see them and the callback is not
			// invoked.
			evaluateJavascript(script, resultCallback);
		} catch (Exception e) {
			Logz.tag("WebView").e("LZJSWebView loadJavaScriptString exception >> %s", e.getMessage());
		}
	}

	public LZJSWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LZJSWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		// Every constructor ends here, so init runs exactly once per instance.
		super(context, attrs, defStyleAttr);
		init(context);
	}
}
