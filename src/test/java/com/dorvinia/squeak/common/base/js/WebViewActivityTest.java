package com.dorvinia.squeak.common.base.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.utils.SharedPreferencesBaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void opensThePageAndABridgeCallIsAnsweredToItsCallback() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        SharedPreferencesBaseUtils.putMmkvBoolean("KEY_SERVER_AVAILABLE_DIALOG_ISOPEN", true);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("<html><body>page</body></html>"));
        server.start();
        try {
            String url = server.url("/page.html").toString();
            ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                    WebViewActivity.intentFor(RuntimeEnvironment.getApplication(), url, "title")).setup();
            WebView inner = (WebView) controller.get().webView.getWebView();
            ShadowWebView shadow = shadowOf(inner);
            assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith(url));

            // the page's bridge script hands its call queue over as a "lizhi://" navigation
            String queue = "[{\"__msg_type\":\"call\",\"func\":\"getAppName\",\"__callback_id\":\"7\",\"params\":{}}]";
            String call = "lizhi://private/setresult/SCENE_FETCHQUEUE&"
                    + Base64.encodeToString(queue.getBytes("UTF-8"), Base64.NO_WRAP);
            assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(inner, call));

            long end = System.currentTimeMillis() + 5000;
            String js = shadow.getLastEvaluatedJavascript();
            while ((js == null || !js.contains("_handleMessageFromLizhi")) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                js = shadow.getLastEvaluatedJavascript();
            }
            assertTrue(js, js.startsWith("javascript:LizhiJSBridge._handleMessageFromLizhi("));
            assertTrue(js, js.contains("\"__callback_id\":\"7\"") && js.contains("appName"));
            controller.pause().stop().destroy();
        } finally {
            server.shutdown();
        }
    }
}
