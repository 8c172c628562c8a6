/*
 * Attaches the meet fragment from live's module service to a plain host activity, taps start and
 * follows the pairing through a local long-link server. The match request and the poll are both
 * answered. The poll answer is held back by a latch until the test has checked the page's pairing
 * state, so that state cannot end before the asserts. After the poll reports room 93, the test
 * waits for the pairing manager to stop and the progress view to hide. It then checks the request
 * order and the page's return to its start label.
 */
package com.dorvinia.squeak.live.party.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.manager.MeetPairingManager;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The meet tab (the fragment live's service hands the host's content tab): "start" asks the server
 * on 127.0.0.1 for a random room (op 22347), the page shows its countdown and polls (op 22348);
 * the poll that finds room 93 ends the pairing: the page shows 100%, then goes back to its start
 * state (it opens no room itself).
 */
@RunWith(RobolectricTestRunner.class)
public class MeetFragmentTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        LZRouterNav.getInstance().registerModule("live");
    }

    @After
    public void tearDown() {
        LZRouterNav.getInstance().unregisterModule("live");
    }

    @Test
    public void aPairFoundEndsThePairing() throws Exception {
        // Handlers add to this list on server threads while the test reads it, so a copy-on-write
        // list keeps the reads consistent.
        List<String> seen = new CopyOnWriteArrayList<>();
        LongLinkTestServer.handle("/op/22347", request -> {
            seen.add("match");
            // A 30-second match timeout is longer than the test waits, so pairing ends because of
            // the poll result and not because of the timeout.
            return answer(ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom.newBuilder().setRcode(0)
                    .setMatchTimeoutSecond(30).build().toByteArray());
        });
        // the poll's answer waits until the test has seen the page pairing
        CountDownLatch seenPairing = new CountDownLatch(1);
        LongLinkTestServer.handle("/op/22348", request -> {
            seen.add("poll");
            try {
                // The return value is ignored: after 20 seconds the poll answers anyway and the
                // later asserts decide the outcome.
                seenPairing.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // The result names party 93, the found pair that ends the pairing.
            return answer(ZYPartyBusinessPtlbuf.ResponseRandomChatRoomMatchPolling.newBuilder().setRcode(0)
                    .setMatchResult(ZYPartyModelPtlbuf.RandomChatRoomMatchResult.newBuilder().setPartyId(93L))
                    .build().toByteArray());
        });
        LongLinkTestServer.startProxy();
        // The microphone permission is granted before the tap, while the host activity does not
        // exist yet.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        ActivityController<BaseActivity> host = Robolectric.buildActivity(BaseActivity.class).setup();
        try {
            Fragment tab = ModuleServiceUtil.LiveService.module.getMeetFragment();
            // commitNow attaches the fragment synchronously, so its view exists for the lookups
            // that follow.
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            TextView start = tab.getView().findViewById(R.id.btnStart);
            TextView progress = tab.getView().findViewById(R.id.tvProgress);
            // past the start button's double-tap guard (wall clock)
            Thread.sleep(1100);
            start.performClick();
            // Blocks until the manager reports pairing, which happens after the match answer is
            // handled.
            LongLinkTestServer.waitForAsTimePasses(() -> MeetPairingManager.getInstance().isPairing());
            assertEquals(app.getString(R.string.meet_room_linking), start.getText().toString());
            assertEquals(View.VISIBLE, progress.getVisibility());
            // Releases the held poll answer only after the pairing label and the visible progress
            // have been checked.
            seenPairing.countDown();

            // Both conditions are needed: the flag can clear before the page hides its progress
            // view.
            LongLinkTestServer.waitForAsTimePasses(() -> !MeetPairingManager.getInstance().isPairing()
                    && progress.getVisibility() == View.GONE);
            // The match request must come before any poll.
            assertEquals("match", seen.get(0));
            // The list is the failure message, so a failed check shows the requests that did
            // arrive.
            assertTrue(seen.toString(), seen.contains("poll"));
            assertFalse(MeetPairingManager.getInstance().isPairing());
            // The progress text keeps its last value, 100%, after the view is hidden.
            assertEquals("100%", progress.getText().toString());
            assertEquals(View.GONE, progress.getVisibility());
            assertEquals(app.getString(R.string.meet_room_start), start.getText().toString());
        } finally {
            // The finally block destroys the host even when an assertion fails, so a resumed
            // activity is not left behind for the next test.
            host.pause().stop().destroy();
        }
    }

    /**
     * Wraps serialized protobuf bytes as the body of a mock HTTP response.
     */
    private static MockResponse answer(byte[] body) {
        return new MockResponse().setBody(new Buffer().write(body));
    }
}
