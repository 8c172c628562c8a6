/*
 * Checks that the question page for group 8 shows the locally stored question, and that a typed
 * answer goes out as a join application. The application is sent to the server (op 24841). The
 * test saves the group with its question, registers a handler that decodes and keeps the
 * application, and opens the page through its route from a throwaway BaseActivity. It types "The
 * Sicilian", taps send, and waits for the page to finish. It then checks the group id, the reply
 * and the type carried by the request. Each test seeds the session in setUp and releases it in
 * tearDown.
 */
package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;

import java.util.concurrent.atomic.AtomicReference;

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
 * Joining a group that asks a question: the page (route im/AnswerGroupQuestionActivity) shows the
 * group's question, and the typed answer goes to the server as a join application (op 24841 on
 * 127.0.0.1); once accepted the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerGroupQuestionActivityTest {

    @Before
    public void setUp() {
        // Sets the platform context from Robolectric's application before the session helpers
        // below run.
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // Clears any session left open by an earlier test in this JVM before seeding.
        ZySessionDbHelper.release();
        // Seeds the config storage for 2001 and stores 2001 in the devices session.
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        // Without this registration the router cannot map the page's route to its activity.
        LZRouterNav.getInstance().registerModule("im");
    }

    @After
    public void tearDown() {
        // Released so that a later test starts by seeding its own session.
        ZySessionDbHelper.release();
    }

    @Test
    public void theAnswerIsSentAsAJoinApplication() throws Exception {
        // The page reads the question from this stored group; the tvQuestion assertion below
        // expects this exact text.
        GroupInfoUtils.INSTANCE.saveGroupInfo(8L, ZYGroupModelPtlbuf.Group.newBuilder()
                .setGroupId(8L).setGroupName("Chess club").setQuestion("Favourite opening?").setNeedCertification(2).build());
        AtomicReference<ZYGroupBusinessPtlbuf.RequestApplyJoinGroup> applied = new AtomicReference<>();
        // The handler keeps the decoded application for the assertions and answers rcode 0.
        LongLinkTestServer.handle("/op/24841", request -> {
            try {
                applied.set(ZYGroupBusinessPtlbuf.RequestApplyJoinGroup.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                // A request body that does not parse is rethrown unchecked.
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(
                    ZYGroupBusinessPtlbuf.ResponseApplyJoinGroup.newBuilder().setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        // Launched from a throwaway activity so the intent the route builds is captured as-is and
        // replayed below.
        NavActivityUtils.startAnswerGroupQuestionActivity(fromController.get(), 8L, 0L);
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        // The source activity is destroyed before the real page is built, leaving just one live
        // page.
        fromController.pause().stop().destroy();
        assertEquals(AnswerGroupQuestionActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<AnswerGroupQuestionActivity> controller = Robolectric.buildActivity(AnswerGroupQuestionActivity.class, started).setup();
        try {
            AnswerGroupQuestionActivity activity = controller.get();
            // This assertion passes only when the page has taken the question from the locally
            // saved group 8.
            assertEquals("Favourite opening?", ((TextView) activity.findViewById(R.id.tvQuestion)).getText().toString());
            ((EditText) activity.findViewById(R.id.etContent)).setText("The Sicilian");
            activity.findViewById(R.id.btnSend).performClick();

            // The page finishing is the signal that the application was sent and answered, so the
            // captured request is set by now.
            LongLinkTestServer.waitFor(() -> activity.isFinishing());
            assertEquals(8L, applied.get().getGroupId());
            assertEquals("The Sicilian", applied.get().getReply());
            // Type 1 is what the page sends for an answer typed on this page.
            assertEquals(1, applied.get().getType());
            assertTrue(activity.isFinishing());
        } finally {
            // Runs whether or not an assertion failed, so the page is always torn down.
            controller.pause().stop().destroy();
        }
    }
}
