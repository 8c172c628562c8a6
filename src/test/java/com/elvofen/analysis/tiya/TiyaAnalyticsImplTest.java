package com.elvofen.analysis.tiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.analytics.IAnalysis;
import com.dorvinia.squeak.base.base.utils.ProxyService;
import com.wbtech.ums.UmsAgent;
import com.wbtech.ums.common.DiskFileAgent;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import okio.GzipSource;
import okio.Okio;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TiyaAnalyticsImplTest {

    @Test
    public void theStartTaskMakesTheAppsAnalysisReachTheCobubReport() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the app's start sets the application context before its start-up tasks run
        ApplicationContext.init(context);
        new TiyaAnalyticsImpl().run();

        IAnalysis analysis = ProxyService.getProxyService(IAnalysis.class);
        analysis.onEvent(context, "EVENT_TEST_CLICK", "{\"page\":\"home\"}");

        JSONArray events = DiskFileAgent.getDataByType(context, UmsAgent.EVENT_FILE);
        assertEquals("EVENT_TEST_CLICK", events.getJSONObject(events.length() - 1).getString("event_identifier"));
        assertEquals("{\"page\":\"home\"}", events.getJSONObject(events.length() - 1).getString("label"));
    }

    /**
     * The app's start set Sensors Analytics up (LIZHITrackerImpl) with the server that the sensors
     * env config names (SENSORS_Config: 127.0.0.1); an event reported at once is stored and sent
     * there.
     */
    @Test
    public void anEventReportedAtOnceReachesTheSensorsServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationContext.init(context);
        List<String> sent = new CopyOnWriteArrayList<>();
        LongLinkTestServer.handle("/sa?project=test", request -> {
            sent.add(events(request.getBody().readUtf8()));
            return new MockResponse();
        });

        // as a device grants the manifest's network-state permission at install; Sensors sends only
        // when it can see the network
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);

        IAnalysis analysis = ProxyService.getProxyService(IAnalysis.class);
        analysis.onEvent(context, "EVENT_TEST_SENSORS", "{\"page\":\"home\"}", true);

        LongLinkTestServer.waitFor(() -> sent.stream().anyMatch(events -> events.contains("\"EVENT_TEST_SENSORS\"")));
        assertTrue(sent.toString(), sent.stream().anyMatch(events -> events.contains("\"EVENT_TEST_SENSORS\"")));
    }

    /** The events of a Sensors post (crc, gzip, data_list: Base64 of the gzipped JSON array). */
    private static String events(String form) {
        try {
            String data = "";
            boolean gzip = false;
            for (String field : form.split("&")) {
                String[] pair = field.split("=", 2);
                if (pair[0].equals("data_list")) {
                    data = URLDecoder.decode(pair[1], "UTF-8");
                } else if (pair[0].equals("gzip")) {
                    gzip = pair[1].equals("1");
                }
            }
            byte[] bytes = Base64.getMimeDecoder().decode(data);
            return gzip ? Okio.buffer(new GzipSource(new Buffer().write(bytes))).readUtf8() : new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "undecodable " + e + ": " + form;
        }
    }
}
