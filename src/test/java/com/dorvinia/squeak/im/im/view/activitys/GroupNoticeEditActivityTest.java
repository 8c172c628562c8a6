/*
 * Checks that the group notice editor publishes an edited notice. The op 24864 handler parses and
 * records the publish request. The test opens the editor through the router with group 6 and the
 * current notice, replaces the text, taps done and confirms the dialog, then waits for the page to
 * finish. The recorded request is read only after finishing, because the handler runs on the test
 * server's side and only the AtomicReference carries the request back.
 */
package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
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
 * The group notice editor (route im/GroupNoticeEditActivity, from the group's notice): a new
 * notice, once confirmed, is published on the server (op 24864 on 127.0.0.1) and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupNoticeEditActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // Released before the values are written, so the test starts from session storage without
        // leftovers.
        ZySessionDbHelper.release();
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        LZRouterNav.getInstance().registerModule("im");
    }

    @After
    public void tearDown() {
        ZySessionDbHelper.release();
    }

    @Test
    public void aConfirmedNoticeIsPublished() throws Exception {
        // Written by the server handler and read by the test thread, hence an AtomicReference.
        AtomicReference<ZYGroupBusinessPtlbuf.RequestSetGroupNotice> published = new AtomicReference<>();
        LongLinkTestServer.handle("/op/24864", request -> {
            try {
                // Parsing the body captures what the editor actually sent; a body that fails to
                // parse is rethrown inside the handler as IllegalStateException.
                published.set(ZYGroupBusinessPtlbuf.RequestSetGroupNotice.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // The answer carries rcode 0; the test expects the page to finish after handling it.
            return new MockResponse().setBody(new Buffer().write(
                    ZYGroupBusinessPtlbuf.ResponseSetGroupNotice.newBuilder().setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        // startGroupNoticeEditActivity needs an activity to start from; this BaseActivity is
        // destroyed once its recorded Intent has been taken.
        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        // The editor is pre-filled with "Meet at nine", which is checked before the text is
        // replaced.
        NavActivityUtils.startGroupNoticeEditActivity(fromController.get(), 6L, "Meet at nine", 1);
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(GroupNoticeEditActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<GroupNoticeEditActivity> controller = Robolectric.buildActivity(GroupNoticeEditActivity.class, started).setup();
        try {
            GroupNoticeEditActivity activity = controller.get();
            EditText notice = activity.findViewById(R.id.group_notice_edit);
            assertEquals("Meet at nine", notice.getText().toString());
            notice.setText("Meet at ten");
            // Tapping done is expected to show a confirm dialog; the request is awaited only after
            // that dialog's ok button is pressed.
            activity.findViewById(R.id.edit_notice_done).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(confirm.isShowing());
            confirm.findViewById(com.dorvinia.squeak.base.R.id.dialog_ok).performClick();

            // Finishing is the signal that the answer was handled; by then published must hold the
            // request with group 6 and the text "Meet at ten".
            LongLinkTestServer.waitFor(() -> activity.isFinishing());
            assertEquals(6L, published.get().getGroupId());
            assertEquals("Meet at ten", published.get().getNotice());
            assertTrue(activity.isFinishing());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
