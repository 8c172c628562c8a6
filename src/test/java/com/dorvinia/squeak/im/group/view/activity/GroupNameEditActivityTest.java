/*
 * Drives the name editor end to end under Robolectric. setUp resets the session database and
 * writes the account values, and the test seeds a stored group. The long-link test server answers
 * the change request and keeps the decoded request for later checks. The page is then opened
 * through the navigation helper and saved with the header's end button. Every check waits until
 * the page is finishing, so it sees the whole round trip. tearDown releases the database again so
 * no test inherits an open session.
 */
package com.dorvinia.squeak.im.group.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtilsKt;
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
 * The group's name editor, opened through its route (im/GroupNameEditActivity): a new name is sent
 * to the server with the group's other settings (op 24838 on 127.0.0.1); once accepted the stored
 * group carries it and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupNameEditActivityTest {

    /**
     * Set in setUp; the test itself reads nothing from it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Initialised before any database call below, which keeps the order these steps rely on.
        ApplicationContext.init(app);
        // Released first so a session left open by an earlier test is not reused; the two writes
        // that follow then land in freshly opened storage.
        ZySessionDbHelper.release();
        // The same two values are written in every setUp of these files and are kept as they
        // stand.
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        // Without the im module registered, the route the navigation helper builds could not
        // resolve to this module's activity, and the component check below would fail.
        LZRouterNav.getInstance().registerModule("im");
    }

    @After
    public void tearDown() {
        ZySessionDbHelper.release();
    }

    @Test
    public void aNewNameIsSavedOnTheServerAndKept() throws Exception {
        // The introduction is seeded only so the request can be shown to carry the group's other
        // settings unchanged, not just the new name.
        GroupInfoUtils.INSTANCE.saveGroupInfo(6L, ZYGroupModelPtlbuf.Group.newBuilder()
                .setGroupId(6L).setGroupName("Night owls").setIntroduce("late talks").build());
        // The lambda needs an effectively final holder; it stays null if op 24838 is never called.
        AtomicReference<ZYGroupBusinessPtlbuf.RequestChangeGroupInfo> sent = new AtomicReference<>();
        LongLinkTestServer.handle("/op/24838", request -> {
            try {
                // A body that fails to parse is rethrown unchecked, so the handler cannot return a
                // success reply for a request it could not read.
                sent.set(ZYGroupBusinessPtlbuf.RequestChangeGroupInfo.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // An rcode of 0 is the reply the assertions below expect to end with the page
            // finishing.
            return new MockResponse().setBody(new Buffer().write(
                    ZYGroupBusinessPtlbuf.ResponseChangeGroupInfo.newBuilder().setRcode(0).build().toByteArray()));
        });
        // Handlers are registered before the proxy starts, so the first request already finds
        // them.
        LongLinkTestServer.startProxy();

        // The launcher's intent is read back from its shadow rather than followed, and the
        // launcher is torn down before the editor is built.
        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        NavActivityUtilsKt.INSTANCE.startGroupNameEditActivity(fromController.get(), 6L);
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(GroupNameEditActivity.class.getName(), started.getComponent().getClassName());

        // Building from the captured intent gives the editor the extras a real launch would,
        // including group 6.
        ActivityController<GroupNameEditActivity> controller = Robolectric.buildActivity(GroupNameEditActivity.class, started).setup();
        try {
            GroupNameEditActivity activity = controller.get();
            EditText name = activity.findViewById(R.id.etContent);
            // The field is prefilled from the stored group seeded above.
            assertEquals("Night owls", name.getText().toString());
            name.setText("Early birds");
            // btnEnd belongs to the common module's resources, hence the fully qualified id, and
            // is looked up inside the header.
            activity.findViewById(R.id.headerView).findViewById(com.dorvinia.squeak.common.R.id.btnEnd).performClick();

            // Blocks until the page reports finishing, the step the assertions treat as the end of
            // a successful save.
            LongLinkTestServer.waitFor(() -> activity.isFinishing());
            assertEquals(6L, sent.get().getGroupId());
            assertEquals("Early birds", sent.get().getGroupName());
            assertEquals("late talks", sent.get().getIntroduce());
            assertTrue(activity.isFinishing());
            // The stored copy carries the new name, not only the request.
            assertEquals("Early birds", GroupInfoUtils.INSTANCE.getGroupInfo(6L).getGroupName());
        } finally {
            // In finally, so a failed assertion still tears the editor down.
            controller.pause().stop().destroy();
        }
    }
}
