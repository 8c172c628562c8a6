/*
 * Plays one gift-effect web page at a time as a transparent overlay. loadAnim builds the page URL
 * from the effect, shows the view, loads the page and arms a dismiss timer. When a page finishes
 * loading, the bridge script from assets is evaluated once. Whichever comes first, the evaluation
 * callback or a 500 ms fallback, triggers the bridge events. After a further 500 ms the page is
 * marked as injected and queued scripts are run. Pages call back by navigating to "lizhi"-scheme
 * URLs, which are routed to LizhiJSBridge. setShowState(false) hides the view and clears the page
 * body, and removeItself detaches and later destroys the view.
 */
package com.dorvinia.squeak.live.gift.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.IOUtils;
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
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.js.LizhiJSBridge;
import com.dorvinia.squeak.common.base.js.WebViewErrorHandler;
import com.dorvinia.squeak.common.base.js.functions.LoadJavaScript;
import com.dorvinia.squeak.live.gift.models.bean.IWebAnimEffectAction;
import com.dorvinia.squeak.live.gift.models.bean.PartyGiftEffect;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URI;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Implements LoadJavaScript so the view itself can be passed to LizhiJSBridge.handleJsRequest as
 * the target that runs scripts and receives the load callback.
 */
public class LiveAnimWebView extends LWebView implements LoadJavaScript {

    /**
     * The effect most recently passed to loadAnim, which may be null; dismissal logic compares
     * transaction ids against it.
     */
    private PartyGiftEffect mPartyGiftEffect;
    /**
     * Set true only by a loadAnim call that has a URL; cleared by setShowState(false) and by a
     * loadAnim call without a URL.
     */
    private boolean mShowState;
    public String mUrl;
    /**
     * Set true by loadAnim just before loading and cleared on the next loadJavascriptCallBack.
     */
    private boolean isHandleUrl = false;
    /**
     * Reset by loadAnim and by any non-lizhi page start, and set true only by the delayed step in
     * loadJavascriptCallBack.
     */
    private boolean mIsInjectJs; // 当前页面是否已成功注入js
    /**
     * Fallback posted 500 ms after the bridge script is evaluated; the evaluation callback removes
     * it if it arrives first. A late second call does nothing because the isLoadJavascript flag
     * was already cleared.
     */
    protected Runnable jsCallBackRunnable = new Runnable() {
        @Override
        public void run() {
            loadJavascriptCallBack();
        }
    };
    /**
     * Static, so all instances share one copy of the script; the garbage collector may clear it,
     * and getLizhiJs then reads the asset again.
     */
    private static SoftReference<String> mLizhiJsCache;
    /**
     * Read once in init; it is null if the asset could not be read, and onPageFinished then skips
     * injection.
     */
    private String mLizhiJs;// 以javascript:开头的脚本内容
    /**
     * URLs with this scheme are bridge calls, not page loads: they keep the injection flag and are
     * handed to LizhiJSBridge.
     */
    private static final String LIZHI_SCHEME = "lizhi";

    /**
     * Posted by overTimeDissmiss. setShowState(false) hides the view and also removes any further
     * pending copy of this runnable. The log uses 0 when no effect is set.
     */
    private Runnable mDissmissRunnable = new Runnable() {
        @Override
        public void run() {
            setShowState(false);
            LogzTagUtils.d("LiveWebGiftAnimDelayedDismiss", "packageId : " + (mPartyGiftEffect != null ? mPartyGiftEffect.getPackageId() : 0L), new Exception().getStackTrace(), null);
        }
    };
    /**
     * Delay in milliseconds passed to postDelayed, so the overlay hides 15 s after being armed.
     */
    private int mDissmissInTerval = 15000;

    /**
     * Every constructor runs init after super, so settings and clients are installed however the
     * view is created.
     */
    public LiveAnimWebView(Context context) {
        super(context);
        init();
    }

    public LiveAnimWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public LiveAnimWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * FIFO of script strings; excuteHitTradeTreasure evaluates them in insertion order.
     */
    private ArrayDeque<String> mHitTradeTreasure = new ArrayDeque<>();

    /**
     * Only applies while shown. A matching transaction id cancels the pending dismiss and returns
     * true. For example, showing id 7 and receiving 7 stops the timer, while receiving 8 returns
     * false and leaves the timer running.
     */
    public boolean compareLiveWebAnimEffect(PartyGiftEffect partyGiftEffect) {
        if (mShowState && mPartyGiftEffect.getTransactionId() == partyGiftEffect.getTransactionId()) {
            dissmissRunnable();
            return true;
        }
        return false;
    }

    public boolean compareLiveWebAnimEffect(long transactionId, long tid) {
        return false;
    }

    /**
     * Removes only the pending dismiss runnable; other posted callbacks stay queued.
     */
    private void dissmissRunnable() {
        removeCallbacks(mDissmissRunnable);
    }

