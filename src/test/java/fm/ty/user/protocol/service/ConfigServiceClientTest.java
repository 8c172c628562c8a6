/*
 * Checks that ConfigServiceClient.getAppConfig sends its request over HTTP to a local
 * MockWebServer and decodes the canned JSON reply. Before each test, start points ITClient at the
 * server under app id 4343 and installs a header provider. After each test, stop removes those
 * URLs and shuts the server down. The test enqueues one reply, calls the client asynchronously and
 * waits on a latch for either callback. It then checks the decoded fields, the recorded request
 * path and the request body.
 */
package fm.ty.user.protocol.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zentezo.quasafen.lthrift.ITClient;
import com.zentezo.quasafen.lthrift.Policy;
import com.zentezo.quasafen.lthrift.TransferProtocol;
import com.zentezo.quasafen.lthrift.service.Dispatcher;
import com.zentezo.quasafen.lthrift.service.IHeader;
import com.zentezo.quasafen.lthrift.service.ITResponse;
import com.zentezo.quasafen.lthrift.service.MethodCallback;

import fm.ty.user.protocol.request.RequestGetAppConfig;
import fm.ty.user.protocol.response.ResponseGetAppConfig;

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

/**
 * Runs under Robolectric, so the Android Context, PackageManager and the shadows used in start
 * exist in a plain JVM test.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigServiceClientTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own server, and stop
     * shuts it down.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Robolectric's shadow package manager lets the test set the version name the app reports
        // for its own package.
        org.robolectric.Shadows.shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).versionName = "4.37.1";
        // Port 0 lets the operating system pick a free port; server.url then returns the address
        // actually bound.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // The generated clients' paths have no leading slash, so the host ends with one.
        ITClient.setURls("4343", Collections.singletonList(server.url("/").toString()), Policy.LOCAL_FIRST);
        // This registration is static on ITClient, and stop does not undo it.
        ITClient.globalHeaderProvider(new IHeader() {
            @Override public String getAppId() { return "4343"; }
            @Override public String getChannel() { return "test"; }
            @Override public String getDeviceId() { return "device-2"; }
            @Override public Map<String, String> getExtra() { return new HashMap<>(); }
            @Override public String getLang() { return "en"; }
            @Override public String getSessionKey() { return "s"; }
            @Override public long getUid() { return 8L; }
            @Override public int getStage() { return 0; }
        });
    }

    @After
    public void stop() throws Exception {
        // Unregisters the URLs set under app id 4343 before the server they point at is shut down.
        ITClient.removeUrls("4343");
        server.shutdown();
    }

    /** The app config request goes out as its struct under "request"; the reply decodes into ResponseGetAppConfig. */
    @Test
    public void appConfigRequestAndReplyRoundTrip() throws Exception {
        // The only queued reply has code 0 and a data object with configId 12 and extend "{}" but
        // no timeStamp.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"configId\":12,\"extend\":\"{}\"}}"));
        // The callbacks may run off the test thread, so the outcome is passed back through a
        // one-slot array and released by the latch.
        CountDownLatch done = new CountDownLatch(1);
        Object[] result = new Object[1];

        ConfigServiceClient client = new ConfigServiceClient();
        client.setAppId("4343").transferProtocol(TransferProtocol.HTTP).observerOn(Dispatcher.IO);
        client.getAppConfig(new RequestGetAppConfig("fm.tiya", 12L, 1700000000),
                new MethodCallback<ITResponse<ResponseGetAppConfig>>() {
                    @Override
                    public void onSuccess(ITResponse<ResponseGetAppConfig> response) {
                        result[0] = response;
                        done.countDown();
                    }

                    @Override
                    public void onError(Exception e) {
                        result[0] = e;
                        done.countDown();
                    }
                });

        // The boolean from await is not checked. On a timeout, result[0] stays null and the next
        // line throws a NullPointerException. If onError ran, the cast throws a ClassCastException
        // instead.
        done.await(10, TimeUnit.SECONDS);
        ResponseGetAppConfig reply = ((ITResponse<ResponseGetAppConfig>) result[0]).data;
        assertEquals(Long.valueOf(12L), reply.configId);
        assertEquals("{}", reply.extend);
        // The reply JSON has no timeStamp, so the decoded field stays null.
        assertNull(reply.timeStamp);
        RecordedRequest request = server.takeRequest();
        // The path is the service's fully qualified name followed by the method name, under the
        // server root "/".
        assertEquals("/fm.ty.user.protocol.service.ConfigService/getAppConfig", request.getPath());
        // The request struct is wrapped under the key "request", and the three constructor
        // arguments appear as packages, configId and timpStamp.
        assertEquals("{\"request\":{\"packages\":\"fm.tiya\",\"configId\":12,\"timpStamp\":1700000000}}", request.getBody().readUtf8());
    }
}
