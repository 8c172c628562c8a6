/*
 * Drives an ITClient HTTP call against a local MockWebServer. Setup sets a version name on the
 * app's package info, registers the server's base URL for app id 4242 with LOCAL_FIRST, and
 * installs a global header provider. The test queues a JSON reply, sends a request and waits on a
 * latch, then checks the decoded reply and the path, body and deviceID header of the request the
 * server recorded. Teardown removes the URLs and stops the server.
 */
package com.zentezo.quasafen.lthrift;

import static org.junit.Assert.assertEquals;

import com.google.gson.reflect.TypeToken;
import com.zentezo.quasafen.lthrift.service.Dispatcher;
import com.zentezo.quasafen.lthrift.service.IHeader;
import com.zentezo.quasafen.lthrift.service.ITResponse;
import com.zentezo.quasafen.lthrift.service.MethodCallback;
import com.zentezo.quasafen.lthrift.service.Requester;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ITClientTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        // The installed app has a version name (the manifest here has none); the request headers carry it.
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).versionName = "4.37.1";
        // Port 0 on loopback lets the system pick a free port.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        String base = server.url("").toString();
        ITClient.setURls("4242", Collections.singletonList(base.substring(0, base.length() - 1)), Policy.LOCAL_FIRST);
        // These header values go out with each request. The deviceId "device-1" is checked against
        // the recorded request.
        ITClient.globalHeaderProvider(new IHeader() {
            @Override public String getAppId() { return "4242"; }
            @Override public String getChannel() { return "test"; }
            @Override public String getDeviceId() { return "device-1"; }
            @Override public Map<String, String> getExtra() { return new HashMap<>(); }
            @Override public String getLang() { return "en"; }
            @Override public String getSessionKey() { return "s"; }
            @Override public long getUid() { return 7L; }
            @Override public int getStage() { return 0; }
        });
    }

    @After
    public void stop() throws Exception {
        // Removing the URLs keeps app id 4242 from pointing at a server that is about to shut
        // down.
        ITClient.removeUrls("4242");
        server.shutdown();
    }

    @Test
    public void anIdlCallPostsItsParametersAndDecodesTheReply() throws Exception {
        // The reply is queued before the call, because MockWebServer answers requests in the order
        // replies were enqueued.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"name\":\"room\"}}"));
        CountDownLatch done = new CountDownLatch(1);
        Object[] result = new Object[1];

        // The callback is dispatched on the IO dispatcher, so the test waits on a latch instead of
        // draining the main looper.
        new ITClient().setAppId("4242").transferProtocol(TransferProtocol.HTTP).observerOn(Dispatcher.IO)
                .enqueue(new Requester("/fm.test.RoomService/getRoom", Collections.singletonMap("roomId", (Object) 9),
                        new TypeToken<ITResponse<Map<String, String>>>() {}.getType()), new MethodCallback<ITResponse<Map<String, String>>>() {
                    @Override
                    public void onSuccess(ITResponse<Map<String, String>> response) {
                        result[0] = response;
                        done.countDown();
                    }

                    @Override
                    public void onError(Exception e) {
                        // An error puts the exception in the result slot, so the ITResponse cast
                        // below fails the test.
                        result[0] = e;
                        done.countDown();
                    }
                });

        // The await result is ignored. If it times out, result[0] stays null and reading
        // response.code throws.
        done.await(10, TimeUnit.SECONDS);
        ITResponse<?> response = (ITResponse<?>) result[0];
        assertEquals(0, response.code);
        assertEquals("room", ((Map<?, ?>) response.data).get("name"));
        RecordedRequest request = server.takeRequest();
        assertEquals("/fm.test.RoomService/getRoom", request.getPath());
        // The parameter map is sent as JSON: roomId 9 becomes {"roomId":9}.
        assertEquals("{\"roomId\":9}", request.getBody().readUtf8());
        assertEquals("device-1", request.getHeader("deviceID"));
    }
}
