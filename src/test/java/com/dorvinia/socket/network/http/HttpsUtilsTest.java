/*
 * Covers two HTTP helpers against a loopback MockWebServer. A GET returns its body and sends the
 * given headers, and a POST answered with a failing status surfaces as ShortLinkTimeoutException.
 */
package com.dorvinia.socket.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpsUtilsTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void getsTheBodyWithTheGivenHeaders() throws Exception {
        server.enqueue(new MockResponse().setBody("hello"));

        // The single-entry map becomes one request header, which is checked below on the recorded
        // request.
        String body = HttpsUtils.getForString(server.url("/conf").toString(), Collections.singletonMap("appId", "7"));

        assertEquals("hello", body);
        assertEquals("7", server.takeRequest().getHeader("appId"));
    }

    @Test
    public void aFailedStatusReachesTheCallerAsShortLinkTimeout() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        try {
            // The POST must throw here; if it returns instead, fail() ends the test.
            HttpsUtils.postForByteArray(server.url("/up").toString(), new byte[]{1, 2}, null);
            fail();
        } catch (ShortLinkTimeoutException e) {
            // For a 404 status the exception carries -1 as its code.
            assertEquals(-1, e.getCode());
        }
    }
}