    public boolean hitsTrade() {
        if (mIsInjectJs) {
            PartyGiftEffect partyGiftEffect = mPartyGiftEffect;
        }
        return false;
    }

    // 连击热点触发
    public boolean hitsTradeTreasure() {
        return false;
    }

    /**
     * Takes the head, evaluates it and recurses until the queue is empty, so each string runs once
     * and the recursion depth equals the queue size.
     */
    private void excuteHitTradeTreasure() {
        if (mHitTradeTreasure.size() == 0) {
            return;
        }
        String address = mHitTradeTreasure.pollFirst();
        Logz.tag("WebView").e("LiveAnimWebView [live cgp] gift hit event excuteHitTradeTreasure:%s", address);
        loadJavaScriptString(address);
        excuteHitTradeTreasure();
    }

    /**
     * A non-empty cached value is returned directly. Otherwise the asset is read, prefixed with
     * "javascript:" and cached through a new soft reference. If reading throws, the method returns
     * null; the stream is closed in every case.
     */
    private String getLizhiJs() {
        String lzjs = mLizhiJsCache != null ? mLizhiJsCache.get() : null;
        if (!TextUtils.isNullOrEmpty(lzjs)) {
            return lzjs;
        }
        InputStream in = null;
        try {
            in = getContext().getAssets().open("js/lizhijs.js");
            lzjs = "javascript:" + IOUtils.toString(in);
            mLizhiJsCache = new SoftReference<>(lzjs);
        } catch (Exception e) {
            LogzTagUtils.e(e);
        } catch (OutOfMemoryError e) {
            if (in != null) {
                try {
                    in.reset();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogzTagUtils.e(e);
                }
            }
        }
        return lzjs;
    }

