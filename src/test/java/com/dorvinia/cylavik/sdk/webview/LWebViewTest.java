/*
 * Checks that LWebView's internal WebViewClient asks the global interceptor for a resource when
 * the client does not answer, and returns null when neither answers. It also checks that page
 * callbacks from the engine reach the LWebViewClient. The interceptor answers only for URLs that
 * end in /app.js.
 */
package com.dorvinia.cylavik.sdk.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvinia.cylavik.sdk.webview.interfaces.InterceptorProvider;
import com.dorvinia.cylavik.sdk.webview.interfaces.LInterceptor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class LWebViewTest {

    @After
    public void tearDown() {
        // The interceptor is a process-wide singleton, so it is cleared to keep other tests from
        // seeing it.
        InterceptorProvider.INSTANCE.setInterceptor(null);
    }

    @Test
    public void resourcesTheClientDoesNotAnswerComeFromTheInterceptor() throws Exception {
        InterceptorProvider.INSTANCE.setInterceptor(new LInterceptor() {
            @Override
            public LWebResourceResponse intercept(String url) {
                // Returning null means the interceptor has nothing for this URL.
                if (!url.endsWith("/app.js")) {
                    return null;
                }
                return new LWebResourceResponse("application/javascript", "UTF-8",
                        new ByteArrayInputStream("cached".getBytes(StandardCharsets.UTF_8)));
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LWebView lWebView = new LWebView(activity);
        final String[] pageStarted = {null};
        lWebView.setWebViewClient(new LWebViewClient() {
            @Override
            public void onPageStarted(LWebView view, String url, android.graphics.Bitmap favicon) {
                pageStarted[0] = url;
            }
        });

        // The test drives the engine-side client directly instead of loading a page.
        WebView webView = (WebView) lWebView.getRawWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        WebResourceResponse cached = client.shouldInterceptRequest(webView, "https://h5.example/app.js");
        assertNotNull(cached);
        assertEquals("application/javascript", cached.getMimeType());
        // The buffer holds six bytes, exactly the length of "cached".
        byte[] body = new byte[6];
        assertEquals(6, cached.getData().read(body));
        assertEquals("cached", new String(body, StandardCharsets.UTF_8));
        // neither the client nor the interceptor answers: the engine loads it itself
        assertNull(client.shouldInterceptRequest(webView, "https://h5.example/index.html"));

        // the engine's callbacks reach the LWebViewClient
        client.onPageStarted(webView, "https://h5.example/index.html", null);
        // The URL arrives unchanged through the LWebViewClient's own onPageStarted.
        assertEquals("https://h5.example/index.html", pageStarted[0]);
    }
}
