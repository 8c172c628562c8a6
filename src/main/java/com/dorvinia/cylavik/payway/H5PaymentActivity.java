package com.dorvinia.cylavik.payway;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.payway.widget.ProgressWebView;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.sdk.webview.LSslError;
import com.dorvinia.cylavik.sdk.webview.LSslErrorHandler;
import com.dorvinia.cylavik.sdk.webview.LWebResourceRequest;
import com.dorvinia.cylavik.sdk.webview.LWebSettings;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.cylavik.sdk.webview.LWebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * desc：H5Activity 处理WebView
 */
public class H5PaymentActivity extends AppCompatActivity {

    public static final String TAG = "H5PaymentActivity";

    public static String sRefer = "http://www.h5pay.example/static/h5Recharge/android.html";
    private ProgressWebView webView;
    private TextView titleTxv;
    private String url;
    private String title;
    private String form;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_pay);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        form = getIntent().getStringExtra("form");
        // initView prefers url over form, so the page has nothing to show only when neither extra
        // is given.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(form)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code 1002 launch in shouldOverrideUrlLoading is the only startActivityForResult in
        // this activity, so this result comes from the outside wallet app and is passed on
        // unchanged.
        Log.d("h5", resultCode + ", ");
        // 直接把结果丢出去
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The starting fragment queries the order for either request code and never reads the
        // result code, so leaving by back still leads to that check.
        super.onBackPressed();
        setResult(RESULT_OK);
        finish();
    }

    private void initView() {
        webView = (ProgressWebView) findViewById(R.id.pay_web_view);
        titleTxv = (TextView) findViewById(R.id.pay_web_title);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);
        webView.setProgressBar(progressBar);

        // Settings, bridges and cookie acceptance are applied before the client is set and before
        // the first load starts, so the first page already runs with them.
        setWebViewSetting();
        setJsBridge();
        setCookie();
        webView.setWebViewClient(new LWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(LWebView view, String url) {
                Logz.tag("H5PaymentActivity").i((Object) ("H5PaymentActivity shouldOverrideUrlLoading url:" + url));
                // https://wx.tenpay.com开头的微信支付化url需要传refer
                if (url != null && url.contains("https://wx.tenpay.com")) {
                    Map extraHeaders = new HashMap();
                    extraHeaders.put("referer", sRefer);
                    webView.loadUrl(url, extraHeaders);
                    return true;
                }
                // Wallet deep links cannot render in a WebView, so they are handed to an installed
                // app through ACTION_VIEW; startActivityForResult throws when no app handles the
                // scheme, which ends in the catch.
                if (url != null && (url.startsWith("weixin://") || url.startsWith("alipays://"))) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivityForResult(intent, 1002);
                        return true;
                    } catch (Exception e) {
                        Logz.tag("H5PaymentActivity").e("不支持的url类型：%s", url);
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }
                // Loading the URL here and returning true keeps each link inside this WebView
                // instead of letting the system pick a browser.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(LWebView view, LWebResourceRequest errorResponse) {
                // This overload receives a request object and forwards only its URL, so both
                // overloads follow the same routing rules.
                return shouldOverrideUrlLoading(view, errorResponse.getUrlString());
            }

            @Override
            public void onReceivedSslError(LWebView view, LSslErrorHandler handler, LSslError error) {
                // Any SSL error cancels the load instead of proceeding, so a page with a
                // certificate problem stays blank.
                handler.cancel();
            }
        });

        // Applies the same referer rule as shouldOverrideUrlLoading to the first load, because a
        // loadUrl call made by the app does not pass through that callback.
        if (url != null && url.contains("https://wx.tenpay.com")) {
            Map extraHeaders = new HashMap();
            extraHeaders.put("referer", sRefer);
            webView.loadUrl(url, extraHeaders);
        } else if (null != url) {
            webView.loadUrl(url);
         }else if (null != form) {
            try {
                // The form string is shown as a whole HTML document with no base URL, so relative
                // links inside it cannot resolve.
                webView.loadData(form, "text/html", "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        titleTxv.setText(title);
    }

    /**
     * js回调
     */
    private void setJsBridge() {
        // Each bridge is added under its map key, and that key becomes the global object name the
        // page's JavaScript uses to reach the bridge.
        Map<String, PayJsInterface> jsBridgeMap = PayManger.getInstance().getPayJsInterfaceMap();
        for (Map.Entry<String, PayJsInterface> jsInterfaceEntry : jsBridgeMap.entrySet()) {
            webView.addJavaScriptInterface(jsInterfaceEntry.getValue(), jsInterfaceEntry.getKey());
        }
    }

    /**
     * web 设置
     */
    private void setWebViewSetting() {
        try {
            // One try block wraps every setting, so a failing call skips all the settings after it
            // while the page still loads.
            LWebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setBlockNetworkImage(false);
            webSettings.setLayoutAlgorithm(LWebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setSupportZoom(true); //是否可以缩放，默认true
            webSettings.setBuiltInZoomControls(true); //是否显示缩放按钮，默认false
            webSettings.setUseWideViewPort(true);  //设置此属性，可任意比例缩放。大视图模式
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setTextSize(100);
            // 需要在webView上通过js播放音频，设置音频播放不需要用户操作手势：
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webSettings.setMediaPlaybackRequiresUserGesture(false);
            }
            if (Build.VERSION.SDK_INT >= 21) {
                // 0: 允许混合内容
                webSettings.setMixedContentMode(0);
            }
        } catch (Exception e) {
            Ln.e(TAG + e.getMessage());
        }
    }

    private void setCookie() {
        CookieManager.getInstance().setAcceptCookie(true);
    }

    public void close(View view) {
        // Reports RESULT_OK the same way a back press does; the fragment checks the order through
        // its query rather than trusting this code.
        setResult(RESULT_OK);
        finish();
    }

    public void flush(View view) {
        webView.reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy so that the WebView is released with nothing
        // still attached to it.
        webView.removeAllViews();
        webView.destroy();
    }

}
