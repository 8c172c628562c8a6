/*
 * Robolectric test that starts the match page through its route intent, builds the activity from
 * the captured intent and waits for the topic list to fill from the stubbed server. setUp and
 * tearDown register and unregister the live module around each test. The test body registers the
 * server handlers, starts the proxy and then drives the main looper by hand until the adapter has
 * items or 20 s have passed.
 */
package com.dorvinia.squeak.live.match.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.router.module.party.MatchActivityIntent;
import com.dorvinia.squeak.live.R;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import androidx.recyclerview.widget.RecyclerView;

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
 * The match page opened through its route (live/MatchActivity): its online page asks for the
 * voice match topics (op 22393) from a server on 127.0.0.1 and lists them in its topic sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchActivityTest {

    /**
     * Set in setUp and used by the test to read started activities from its shadow.
     */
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
    public void theOnlinePageListsTheMatchTopics() throws Exception {
        // Two tags are returned with a recommend count of 2; the tag helper builds each of them.
        LongLinkTestServer.handle("/op/22393", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseGetOnlineVoiceTags.newBuilder().setRcode(0).setRecommendCount(2)
                        .addVoiceMatchTags(tag(1L, "Music"))
                        .addVoiceMatchTags(tag(2L, "Games"))
                        .build().toByteArray())));
        // the online page's matching poll, while the page is shown
        LongLinkTestServer.handle("/op/22375", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchPolling.newBuilder().setRcode(0).setInterval(5)
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();

        // startActivity only records the intent on the application's shadow, which the next line
        // reads back.
        new MatchActivityIntent(app, false).startActivity();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MatchActivity.class.getName(), started.getComponent().getClassName());
        // Building from the captured intent passes its extras on to the activity.
        ActivityController<MatchActivity> controller = Robolectric.buildActivity(MatchActivity.class, started).setup();

        RecyclerView topics = controller.get().findViewById(R.id.rvTopic);
        // 20 s deadline in wall-clock time; if it passes, the count assertion below reports the
        // failure.
        long end = System.currentTimeMillis() + 20_000;
        while ((topics.getAdapter() == null || topics.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
            // Each pass runs pending main-thread work, then sleeps 20 ms so that replies on other
            // threads can arrive before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the two topics and the create-topic entry after them
        assertEquals(3, topics.getAdapter().getItemCount());
        // Runs through the activity's teardown callbacks.
        controller.pause().stop().destroy();
    }

    /**
     * The keyword reuses the tag's id and title, and the title doubles as its content; for
     * example, tag(1L, "Music") gives keyword id 1 with title and content "Music".
     */
    private static ZYPartyModelPtlbuf.VoiceMatchTag tag(long id, String title) {
        return ZYPartyModelPtlbuf.VoiceMatchTag.newBuilder().setTitle(title).setVoiceMatchTagId(id)
                .setKeyWord(ZYPartyModelPtlbuf.KeyWord.newBuilder().setKeyWordId(id).setTitle(title).setContent(title))
                .build();
    }
}
