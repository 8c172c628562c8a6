/*
 * Exercises LZRushWeb's cache against a MockWebServer. The first fetch of the resource list names
 * one JS file, which okdownload downloads and the interceptor then serves. A later fetch answers
 * rcode 3, which turns the cache off. The network is set to Wi-Fi and the cache directories are
 * given free space, so the download can start. The test waits across several threads with
 * LongLinkTestServer.waitFor, and at the end re-enables the cache for later tests.
 */
package com.dorvinia.cylavik.sdk.webview.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.webview.LWebResourceResponse;
import com.dorvinia.cylavik.sdk.webview.cache.download.CacheFileDownloadManager;
import com.dorvinia.cylavik.sdk.webview.cache.download.CacheFileTask;
import com.dorvinia.cylavik.sdk.webview.interfaces.InterceptorProvider;
import com.dorvinia.cylavik.sdk.webview.interfaces.LInterceptor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LZRushWebTest {

    /**
     * A fresh server per test, shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Clears the global interceptor that init installed, so it does not reach other tests.
        server.shutdown();
        InterceptorProvider.INSTANCE.setInterceptor(null);
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        // Reads until read returns -1 at end of stream; a return of 0 would also end the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void listedFilesAreDownloadedAndServedToTheWebViewUntilTheServerTurnsTheCacheOff() throws Exception {
        // The JS URL points at this server, so the resource list and the download share one
        // dispatcher.
        final String jsUrl = server.url("/static/app.js").toString();
        final AtomicInteger fetches = new AtomicInteger();
        final String[] firstBody = {null};
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Requests for the JS file always get the script, whichever fetch is current.
                if (request.getPath().equals("/static/app.js")) {
                    String js = "console.log('cached')";
                    // okdownload asks for the length with HEAD: headers only
                    return request.getMethod().equals("HEAD")
                            ? new MockResponse().setHeader("Content-Length", js.length())
                            : new MockResponse().setBody(js);
                }
                // Only the first list fetch returns a resource group; its body is kept to check
                // the appId sent.
                if (fetches.incrementAndGet() == 1) {
                    firstBody[0] = request.getBody().readUtf8();
                    return new MockResponse().setBody("{\"rcode\":0,\"data\":{\"lastModified\":\"m1\","
                            + "\"resourceGroups\":[{\"name\":\"home\",\"resources\":[{\"url\":\"" + jsUrl
                            + "\",\"priority\":1}]}],\"commands\":[]}}");
                }
                // Every later fetch answers rcode 3, which the second requestCacheFileUpdate uses
                // to turn caching off.
                return new MockResponse().setBody("{\"rcode\":3}");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as connected Wi-Fi, so the download is not held back as on
        // mobile.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // Android creates okdownload's context provider (manifest) at process start; Robolectric
        // creates it on first use of its authority
        app.getContentResolver().getType(Uri.parse("content://com.dorvinia.squeak.com.liulishuo.okdownload"));
        // the device has room for the downloads
        ShadowStatFs.registerStats(app.getCacheDir(), 1000, 1000, 1000);
        // The external cache directory can be null under Robolectric, so it is registered only
        // when present.
        if (app.getExternalCacheDir() != null) {
            ShadowStatFs.registerStats(app.getExternalCacheDir(), 1000, 1000, 1000);
        }
        // The cache request URL makes list fetches hit the dispatcher's default branch.
        LZRushWeb.getInstance().init(app)
                .setAppId(7)
                .setCacheRequestUrl(server.url("/api/resourceGroup/fetch").toString());
        final String[] taskEnd = {"no task end"};
        // Clears listeners left from earlier use of the singleton, so only this one records the
        // end.
        LZRushWeb.getInstance().clearDownloadListener();
        LZRushWeb.getInstance().addDownloadListener(new CacheFileDownloadManager.CacheFileDownloadListener() {
            @Override
            public void onTaskEnd(DownloadContext context, DownloadTask task, EndCause cause, Exception realCause, int remainCount) {
                // Holds the cause as text for the assertion message if nothing gets served.
                taskEnd[0] = cause + " " + realCause;
            }

            @Override
            public void onDownloadStart(List<CacheFileTask> filesTask) {
            }

            @Override
            public void onQueueEnd(DownloadContext context) {
            }

            @Override
            public void onPoorNetworkPause(DownloadContext context, double netSpeed) {
            }
        });
        // Starts the first fetch, which returns the list with the JS file.
        LZRushWeb.getInstance().requestCacheFileUpdate();

        final LInterceptor interceptor = InterceptorProvider.INSTANCE.getInterceptor();
        // the fetch, the single-thread executor, okdownload's HEAD and GET and the move into the
        // cache run on several threads: on a loaded machine that can take longer than one wait (20 s)
        for (int i = 0; i < 3 && interceptor.intercept(jsUrl) == null; i++) {
            // At most three waits. The loop stops once the interceptor returns a response for the
            // JS URL.
            LongLinkTestServer.waitFor(() -> interceptor.intercept(jsUrl) != null);
        }
        // Asked once more after the loop; null here means the download never finished in time.
        LWebResourceResponse response = interceptor.intercept(jsUrl);
        assertNotNull(taskEnd[0], response);
        assertTrue(response.getMimeType(), response.getMimeType().endsWith("javascript"));
        assertEquals("console.log('cached')", read(response.getData()));
        // The list request's body must carry the app id set in init.
        assertTrue(firstBody[0], firstBody[0].contains("\"appId\":7"));
        // pages themselves always come from the network
        assertNull(interceptor.intercept(server.url("/static/index.html").toString()));

        // rcode 3: the server turns the cache off, the web view loads everything itself
        LZRushWeb.getInstance().requestCacheFileUpdate();
        // The second fetch gets rcode 3; the wait ends once isCacheEnable turns false.
        LongLinkTestServer.waitFor(() -> !LZRushWeb.getInstance().isCacheEnable());
        assertFalse(LZRushWeb.getInstance().isCacheEnable());
        // With the cache off, even the downloaded file is no longer served.
        assertNull(interceptor.intercept(jsUrl));
        // Restores the singleton's cache flag for tests that run after this one.
        LZRushWeb.getInstance().enableCache();
    }
}
