/*
 * Shows a web page inside a full-window dialog with a header back button and cancel/ok buttons,
 * reports page and HTTP errors, and appends an app-specific tag to the user agent. The constructor
 * builds everything in a fixed order: layout, window size, view lookup, WebView settings, clients,
 * then the session cookie. A caller then loads a page with setUrl and may register an
 * OnClickListener to learn which bottom button was pressed. Each bottom button notifies the
 * listener before dismissing, while the header button only dismisses. releaseWeb tears the WebView
 * down and nulls it, after which setUrl can no longer be used.
 */
package com.dorvinia.squeak.common.base.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.webview.LWebChromeClient;
import com.dorvinia.cylavik.sdk.webview.LWebResourceError;
import com.dorvinia.cylavik.sdk.webview.LWebResourceRequest;
import com.dorvinia.cylavik.sdk.webview.LWebResourceResponse;
import com.dorvinia.cylavik.sdk.webview.LWebSettings;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.cylavik.sdk.webview.LWebViewClient;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.js.LZWebView;
import com.dorvinia.squeak.common.base.js.WebViewErrorHandler;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;

public class WebViewDialog extends Dialog {
    private LZWebView mWebView;
    /**
     * Last URL handed to setUrl; it stays null until setUrl is first called.
     */
    public String mUrl;
    private IconFontTextView mLeftBtn;
    private TextView mTitle;
    private TextView cancelBtn;
    private TextView okBtn;
    private OnClickListener listener;

    /**
     * Static, so every constructor call rewrites it for all instances; it only has an effect when
     * initWebSettings appends it to the user agent of the WebView being set up.
     */
    private static String UA_TAG = "Tiya";

    public WebViewDialog(@NonNull Context context, String title) {
        super(context, R.style.WebDialogNoTitle);
        // The tag must be chosen before initWebSettings runs below, since that is where it is
        // read. An app type of 0 selects the first tag, and any other value selects the second.
        if (AppManager.INSTANCE.getAppType() == 0) {
            UA_TAG = "Tiya";
        } else {
            UA_TAG = "ZhiYa";
        }
        // The content must be installed before initView, because findViewById only finds views in
        // the installed layout; initWebSettings and setWebViewClient then use the WebView that
        // initView found there.
        this.setContentView(R.layout.dialog_common_web);
        setWindowWH(1, 1);
        initView(title);
        initWebSettings();
        setWebViewClient();
        initCookie();
    }

    private void initCookie() {
        // Only an existing session gets a cookie; without one, setCookie is not called and the
        // shared CookieManager keeps whatever cookies it already holds.
        if (ZySessionDbHelper.getSession().hasSession()) {
            // Key 3 and the empty-string default are passed to the session store as they stand; if
            // no value is stored, the cookie is set with an empty value.
            String sessionKey = (String) ZySessionDbHelper.getSession().getValue(3, "");
            setCookie(".lizhi.fm", "sessionKey=" + sessionKey);
        }
    }

