/*
 * Seeds the local group store with group 6, named Night owls, with an empty introduction. It
 * registers a LongLinkTestServer handler that captures the change request and answers rcode 0,
 * then starts the proxy. The info page is launched from a throwaway BaseActivity, its description
 * row starts the editor, and the editor's header action submits the new text. After the editor
 * finishes, the captured request, the stored group and the info page's row must all hold the new
 * description.
 */
package com.dorvinia.squeak.im.group.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
 * Editing a group's info (GroupInfoEditActivity, opened from the group settings page): its
 * description row opens the description editor (route im/GroupDescEditActivity); the new
 * description is saved on the server (op 24838 on 127.0.0.1), kept, and shown on the info page.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDescEditActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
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
    public void aNewDescriptionIsSavedAndShown() throws Exception {
        // No group-info fetch handler is registered in this test, so the name the info page shows
        // has to come from this stored record.
        GroupInfoUtils.INSTANCE.saveGroupInfo(6L, ZYGroupModelPtlbuf.Group.newBuilder()
                .setGroupId(6L).setGroupName("Night owls").setIntroduce("").build());
        // sent stays null unless the change op reaches the server, which the later assertNotNull
        // checks.
        AtomicReference<ZYGroupBusinessPtlbuf.RequestChangeGroupInfo> sent = new AtomicReference<>();
        // The handler decodes the body as RequestChangeGroupInfo and answers rcode 0.
        LongLinkTestServer.handle("/op/24838", request -> {
            try {
                sent.set(ZYGroupBusinessPtlbuf.RequestChangeGroupInfo.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(
                    ZYGroupBusinessPtlbuf.ResponseChangeGroupInfo.newBuilder().setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        // The companion's starter only records the intent, which is then used to build the info
        // page by hand.
        GroupInfoEditActivity.Companion.startGroupInfoEditActivity(fromController.get(), 6L);
        Intent infoIntent = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        ActivityController<GroupInfoEditActivity> infoController = Robolectric.buildActivity(GroupInfoEditActivity.class, infoIntent).setup();
        // The controller stays null until the editor is built, so the finally block tears it down
        // only if it exists.
        ActivityController<GroupDescEditActivity> controller = null;
        try {
            GroupInfoEditActivity info = infoController.get();
            assertEquals("Night owls", ((TextView) info.findViewById(R.id.tvGroupName)).getText().toString());
            TextView desc = info.findViewById(R.id.tvGroupDesc);
            desc.performClick();
            Intent started = shadowOf(info).getNextStartedActivity();
            assertEquals(GroupDescEditActivity.class.getName(), started.getComponent().getClassName());

            controller = Robolectric.buildActivity(GroupDescEditActivity.class, started).setup();
            GroupDescEditActivity activity = controller.get();
            ((EditText) activity.findViewById(R.id.etContent)).setText("late talks");
            // The header's end button submits the text just placed in etContent.
            activity.findViewById(R.id.headerView).findViewById(com.dorvinia.squeak.common.R.id.btnEnd).performClick();

            LongLinkTestServer.waitFor(() -> activity.isFinishing());
            assertNotNull(sent.get());
            assertEquals(6L, sent.get().getGroupId());
            assertEquals("late talks", sent.get().getIntroduce());
            // The request repeats the stored name alongside the new introduction, so the name must
            // round-trip unchanged.
            assertEquals("Night owls", sent.get().getGroupName());
            assertTrue(activity.isFinishing());
            // Beyond the server request, the local store must also hold the new introduction.
            assertEquals("late talks", GroupInfoUtils.INSTANCE.getGroupInfo(6L).introduce);
            // desc was taken from the info page before the editor opened. That same view now shows
            // the new text, so the page updates without being rebuilt.
            assertEquals("late talks", desc.getText().toString());
        } finally {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            // The editor is destroyed before the info page that launched it.
            infoController.pause().stop().destroy();
        }
    }
}
