/*
 * Shows a payment web page in a WebView. onCreate reads the url and title extras and fails fast
 * when the url is empty. initView then applies the settings, turns off cookies, installs a client
 * that loads every overridden navigation into this same WebView, and loads the page through the
 * tracking helper. close and flush take a View argument, the form Android requires for
 * android:onClick handlers; they finish the activity or reload the page. onDestroy tears the
 * WebView down.
 */
package pay.cylavik.dorvinia.com.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.cylavik.sdk.platformtools.Ln;

public class H5PaymentActivity extends Activity {
    public static final String TAG = "H5PaymentActivity";
    private String url;
    private TextView titleTxv;
    private String title;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_web_pay);

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        // An empty or missing url extra aborts creation with a NullPointerException rather than
        // showing a blank page.
        if (TextUtils.isEmpty(url)){
            throw new NullPointerException("url can't be null !");
        }
        Ln.i(TAG + " pay h5 uri:" + url);
        initView();
    }

    private void initView() {
        webView = findViewById(R.id.pay_web_view);
        titleTxv = findViewById(R.id.pay_web_title);

        // Settings and the cookie policy are applied before the client is set and before the first
        // load, so the initial request already uses them.
        setWebViewSetting();
        setCookie();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Ln.i(TAG + " shouldOverrideUrlLoading url:" + url);
                SensorsDataAutoTrackHelper.loadUrl(webView, url);
                return true;
            }

            // API 24 and later call this request-based variant instead of the String form.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                SensorsDataAutoTrackHelper.loadUrl(webView, request.getUrl().toString());
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        SensorsDataAutoTrackHelper.loadUrl(webView, url);
        titleTxv.setText(title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebViewSetting() {
        // An exception from any setting is logged, and every setting after it is skipped.
        try {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setBlockNetworkImage(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setSavePassword(false);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setAllowFileAccess(false);
            webView.setVerticalScrollbarOverlay(true);
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
            // Version guards keep these calls off devices whose API level predates the methods.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webSettings.setMediaPlaybackRequiresUserGesture(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        } catch (Exception e) {
            Ln.e(TAG + "" + e.getMessage());
        }
    }

    /**
     * 禁止 WebView 接收 Cookie
     */
    private void setCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        // CookieManager is process-wide, so other WebViews in the app also stop accepting cookies.
        cookieManager.setAcceptCookie(false);
    }

    public void close(View view) {
        finish();
    }

    public void flush(View view){
        // Reloads whatever page is current, which may be a later navigation rather than the
        // original url.
        webView.reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and the WebView must not be used after destroy
        // returns.
        webView.removeAllViews();
        webView.destroy();
    }
}