    private void initView(String title) {
        mWebView = findViewById(R.id.webview_content);
        mLeftBtn = findViewById(R.id.header_top_left_button);
        mTitle = findViewById(R.id.header_title);
        mTitle.setText(title);

        // The header button closes the dialog without notifying the listener, unlike the two
        // bottom buttons.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cancelBtn = findViewById(R.id.dialog_cancel);
        okBtn = findViewById(R.id.dialog_ok);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is optional; with none set, the button just dismisses.
                if (listener != null) listener.cancel();
                WebViewDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) listener.ok();
                WebViewDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setCookie(String domain, String cookieValue) {
        // 对cookie设置作用域
        CookieSyncManager.createInstance(this.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clears every existing session cookie in the shared CookieManager, so the cookie set next
        // is the only session cookie left; cookies with an expiry date survive.
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(domain, cookieValue);
        CookieSyncManager.getInstance().sync();
    }

    private void setWebViewClient() {
        mWebView.setWebViewClient(new LWebViewClient() {
            @Override
            public void onReceivedError(@NonNull LWebView view, @NonNull LWebResourceRequest request, @NonNull LWebResourceError error) {
                // Load failures are reported with the request URL, the error code and its
                // description before the default handling runs.
                WebViewErrorHandler.INSTANCE.reportError(
                        request.getUrl().toString(),
                        error.getErrorCode(),
                        error.getDescription().toString()
                );
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(@NonNull LWebView view, @NonNull LWebResourceRequest request, @NonNull LWebResourceResponse errorResponse) {
                // HTTP errors are reported with the status code only, after the default handling
                // has run.
                super.onReceivedHttpError(view, request, errorResponse);
                WebViewErrorHandler.INSTANCE.reportError(
                        request.getUrl().toString(),
                        errorResponse.getStatusCode()
                );
            }
        });
        mWebView.setWebChromeClient(new LWebChromeClient() {
            @Override
            public void onReceivedTitle(@Nullable LWebView view, @Nullable String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isNullOrEmpty(title) && !title.contains("http://") && title.contains("https://")) {
                }

            }
        });
    }

    public void releaseWeb() {
        // A second call does nothing because of this null check.
        if (mWebView != null) {
            // If any step throws, the error is logged and mWebView stays non-null, because the
            // field is nulled only after destroy succeeds, so a later call repeats the whole
            // teardown.
            try {
                mWebView.removeJavascriptInterface("javascript:LizhiJSBridge._triggerEvents()");
                mWebView.removeAllViews();
                mWebView.removeItself();
                mWebView.destroy();
                mWebView = null;
            } catch (Exception e) {
                String message = e.getMessage();
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/views/WebViewDialog");
                LogzTagUtils.e(message);
            }
        }
    }

    /**
     * Changes only the label; the click behaviour set in initView stays the same.
     */
    public void setCancelBtn(String btn) {
        cancelBtn.setText(btn);
    }

    public void setOkText(String text) {
        okBtn.setText(text);
    }

    /**
     * OnClickListener here is the interface declared at the end of this class, not the
     * DialogInterface one. A new listener replaces the old one, and null turns notifications off.
     */
    public  void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Records the URL and starts loading it. This must not be called after releaseWeb, since
     * mWebView is null afterwards.
     */
    public void setUrl(String url) {
        this.mUrl = url;
        mWebView.loadUrl(url);
    }

    /**
     * Sizes the window as fractions of the display. Width is display width times wPer, and height
     * is display height minus navigation bar height, times hPer, truncated. With a 1080×2340
     * display, a 126-pixel bar and (1, 1), the window is 1080×2214; (0.8, 0.5) gives 864×1107.
     */
    public void setWindowWH(float wPer, float hPer) {
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * wPer); // 宽度按屏幕宽度比例设置
        int nH = ViewUtils.getNavigationBarHeight(this.getContext());
        p.height = (int)((d.getHeight() - nH) * hPer);
        getWindow().setAttributes(p);
    }

    /**
     * 初始化WebView设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebSettings() {
        try
        {
            // Any exception here is caught below and logged so the constructor carries on, but
            // every setting after the failing step is skipped.
            LWebSettings webSettings = mWebView.getSettings();
            // 启用javascript
            webSettings.setJavaScriptEnabled(true);
            // 否则图片无法直接从网络获取
            webSettings.setLoadsImagesAutomatically(true);
            // 是否不加载网络图片
            webSettings.setBlockNetworkImage(false);
            webSettings.setLayoutAlgorithm(LWebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // 支持缩放
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            // 适应屏幕，内容将自动缩放
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setCacheMode(-1);
            webSettings.setTextSize(100);
            //webview中视频播放处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webSettings.setMediaPlaybackRequiresUserGesture(false);
            }
            // 解决https中不能加载http资源问题
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(0);
            }
            // Appends a space and UA_TAG to the current user agent; UA_TAG was set by the
            // constructor just before this method ran.
            String ua = mWebView.getSettings().getUserAgentString();
            mWebView.getSettings().setUserAgentString(ua + " " + UA_TAG);
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.setProgressBar((ProgressBar) findViewById(R.id.loading_progress));
        }
        catch (Exception e)
        {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/views/WebViewDialog");
            LogzTagUtils.e(e);
        }

    }
    /**
     * Callback for the bottom buttons. cancel fires from the cancel button and ok from the ok
     * button, each before the dialog dismisses; closing through the header button or any other way
     * calls neither.
     */
    public interface OnClickListener {
        void cancel();
        void ok();
    }
}