    private List<String> handleImageId(String query) {
        if (!TextUtils.isEmpty(query)) {
            for (String param : query.split("&")) {
                if (!TextUtils.isEmpty(param) && param.contains("imageId")) {
                    String[] pair = param.split("=");
                    if (pair != null && pair.length == 2) {
                        String value = pair[1];
                        if (!TextUtils.isEmpty(value)) {
                            return Arrays.asList(value.split("%2C"));
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * The settings block sits in its own try, so a failure there is logged and the clients below
     * are still installed.
     */
    private void init() {

        try {

            LWebSettings webSettings = getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setBlockNetworkImage(false);
            webSettings.setLayoutAlgorithm(LWebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);

            Logz.tag("WebView").e("LiveAnimWebView WebView load config >> " + webSettings.toString());

            setHorizontalScrollBarEnabled(false);
            setVerticalScrollBarEnabled(false);
        } catch (Exception e) {
            Logz.tag("WebView").e("LiveAnimWebView WebView load config fail : e=%s", e.getMessage());
        }

        // A transparent background lets the animation page overlay whatever lies beneath the view.
        setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // Loaded before any page starts so that onPageFinished can inject it without touching
        // assets.
        mLizhiJs = getLizhiJs();

        // Removes the interface named searchBoxJavaBridge_ on API 11 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            removeJavascriptInterface("searchBoxJavaBridge_");
        }

        /**
         * 设置WebChromeClient
         */
        setWebChromeClient(new LWebChromeClient() {

            public boolean onConsoleMessage(LConsoleMessage consoleMessage) {

                return super.onConsoleMessage(consoleMessage);
            }

            public boolean onJsPrompt(LWebView view, String url, String message, String defaultValue, LJsPromptResult result) {

                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            /**
             * 页面加载完成后，低版本系统在此触发js事件
             */
            public void onProgressChanged(LWebView view, int newProgress) {

                // Below KitKat, the events of an already-injected page are triggered again at full
                // progress; on newer systems the trigger comes from loadJavascriptCallBack.
                if (newProgress == 100 && mIsInjectJs) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
                    }
                }
            }

            public void onReceivedTitle(LWebView view, String title) {

                super.onReceivedTitle(view, title);

                if (!TextUtils.isNullOrEmpty(title) && !title.contains("http://") && title.contains("https://")) {
                }
            }
        });

        /*
         * 通过setWebViewClient设置给WebView的视图WebViewClient，来响应影响浏览器的事件，如按下，调转页面等。
         */
        setWebViewClient(new LWebViewClient() {

            // Forwards the request-based overload to the string overload, so both API levels
            // follow one routing path.
            @Override
            public boolean shouldOverrideUrlLoading(LWebView view, LWebResourceRequest request) {
                Logz.tag("WebView").e("LiveAnimWebView shouldOverrideUrlLoading 2");
                return shouldOverrideUrlLoading(view, request.getUrlString());
            }

            @Override
            public void onPageStarted(LWebView view, String url, Bitmap favicon) {

                // A non-lizhi start is a new document, so the old injection no longer applies. If
                // URI.create rejects the URL, the exception is logged and the flag is left as it
                // was.
                try {
                    if (!LIZHI_SCHEME.equals(URI.create(url).getScheme())) {
                        mIsInjectJs = false;
                    }
                    Logz.tag("WebView").e("LiveAnimWebView JSBridge onPageStarted mIsInjectJs = %s, url = %s", mIsInjectJs, url);
                } catch (Exception e) {
                    Logz.tag("WebView").e("LiveAnimWebView occur exception : e=%s", e.getMessage());
                }
            }

            @Override
            public void onReceivedError(LWebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logz.tag("WebView").e("LiveAnimWebView onReceivedError errorCode=%d, description=%s, failingUrl=%s", errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(@NonNull LWebView view, @NonNull LWebResourceRequest request, @NonNull LWebResourceError error) {
                // 这里只做上报，不做业务逻辑
                WebViewErrorHandler.INSTANCE.reportError(request.getUrl().toString(), error.getErrorCode(), error.getDescription().toString());
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(@NonNull LWebView view, @NonNull LWebResourceRequest request, @NonNull LWebResourceResponse response) {
                // HTTP状态码错误，如404，只做上报
                WebViewErrorHandler.INSTANCE.reportError(request.getUrl().toString(), response.getStatusCode());
                super.onReceivedHttpError(view, request, response);
            }

            @Override
            public void onReceivedSslError(LWebView view, LSslErrorHandler handler, LSslError error) {
                // Only the log depends on the certificate fields; the load is cancelled whatever
                // they contain.
                if (error != null && error.getCertificate() != null && error.getCertificate().getValidNotBeforeDate() != null && error.getCertificate().getValidNotAfterDate() != null) {
                    Date validNotBeforeDate = error.getCertificate().getValidNotBeforeDate();
                    Date validNotAfterDate = error.getCertificate().getValidNotAfterDate();
                    Date date = new Date();
                    Logz.tag("WebView").e("LiveAnimWebView WebView onReceivedSslError before = %s,\n after = %s, \n now = %s", validNotBeforeDate, validNotAfterDate, date);
                }

                // 证书校验出错时不放行
                handler.cancel();
            }

            // Routing order: a lizhi URL goes to the bridge and is consumed. A file URL returns
            // false so the WebView loads it itself. A valid URL with a known hit-test type is
            // loaded explicitly. Anything else returns false. If the context is not a
            // BaseActivity, the cast throws and is caught, and the URL falls through to the later
            // checks.
            @Override
            public boolean shouldOverrideUrlLoading(LWebView view, String url) {

                Logz.tag("WebView").e("LiveAnimWebView shouldOverrideUrlLoading 1 url=%s", url);
                LHitTestResult result = view.getHitTestResult();
                try {
                    if (LIZHI_SCHEME.equals(URI.create(url).getScheme())) {

                        Logz.tag("WebView").e("LiveAnimWebView LizhiJSBridge.handleJsRequest url=%s", url);
                        LizhiJSBridge.handleJsRequest((BaseActivity) getContext(), LiveAnimWebView.this, LiveAnimWebView.this, url);
                        return true;
                    }
                } catch (Exception e) {
                    Logz.tag("WebView").e("LiveAnimWebView occur exception : e=%s", e.getMessage());
                }
                if (URLUtil.isFileUrl(url)) {
                    return false;
                } else if (result != null && result.getType() != result.getUNKNOWNTYPE() && URLUtil.isValidUrl(url)) {
                    view.loadUrl(url);
                    Logz.tag("WebView").e("LiveAnimWebView loadUrl url=%s", url);
                    return true;
                }

                return false;
            }

            // Injects once per page and never on lizhi URLs. The flag is set before evaluating the
            // script, so whichever of the callback and the 500 ms fallback runs first passes the
            // isLoadJavascript guard. For example, a callback at 120 ms cancels the fallback; with
            // no callback, the fallback fires at 500 ms.
            @Override
            public void onPageFinished(LWebView view, String url) {

                Logz.tag("WebView").i("LiveAnimWebView WebView finish request url : %s", url);
                try {
                    if (!mIsInjectJs && !LIZHI_SCHEME.equals(URI.create(url).getScheme())) {
                        if (!TextUtils.isEmpty(mLizhiJs)) {
                            setLoadJavascript(true);
                            loadJavaScriptString(mLizhiJs, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    ApplicationUtils.mMainHandler.removeCallbacks(jsCallBackRunnable);
                                    loadJavascriptCallBack();
                                }
                            });
                            ApplicationUtils.mMainHandler.postDelayed(jsCallBackRunnable, 500);
                        }
                    }
                } catch (Exception e) {
                    LogzTagUtils.e(e);
                }
            }
        });
    }

    /**
     * The isLoadJavascript guard triggers the events once per injection. The page is marked
     * injected only 500 ms later. Special gifts then drain the script queue; other gifts call
     * hitsTrade.
     */
    @Override
    public void loadJavascriptCallBack() {
        LogzTagUtils.d("LiveAnimWebView loadJavascriptCallBack");
        if (isHandleUrl) {
            isHandleUrl = false;
        }
        if (isLoadJavascript()) {
            setLoadJavascript(false);
            loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsInjectJs = true;
                    Logz.tag("WebView").e("LiveAnimWebView [live cgp] gift hit event mIsInjectJs call back ：%s", getUrl());
                    if (mPartyGiftEffect != null && mPartyGiftEffect.isSpecialGift()) {
                        excuteHitTradeTreasure();
                    } else {
                        hitsTrade();
                    }
                }
            }, 500);
        }
    }

    /**
     * Called by loadAnim before mPartyGiftEffect is replaced, so it compares the incoming effect
     * with the previous one. Any pending timer is always cancelled. The same non-zero id re-arms
     * nothing: current 5 and new 5 means no timer, while new 6 re-arms for 15000 ms.
     */
    private void overTimeDissmiss(PartyGiftEffect partyGiftEffect) {
        dissmissRunnable();
        if (mPartyGiftEffect != null && partyGiftEffect.getTransactionId() != 0
                && mPartyGiftEffect.getTransactionId() == partyGiftEffect.getTransactionId()) {
            return;
        }
        postDelayed(mDissmissRunnable, mDissmissInTerval);
    }

    public boolean isHandleUrl() {
        return isHandleUrl;
    }

    public boolean isShowState() {
        return mShowState;
    }

    /**
     * Hiding also empties the document body, so a later loadAnim starts from a blank page. The
     * pending dismiss is cancelled in both cases, including when this runs from that runnable.
     */
    public void setShowState(boolean showState) {
        this.mShowState = showState;
        if (!showState) {
            this.setVisibility(View.GONE);
            loadJavaScriptString("document.body.innerHTML='';console.log('[live cgp] clear innerHTML done');", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Logz.tag("WebView").e("LiveAnimWebView [live cgp] gift hit event setShowState end");
                }
            });
        }
        dissmissRunnable();
    }

