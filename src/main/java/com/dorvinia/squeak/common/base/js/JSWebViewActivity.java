/*
 * Shows a web page in an LZWebView and links it to native code. onCreate reads the URL and display
 * flags from the intent, applies the WebView settings, sets a session cookie when a session
 * exists, installs the page and chrome clients, and then loads the page. When a page finishes, the
 * script from assets/js/lizhijs.js is injected once. LizhiJSBridge._triggerEvents() then runs from
 * the injection callback or from a 500 ms fallback, whichever fires first. Links with the special
 * prefix, the payment app schemes and the "lizhi" scheme are intercepted. Player events from
 * EventBus, show and hide changes and share results are sent to the page as bridge events, and
 * load errors swap the WebView for a retry page.
 */
package com.dorvinia.squeak.common.base.js;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.IOUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.webview.LConsoleMessage;
import com.dorvinia.cylavik.sdk.webview.LHitTestResult;
import com.dorvinia.cylavik.sdk.webview.LJsPromptResult;
import com.dorvinia.cylavik.sdk.webview.LSslError;
import com.dorvinia.cylavik.sdk.webview.LSslErrorHandler;
import com.dorvinia.cylavik.sdk.webview.LWebChromeClient;
import com.dorvinia.cylavik.sdk.webview.LWebResourceError;
import com.dorvinia.cylavik.sdk.webview.LWebResourceRequest;
import com.dorvinia.cylavik.sdk.webview.LWebResourceResponse;
import com.dorvinia.cylavik.sdk.webview.LWebSettings;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.cylavik.sdk.webview.LWebViewClient;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.event.MessagePlayerStateChangedEvent;
import com.dorvinia.squeak.common.base.event.VoicePlayerStateChangedEvent;
import com.dorvinia.squeak.common.base.js.utils.WebUrlUtils;
import com.dorvinia.squeak.common.base.js.utils.viewmodel.JsWebViewViewModel;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.view.DefaultPageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Date;
import java.util.HashMap;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the scroll callback so initViewComponent can register this activity with the WebView;
 * onScroll ignores the offsets.
 */
public class JSWebViewActivity extends BaseActivity implements LZWebView.OnScrollChangedCallback {

    /**
     * URLs with this scheme are passed to LizhiJSBridge.handleJsRequest and never loaded, and
     * starting one does not reset jsInjected.
     */
    public static final String LIZHI_SCHEME = "lizhi";
    private static final String SPECIAL_URL = "cylavik://";
    /**
     * playStatus numbers sent to the page in playUrlStatus events, chosen in
     * callBackToWebPlayState from the PlayState value.
     */
    private static final int STATE_PREPARE = -1;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_STOPING = 2;
    private static final int STATE_COMPLETE = 3;
    private static final String JS_EVENT_UPDATE_STATUS = "playUrlStatus";

    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String TARGETID = "targetId";
    /**
     * Appended to the WebView user agent. It is static, so every construction resets it from the
     * app type, and the last activity built decides the value.
     */
    private static String UA_TAG = "ZhiYa";

    public static final String IS_FULL_SCREEN = "IS_FULL_SCREEN";
    public static final String IS_LIGHT_SCREEN = "IS_LIGHT_SCREEN";
    public static final String IS_IMMERSIVE_SCREEN = "IS_IMMERSIVE_SCREEN";
    public static final String IS_SHOW_BACK_ICON = "IS_SHOW_BACK_ICON";

    final int initialState = STATE_PLAYING;
    protected LZWebView webView;
    protected String pageUrl;
    protected String pageTitle;
    protected long targetId;
    /**
     * Set by the two onReceivedError overloads and cleared in onPageStarted; onPageFinished
     * reveals the WebView only while it is false.
     */
    protected boolean hasLoadError;
    protected IconFontTextView closeButton;
    /**
     * 是否已经http请求成功可以进行更新Javascript和显示网页内容了
     */
    protected boolean pageReady;
    protected int loadState;
    /**
     * The whole script prefixed with "javascript:", or null when reading the asset fails; a null
     * or empty value skips injection.
     */
    protected String lizhiJs;
    /**
     * True once the script has been sent for the current page. onPageStarted clears it for any
     * non-lizhi URL, so each new document gets the script again. It also gates the progress-100
     * trigger below KitKat.
     */
    protected boolean jsInjected;
    protected boolean fullScreen;

