/*
 * Checks that reporting the public address fetches it from the configured endpoint and caches both
 * the address and the location model parsed from the answer.
 */
package com.dorvinia.myip;

import static org.junit.Assert.assertEquals;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyIpUtilsTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address, and setMyip then points
        // the lookup at it.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        MyIpUtils.INSTANCE.setMyip(server.url("/myip").toString());
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void reportingFetchesTheAddressAndKeepsItForLater() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"code\":0,\"data\":{\"ip\":\"203.0.113.7\",\"city\":\"Lyon\",\"country\":\"FR\"}}"));

        // The assertions follow at once, so the test expects this call to finish the request and
        // store its result before returning.
        MyIpUtils.INSTANCE.innerReportMyipRunBlock(true, false);

        assertEquals("FR", MyIpUtils.INSTANCE.getMLocationModel().getMCountry());
        assertEquals("203.0.113.7", MyIpUtils.INSTANCE.getCacheMyIp());
        assertEquals("/myip", server.takeRequest().getPath());
    }
}
