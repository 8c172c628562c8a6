/*
 * Drives the HTTP delegate against a local MockWebServer. One test checks that a POST carries its
 * string body and headers and that the raw response body comes back as a String. The other checks
 * that a failed connection reaches an RxResponseListener's onError as BaseException.NETWORK.
 */
package com.dorvinia.lizhi.sdk.network.http.okhttp;

import static org.junit.Assert.assertEquals;

import com.dorvinia.lizhi.sdk.network.http.HttpRequest;
import com.dorvinia.lizhi.sdk.network.http.exception.BaseException;
import com.dorvinia.lizhi.sdk.network.http.rx.RxResponseListener;
import com.dorvinia.lizhi.sdk.network.http.rx.RxResponseObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class OkHttpDelegateTest {

    @Test
    public void postsTheStringBodyWithItsHeadersAndReturnsTheAnswer() throws Exception {
        MockWebServer server = new MockWebServer();
        // Enqueued before start, so the server answers the first request with this body.
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        server.start();
        try {
            HttpRequest request = new HttpRequest.Builder()
                    .url(server.url("/cache").toString())
                    .stringBody("{\"a\":1}")
                    .contentType("application/json;charset=UTF-8")
                    .addHeader("language", "en")
                    .method("POST")
                    .build();

            // blockingFirst waits for the Observable's first item, so with String as the target
            // type the answer is the response body exactly as sent.
            String answer = new OkHttpDelegate<String>().request(request, String.class).blockingFirst();

            assertEquals("{\"code\":0}", answer);
            // takeRequest returns the request the server recorded, which lets the test check what
            // actually went over the wire.
            RecordedRequest recorded = server.takeRequest();
            assertEquals("POST", recorded.getMethod());
            assertEquals("en", recorded.getHeader("language"));
            assertEquals("{\"a\":1}", recorded.getBody().readUtf8());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void anUnreachableServerReachesTheListenerAsANetworkError() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        String url = server.url("/").toString();
        // Reading the URL and then shutting the server down leaves an address with nothing
        // listening, so the connection fails.
        server.shutdown();

        HttpRequest request = new HttpRequest.Builder().url(url).method("GET").build();
        final AtomicInteger code = new AtomicInteger();
        new OkHttpDelegate<String>().request(request, String.class)
                .subscribe(new RxResponseObserver<>(new RxResponseListener<String>() {
                    @Override
                    public void onSuccess(String response) {
                    }

                    @Override
                    public void onError(int errCode, String errorString) {
                        code.set(errCode);
                    }
                }));

        // Read right after subscribe with no wait, so the test counts on onError having run before
        // subscribe returns.
        assertEquals(BaseException.NETWORK, code.get());
    }
}