    protected boolean lightScreen;
    protected boolean immersiveScreen;
    protected boolean showBackIcon;
    /**
     * Posts the 500 ms fallback trigger; onPageFinished cancels it from the injection callback
     * when that callback arrives first.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    private JsWebViewViewModel mJsWebViewViewModel;
    /**
     * Raised just before injection and cleared by whichever path runs the trigger first, so
     * _triggerEvents runs once per injection from these two paths.
     */
    private boolean isLoadJavascript;

    public JSWebViewActivity() {

        if (AppManager.INSTANCE.getAppType() == 0) {
            UA_TAG = "Tiya";
        } else {
            UA_TAG = "ZhiYa";
        }
        // Starts true so the retry button on the first error page can reload.
        pageReady = true;
        fullScreen = false;
        lightScreen = false;
        immersiveScreen = false;
        showBackIcon = false;
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (isLoadJavascript && webView != null) {
                    isLoadJavascript = false;
                    webView.loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
                }
            }
        };
    }

    /**
     * Turns a play state into a playUrlStatus event. For example, STOPING with a null url gives a
     * map with url "" and playStatus 2, which Gson serialises to a JSON object and triggerJs
     * passes as the argument. A null url becomes "" so the page always gets a string.
     */
    private void callBackToWebPlayState(PlayState state, String playUrl) {
        if (playUrl == null) {
            playUrl = "";
        }
        HashMap<String, Object> map = new HashMap();
        map.put("url", playUrl);
        switch (state) {
            case PLAYING:
                map.put("playStatus", STATE_PLAYING);
                break;
            case STOPING:
                map.put("playStatus", STATE_STOPING);
                break;
            case PREPARE:
                map.put("playStatus", STATE_PREPARE);
                break;
            case COMPLETE:
                map.put("playStatus", STATE_COMPLETE);
                break;
        }
        triggerJs(JS_EVENT_UPDATE_STATUS, new Gson().toJson(map));
    }

    /**
     * Prefix test only. A null url throws here, and the try block in shouldOverrideUrlLoading
     * catches it.
     */
    private boolean checkAppScheme(String url) {
        return (url.startsWith("weixin://") || url.startsWith("alipays://"));
    }

    /**
     * Reads the bridge script from assets. It returns null after an IOException or an
     * OutOfMemoryError, and the finally block closes the stream in every case.
     */
    private String getLizhiJs() {
        String result = null;
        InputStream in = null;
        try {
            in = getAssets().open("js/lizhijs.js");
            result = "javascript:" + IOUtils.toString(in);
        } catch (IOException e) {
            Logz.e(e);
        } catch (OutOfMemoryError e) {
            try {
                if (in != null) {
                    in.reset();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                Logz.e(e);
            }
        }
        return result;
    }

    /**
     * Needs mJsWebViewViewModel, so onCreate calls it only after the view model is fetched. A true
     * account-deletion result closes the activity; false shows a failure toast.
     */
    private void observe() {
        mJsWebViewViewModel.getDeleteAccountResult().observe(this, aResult -> {
            if (aResult) {
                finish();
            } else {
                ShowUtils.toast("注销账号失败");
            }
        });
    }


    /**
     * Removes existing session cookies before setting the new one, then syncs through
     * CookieSyncManager so the cookie is stored before the first page request.
     */
    private void setCookie(String url, String cookie) {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Sends a viewLifeCycleStatus event whose payload is, for example, {"status":"onHide"}. It
     * does nothing once onDestroy has cleared webView.
     */
    private void triggerViewLifeCycleJs(String status) {
        Logz.d("triggerViewLifeCycleJs :" + status);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            if (webView != null) {
                Logz.d("triggerViewLifeCycleJs :" + jsonObject.toString());
                webView.triggerJsEvent("viewLifeCycleStatus", jsonObject.toString());
            }
        } catch (JSONException e) {
            Logz.e(e);
        }

    }

    /**
     * Detaches the WebView from its parent and then calls childDoCloseWebView. A second call finds
     * no parent and returns false.
     */
    public boolean closeWebView() {
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            childDoCloseWebView();
            return true;
        }
        return false;
    }

    public void jsCallNativeFunction() {
    }

    /**
     * Reveals the WebView and hides every state of the default page view, if this layout has one.
     */
    protected void showWebContent() {
        webView.setVisibility(View.VISIBLE);
        DefaultPageView defaultPageView = getDefaultView();
        if (defaultPageView == null) {
            return;
        }
        defaultPageView.hideAll();
    }


    /**
     * Only logs prompts and console messages. Progress changes matter: reaching 100 sets pageReady
     * again, which unlocks the retry button.
     */
    protected void initChromeClient() {
        webView.setWebChromeClient(new LWebChromeClient() {
            @Override
            public boolean onJsPrompt(LWebView webview, String url, String message, String defaultValue, LJsPromptResult result) {
                Logz.e("JSBridge onJsPrompt message = %s", message);
                return super.onJsPrompt(webview, url, message, defaultValue, result);
            }

            @Override
            public boolean onConsoleMessage(LConsoleMessage consoleMessage) {
                Logz.e("JSBridge onConsoleMessage %s, %s", consoleMessage.lineNumber(), consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(LWebView view, int progress) {
                Logz.d("onProgressChanged : newProgress = %s", progress);
                Logz.e("JSBridge onProgressChanged url = %s, progress = %s", view.getUrl(), progress);
                // Below KitKat the trigger also runs here once loading reaches 100 after
                // injection, as well as through the callback and timer paths.
                if (100 == progress && jsInjected && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    if (webView != null) {
                        webView.loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
                    }

                }
                if (progress >= 100) {
                    pageReady = true;
                }
            }

            @Override
            public void onReceivedTitle(LWebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isNullOrEmpty(title) && !title.contains("http://") && title.contains("https://")) {
                }
            }


        });
    }

    /**
     * Routes navigation, script injection and error display for every page loaded in this WebView.
     */
    protected void initWebViewClient() {
        webView.setWebViewClient(new LWebViewClient() {

            private void handleSpecialParamError(String url) {
                try {
                    String serverUrl = url.replace("cylavik://", "http://");
                    webView.loadUrl(serverUrl);
                } catch (Exception exception) {
                    Logz.e("yks handleSpecialParamError exception", exception);
                }
            }

            // When the session reports a newer version it shows a dialog whose positive action
            // does nothing; otherwise it loads the http form of the link, as
            // handleSpecialParamError does.
            private void handleSpecialUnSupportTypeError(String url) {
                try {
                    if (ZySessionDbHelper.getDevicesSession().hasNewVersion()) {
                        showPosiNaviDialog(getResources().getString(R.string.dialog_new_version_title), getResources().getString(R.string.dialog_new_version_content),
                                getResources().getString(R.string.dialog_new_version_cancel), getResources().getString(R.string.dialog_new_version_ok), new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                    } else {
                        String serverUrl = url.replace("cylavik://", "http://");
                        webView.loadUrl(serverUrl);
                        Logz.d("yks notSupportType error and current client is newest version");
                    }
                } catch (Exception exception) {
                    Logz.e("yks handleSpecialParamError exception", exception);
                }
            }

            // Reduces the request form to the string overload so both API paths share one
            // decision.
            @Override
            public boolean shouldOverrideUrlLoading(LWebView view, LWebResourceRequest request) {
                String url = request.getUrlString();
                return shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(LWebView view, String url) {
                LHitTestResult hitTestResult = view.getHitTestResult();
                if (hitTestResult != null) {
                    Logz.e("JSBridge shouldOverrideUrlLoading url = %s, hitType = %s", url, hitTestResult.getType() + ", " + hitTestResult.getExtra());
                }
                try {
                    if (url.startsWith(SPECIAL_URL)) {
                        int result = WebUrlUtils.handleWebUrlClick(JSWebViewActivity.this, url);
                        if (result == 2) {
                            handleSpecialParamError(url);
                            Logz.d("yks handleSpecialParamError");
                        } else if (result == 3) {
                            handleSpecialUnSupportTypeError(url);
                            Logz.d("yks handleSpecialUnSupportTypeError");
                        } else {
                            Logz.d("yks handleSuccess result = %s", result);
                        }
                        return true;
                    } else if (checkAppScheme(url)) {
                        Logz.d("scheme to third app url=%s", url);
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(url));
                            // The intent is started from the application context, not an activity,
                            // so it needs FLAG_ACTIVITY_NEW_TASK.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ApplicationContext.getContext().startActivity(intent);
                        } catch (Exception ex) {
                            Logz.e(ex);
                        }
                        return true;
                    } else if (LIZHI_SCHEME.equals(URI.create(url).getScheme())) {
                        LizhiJSBridge.handleJsRequest(JSWebViewActivity.this, webView, webView, url);
                        return true;
                    }
                } catch (Exception e) {
                    Logz.e(e);
                }
                try {
                    // Returning false lets the WebView handle file URLs itself, without calling
                    // loadUrl here.
                    if (URLUtil.isFileUrl(url)) {
                        return false;
                    } else if (URLUtil.isValidUrl(url)) {
                        view.loadUrl(url);
                        return true;
                    }
                } catch (Exception e) {
                    Logz.e(e);
                }
                return false;
            }

            @Override
            public void onPageStarted(LWebView view, String url, Bitmap favicon) {
                try {
                    // Cleared at the start of each load so an earlier failure does not keep the
                    // new page hidden.
                    hasLoadError = false;
                    if (!LIZHI_SCHEME.equals(URI.create(url).getScheme())) {
                        jsInjected = false;
                    }
                    Logz.e("JSBridge onPageStarted mIsInjectJs = %s, url = %s", jsInjected, url);
                } catch (Exception e) {
                    Logz.e(e);
                }
            }

            @Override
            public void onPageFinished(LWebView view, String url) {
                try {
                    // Injects only when the page has not been injected yet, the URL is not a lizhi
                    // bridge call, and a script was read.
                    if (!jsInjected && !LIZHI_SCHEME.equals(URI.create(url).getScheme()) && !TextUtils.isEmpty(lizhiJs)) {
                        isLoadJavascript = true;
                        // The callback cancels the fallback timer and fires the trigger if the
                        // timer has not already done so.
                        webView.loadJavaScriptString(lizhiJs, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                Logz.e("onPageFinished onReceiveValue %s", value);
                                if (mHandler != null) {
                                    mHandler.removeCallbacks(mRunnable);
                                }
                                if (isLoadJavascript && webView != null) {
                                    isLoadJavascript = false;
                                    webView.loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
                                }
                            }
                        });
                        if (mHandler != null) {
                            // Fallback in case the injection callback never arrives; the runnable
                            // applies the same isLoadJavascript check, so the trigger still fires
                            // once.
                            mHandler.postDelayed(mRunnable, 500);
                        }
                        // Set as soon as the script is sent, without waiting for the callback, so
                        // later onPageFinished calls for the same page do not inject again.
                        jsInjected = true;
                    }
                    pageReady = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logz.e("JSBridge onPageFinished mIsInjectJs = %s, url = %s ", jsInjected, url);
                pageReady = true;
                // After an error, the error page from showLoadError stays up and the WebView stays
                // hidden.
                if (!hasLoadError) {
                    showWebContent();
                }
            }

            // Legacy overload; it does the same as the request-based overload below: mark the
            // error, show the retry page, report it.
            @Override
            public void onReceivedError(LWebView view, int errorCode, String description, String failingUrl) {
                hasLoadError = true;
                showLoadError();
                WebViewErrorHandler.INSTANCE.reportError(failingUrl, errorCode, description);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(@NonNull LWebView view, @NonNull LWebResourceRequest request, @NonNull LWebResourceError error) {
                hasLoadError = true;
                showLoadError();
                WebViewErrorHandler.INSTANCE.reportError(request.getUrl().toString(), error.getErrorCode(), error.getDescription().toString());
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(LWebView view, LWebResourceRequest request, LWebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // HTTP error codes are only reported and logged. The page stays visible and
                // hasLoadError is unchanged, so onPageFinished still shows content.
                WebViewErrorHandler.INSTANCE.reportError(request.getUrl().toString(), errorResponse.getStatusCode());
                Logz.e("JSBridge onReceivedHttpError url = %s, code = %s", request.getUrl(), errorResponse.getStatusCode());
            }

            /**
             * 处理webview ssl证书错误
             */
            @Override
            public void onReceivedSslError(LWebView view, LSslErrorHandler handler, LSslError error) {
                // Logging needs the certificate and both validity dates; when any is missing,
                // nothing is logged, and the outcome is the same.
                if (null != error && null != error.getCertificate()) {
                    Date dateNotBefore = error.getCertificate().getValidNotBeforeDate();  //startdate
                    Date dateNotAfter = error.getCertificate().getValidNotAfterDate(); //Enddate
                    if (null != dateNotBefore && null != dateNotAfter) {
                        Date nowDate = new Date();
                        Logz.tag("WebView").e("JSWebViewActivity WebView onReceivedSslError before = %s,\n after = %s, \n now = %s", dateNotBefore, dateNotAfter, nowDate);
                    }
                }
                // 证书出错时一律取消连接，有效期正常不代表证书可信
                handler.cancel();
            }
        });
    }

    /**
     * Everything runs in one try block, so an exception from any setter skips the settings after
     * it, including the user agent tag and the progress bar.
     */
    protected void configureWebSettings() {
        try {
            LWebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setBlockNetworkImage(false);
            settings.setLayoutAlgorithm(LWebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setUseWideViewPort(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setCacheMode(-1);
            settings.setTextSize(100);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                settings.setMediaPlaybackRequiresUserGesture(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(0);
            }
            settings.setAllowFileAccess(true);

            // For example, a native user agent "UA/1" becomes "UA/1 ZhiYa" when UA_TAG is ZhiYa.
            String nativeUA = webView.getSettings().getUserAgentString();
            webView.getSettings().setUserAgentString(nativeUA + " " + UA_TAG);

            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.setProgressBar((ProgressBar) findViewById(R.id.loading_progress));

        } catch (Exception e) {
            Logz.e(e);
        }
    }


    /**
     * 加载出错时显示
     */
    protected void showLoadError() {
        // Does nothing when the layout has no default page view, in which case the WebView stays
        // visible despite the error.
        DefaultPageView errorView = getDefaultView();
        if (errorView == null) {
            return;
        }
        webView.setVisibility(View.GONE);
        errorView.setTipsTextPurely(R.string.提示刷新_4150);
        errorView.setRetryTextPurely(ResUtil.getString(R.string.重试_4150));
        errorView.setIconPurely(2);
        // Reloads only while pageReady is true and clears it at once, so repeated taps start one
        // reload until progress 100 or onPageFinished sets it again.
        errorView.setRetryCallbackPurely(() -> {
            if (pageReady) {
                pageReady = false;
                webView.reload();
            }
            return Unit.INSTANCE;
        });
        errorView.show();
    }

    @Override
    public void onScroll(int l, int t) {
    }

    public boolean shareImage(String filePath, String quote, int shareType) {
        return true;
    }

    public void childDoCloseWebView() {
    }

    /**
     * Must run before configureWebSettings and the client setup, because they all use webView
     * without a null check.
     */
    protected void initViewComponent() {
        webView = (LZWebView) this.findViewById(R.id.webview_content);
        closeButton = (IconFontTextView) this.findViewById(R.id.iftvClose);
        webView.setOnScrollChangedCallback(this);
    }

    protected void setContentLayout(int resId) {
        this.setContentView(resId);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the view model before observe, the script before any load, the URL
        // resolved before loading, the views before settings, and the cookie and clients before
        // loadUrl.
        super.onCreate(savedInstanceState);
        mJsWebViewViewModel = ViewModelProviders.of(this).get(JsWebViewViewModel.class);

        observe();

        lizhiJs = getLizhiJs();
        pageUrl = getIntent().getStringExtra(URL);
        pageTitle = getIntent().getStringExtra(TITLE);
        targetId = getIntent().getLongExtra(TARGETID, 0);
        fullScreen = getIntent().getBooleanExtra(IS_FULL_SCREEN, false);

        lightScreen = getIntent().getBooleanExtra(IS_LIGHT_SCREEN, false);
        immersiveScreen = getIntent().getBooleanExtra(IS_IMMERSIVE_SCREEN, false);
        showBackIcon = getIntent().getBooleanExtra(IS_SHOW_BACK_ICON, false);

        resolveUrl();
        initViewComponent();
        configureWebSettings();
        // Set before loadUrl so the first request already carries the session cookie, built from
        // session value 3 with "" as the default.
        if (ZySessionDbHelper.getSession().hasSession()) {
            setCookie(".webapp.example", "sessionKey=" + ZySessionDbHelper.getSession().getValue(3, ""));
        }
        initWebViewClient();
        initChromeClient();
        if (pageUrl != null) {
            webView.loadUrl(pageUrl);
        }

        if (closeButton != null) {
            StatusBarUtil.compatStatusBar(this, closeButton);
            closeButton.setVisibility(showBackIcon ? View.VISIBLE : View.GONE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // The check prevents registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void resolveUrl() {
        if (TextUtils.isEmpty(pageUrl)) {
            // An empty or missing extra falls back to the intent's data URI, which lets the
            // activity be opened from a plain VIEW intent.
            pageUrl = getIntent().getDataString();
        }
        // 不打开本地文件地址
        if (URLUtil.isFileUrl(pageUrl)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing webView makes later triggerJs, lifecycle and share calls no-ops after
        // destruction.
        if (webView != null) {
            try {
                webView.removeJavascriptInterface(lizhiJs);
                webView.removeJavascriptInterface("javascript:LizhiJSBridge._triggerEvents()");
                webView.removeAllViews();
                webView.removeItself();
                webView.destroy();
                webView = null;
            } catch (Exception e) {
                String msg = e.getMessage();
                Logz.e(msg);
            }
        }
        // Covers the case where onPause ran while the activity was not yet finishing and so left
        // the subscriber registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread. Status 3 maps to PLAYING and 4 to STOPING; any other status sends
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVoicePlayerStateChangedEvent(VoicePlayerStateChangedEvent event) {
        switch (event.getStatus()) {
            case 3:
                callBackToWebPlayState(PlayState.PLAYING, event.getUrl());
                break;
            case 4:
                callBackToWebPlayState(PlayState.STOPING, event.getUrl());
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and closes the activity only when there is no
        // earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onLogout() {
        if (mJsWebViewViewModel != null) {
            mJsWebViewViewModel.logout();
        }
    }

    /**
     * Uses EventBus's default thread mode, so it runs on the posting thread; the status mapping
     * matches the voice player handler.
     */
    @Subscribe
    public void onMediaPlayerChangedEvent(MessagePlayerStateChangedEvent messagePlayerChangedEvent) {
        if (messagePlayerChangedEvent != null) {
            if (messagePlayerChangedEvent.getStatus() == 4) {
                callBackToWebPlayState(PlayState.STOPING, messagePlayerChangedEvent.getUrl());
            } else if (messagePlayerChangedEvent.getStatus() == 3) {
                callBackToWebPlayState(PlayState.PLAYING, messagePlayerChangedEvent.getUrl());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sent before any unregistering so the page always hears onHide, even when the activity is
        // closing.
        triggerViewLifeCycleJs("onHide");
        // Unregistering here when finishing stops player events from reaching the page while
        // destruction is pending.
        if (this.isFinishing() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 shows a toast only when the first result is a denial; an empty result
        // array, such as after a cancelled request, shows nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ShowUtils.toast("没有文件权限，请在系统设置中开启");
            }
        }
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        triggerViewLifeCycleJs("onShow");
    }

    /**
     * Builds, for example,
     * LizhiJSBridge._triggerEventsByNameAndArg("playUrlStatus",{"url":"","playStatus":2}). The
     * event name is quoted but arg is inserted as raw script, so it must already be a valid
     * JavaScript expression such as JSON.
     */
    public void triggerJs(String event, String arg) {
        if (webView == null) {
            return;
        }
        String javascript = "javascript:LizhiJSBridge._triggerEventsByNameAndArg(\"" + event + "\"," + arg + ")";
        webView.loadJavaScriptString(javascript);
    }

    /**
     * Sends a shareFinish event with payload {"statusCode":status}; nothing is sent after
     * onDestroy.
     */
    public void triggerShareFinishJs(int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("statusCode", status);
            if (webView != null) {
                webView.triggerJsEvent("shareFinish", jsonObject.toString());
            }
        } catch (JSONException e) {
            Logz.e(e);
        }

    }

    /**
     * Mapped one to one onto the STATE_ constants in callBackToWebPlayState.
     */
    private enum PlayState {
        PREPARE, PLAYING, STOPING, COMPLETE
    }
}
