package com.dorvinia.cylavik.weaknetwork.stn;

import static org.junit.Assert.assertEquals;

import com.dorvinia.cylavik.weaknetwork.listener.IWeakNetWorkListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeakNetworkLogicTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();
    private OkHttpClient client;
    private final IWeakNetWorkListener listener = new IWeakNetWorkListener() {
        @Override
        public void onWeakNetWorkStatus(boolean isWeak, boolean isFirstEnter, long weakDuration, int weakWorkReason) {
            events.add("weak first=" + isFirstEnter + " reason=" + weakWorkReason);
        }

        @Override
        public void onExitWeakNetwork(int weakWorkReason, long weakWorkDuration) {
            events.add("exit reason=" + weakWorkReason);
        }
    };

    @Before
    public void start() throws Exception {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        client = new OkHttpClient.Builder().eventListenerFactory(new WeakNetWorkFactory(new IHttpConnListener() {
            @Override
            public void onConnEnd(ResponseEvent responseEvent) {
            }

            @Override
            public void onCallEnd(ResponseEvent responseEvent) {
                calls.add("call end");
            }
        }, null, null)).build();
    }

    @After
    public void stop() throws Exception {
        WeakNetworkLogic.setWeakNetWorkListener(null);
        server.shutdown();
    }

    private void call(int index) throws Exception {
        server.enqueue(new MockResponse().setBody("ok").setHeader("Connection", "close"));
        Request request = new Request.Builder().url(server.url("/")).header("index", String.valueOf(index)).build();
        client.newCall(request).execute().close();
    }

    @Test
    public void connectingToABackupAddressMarksTheNetworkWeakUntilTheFirstOneWorks() throws Exception {
        // the logic is process-wide, and so is the long link the app of earlier tests started: its
        // tasks (e.g. the start's app config, op 20486) keep ending on the link's threads, late ones
        // as slow; holding the logic's lock keeps them out until this test's calls are done
        synchronized (WeakNetworkLogic.INSTANCE) {
            // an earlier test may have left it weak or in the background; a good request ends the weak period
            WeakNetworkLogic.signalForeground(true);
            WeakNetworkLogic.onTaskEvent(true, true, 0);
            WeakNetworkLogic.setWeakNetWorkListener(listener);
            call(1);
            call(2);
            call(0);
            WeakNetworkLogic.setWeakNetWorkListener(null);
        }

        List<String> expected = new ArrayList<>();
        expected.add("weak first=true reason=" + WeakNetworkLogic.REASON_BACKUP_ADDRESS);
        expected.add("weak first=false reason=" + WeakNetworkLogic.REASON_BACKUP_ADDRESS);
        expected.add("exit reason=" + WeakNetworkLogic.REASON_BACKUP_ADDRESS);
        assertEquals(expected, events);
        assertEquals(3, calls.size());
    }
}
