/*
 * Runs the announcement page end to end against LongLinkTestServer. Handlers for the fetch and
 * publish ops return encoded protobuf replies, and the publish handler also decodes and keeps the
 * request it receives. startProxy is called after both handlers are registered. A throwaway
 * BaseActivity launches the page through NavActivityUtilsKt, and the captured intent builds the
 * real activity. The test waits for the fetched text, edits it, confirms, and waits for the page
 * to finish. Set-up prepares account 2001's session and registers the im module; tear-down
 * releases the session helper.
 */
package com.dorvinia.squeak.im.group.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtilsKt;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.im.R;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * The group's announcement (route im/GroupAnnouncementActivity): it shows the announcement from the
 * server (op 24865 on 127.0.0.1); the owner edits it and, once confirmed, it is published (op 24864)
 * and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAnnouncementActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // The release comes before the writes, so the values for 2001 go into a freshly opened
        // session rather than one left by an earlier test.
        ZySessionDbHelper.release();
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        // The im module is registered with the router before any navigation call in the test.
        LZRouterNav.getInstance().registerModule("im");
    }

    @After
    public void tearDown() {
        ZySessionDbHelper.release();
    }

    @Test
    public void theOwnerPublishesAnEditedAnnouncement() throws Exception {
        // The fetch handler answers with rcode 0 and the notice the page is expected to display.
        LongLinkTestServer.handle("/op/24865", request -> new MockResponse().setBody(new Buffer().write(
                ZYGroupBusinessPtlbuf.ResponseGetGroupNotice.newBuilder().setRcode(0).setNotice("Meet at nine")
                        .setNotifyNewMember(0).build().toByteArray())));
        // The AtomicReference carries the decoded request out of the handler, which may run on a
        // thread other than the test's.
        AtomicReference<ZYGroupBusinessPtlbuf.RequestSetGroupNotice> published = new AtomicReference<>();
        // The publish handler parses the body as RequestSetGroupNotice and keeps it, so the test
        // can check what the page actually sent.
        LongLinkTestServer.handle("/op/24864", request -> {
            try {
                published.set(ZYGroupBusinessPtlbuf.RequestSetGroupNotice.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(
                    ZYGroupBusinessPtlbuf.ResponseSetGroupNotice.newBuilder().setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        // Group id 6 is passed with a final argument of 1. The start is only recorded by
        // Robolectric, so the page is built from the captured intent.
        NavActivityUtilsKt.INSTANCE.startGroupAnnouncementSettingActivity(fromController.get(), 6L, 1);
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        // The launching activity is destroyed once its intent is captured; it plays no further
        // part.
        fromController.pause().stop().destroy();
        assertEquals(GroupAnnouncementActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<GroupAnnouncementActivity> controller = Robolectric.buildActivity(GroupAnnouncementActivity.class, started).setup();
        try {
            GroupAnnouncementActivity activity = controller.get();
            EditText text = activity.findViewById(R.id.etContent);
            // The test waits until the fetched notice has reached the text field before asserting
            // it.
            LongLinkTestServer.waitForAsTimePasses(() -> "Meet at nine".contentEquals(text.getText()));
            assertEquals("Meet at nine", text.getText().toString());

            // the header's action is "edit", then "done"
            View action = activity.findViewById(R.id.headerView).findViewById(com.dorvinia.squeak.common.R.id.btnEnd);
            action.performClick();
            // The text is replaced between the two clicks, after editing starts and before done,
            // so done acts on the new wording.
            text.setText("Meet at ten");
            action.performClick();
            // Getting the dialog straight after the click requires that done shows the confirm
            // prompt without a posted step.
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(confirm.isShowing());
            confirm.findViewById(com.dorvinia.squeak.base.R.id.dialog_ok).performClick();

            // The captured request is checked only after the page finishes, by which time the
            // publish handler must have run.
            LongLinkTestServer.waitFor(() -> activity.isFinishing());
            assertNotNull(published.get());
            // The request must carry the group id 6 given at launch and the edited text, not the
            // fetched text.
            assertEquals(6L, published.get().getGroupId());
            assertEquals("Meet at ten", published.get().getNotice());
            assertTrue(activity.isFinishing());
        } finally {
            // The page is torn down even when an assertion fails.
            controller.pause().stop().destroy();
        }
    }
}