    /**
     * URL assembly example: a local URL "index.html" with query "a=1" becomes "index.html?a=1";
     * with an empty query the local URL is used as is. The injection flag is reset before loading
     * so the new page gets the bridge. With no URL, the view hides and, if the context implements
     * IWebAnimEffectAction, asks it to close the web view.
     */
    public void loadAnim(PartyGiftEffect partyGiftEffect) {

        overTimeDissmiss(partyGiftEffect);
        mPartyGiftEffect = partyGiftEffect;
        if (mPartyGiftEffect != null && !TextUtils.isNullOrEmpty(mPartyGiftEffect.getLocalEffectUrl())) {
            // 拼接
            String url = mPartyGiftEffect.getLocalEffectUrl();
            if (!TextUtils.isNullOrEmpty(mPartyGiftEffect.getLiveGiftEffectResource().getQuery())) {
                url = mPartyGiftEffect.getLocalEffectUrl() + "?" + mPartyGiftEffect.getLiveGiftEffectResource().getQuery();
            }
            mIsInjectJs = false;
            setVisibility(View.VISIBLE);
            Logz.tag("WebView").e("LiveAnimWebView [live cgp] gift hit event start:%s", url);
            this.isHandleUrl = true;
            this.mUrl = url;
            loadUrl(url);
            mShowState = true;
            return;
        }
        mShowState = false;
        this.setVisibility(View.GONE);
        if (getContext() instanceof IWebAnimEffectAction) {
            ((IWebAnimEffectAction) getContext()).closeWebView(false);
        }
    }

    /**
     * Both overloads end in evaluateJavascript; the one-argument form passes a null callback, and
     * strings are passed on unchanged, including a "javascript:" prefix.
     */
    @Override
    public void loadJavaScriptString(String callback, ValueCallback<String> valueCallback) {
        evaluateJavascript(callback, valueCallback);
    }

    @Override
    public void loadJavaScriptString(String callback) {
        loadJavaScriptString(callback, null);
    }

    /**
     * Teardown: stop, pause, blank the page, hide, detach from the parent. Destruction is posted
     * for the zoom-controls timeout plus 1000 ms. Any exception along the way is swallowed, so
     * later steps are skipped silently.
     */
    public void removeItself() {
        try {
            stopLoading();
            onPause();
            loadUrl("about:blank");
            getSettings().setBuiltInZoomControls(true);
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
        }
    }

    /**
     * Intercepting every event keeps touches from reaching child views, and onTouchEvent returning
     * false means this view does not consume them either.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
