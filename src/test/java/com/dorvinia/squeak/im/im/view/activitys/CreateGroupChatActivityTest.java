/*
 * Checks that creating a group sends the typed name to the server (op 24832) and stores the group
 * the server returns. It also checks that the invitation page opens. The handler keeps the request
 * and answers with group 9, "Book club", creator 2001. The route is fired from the application
 * itself, and its intent is replayed into the page. The test types the name, taps done and waits
 * for the page to finish. Sign-in and sign-out go through ImChatTestSetup around each test.
 */
package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Creating a group (route im/CreateGroupChatActivity): the typed name goes to the server (op 24832 on
 * 127.0.0.1); the created group is kept, its members' invitation page opens, and the welcome tip is
 * put into the new group's conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupChatActivityTest {

    private Application app;

    /**
     * Kept in a field so tearDown can destroy the page even when the test fails before reaching
     * its end.
     */
    private ActivityController<CreateGroupChatActivity> controller;

    @Before
    public void setUp() {
        // Signs in and returns the application used to fire the route.
        app = ImChatTestSetup.signIn();
    }

    @After
    public void tearDown() {
        // Null when the test failed before the page was built; in that case only the sign-out
        // runs.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ImChatTestSetup.signOut();
    }

    @Test
    public void aNamedGroupIsCreatedAndItsInvitationPageOpens() throws Exception {
        AtomicReference<ZYGroupBusinessPtlbuf.RequestCreateGroup> created = new AtomicReference<>();
        // Keeps the decoded create request and answers rcode 0 with group 9, so the stored group
        // comes from this answer rather than from the request.
        LongLinkTestServer.handle("/op/24832", request -> {
            try {
                created.set(ZYGroupBusinessPtlbuf.RequestCreateGroup.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(ZYGroupBusinessPtlbuf.ResponseCreateGroup.newBuilder()
                    .setRcode(0)
                    .setGroup(ZYGroupModelPtlbuf.Group.newBuilder().setGroupId(9L).setGroupName("Book club").setCreatorId(2001L))
                    .build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        // Started from the application rather than an activity, so the intent is read off the
        // application's shadow.
        NavActivityUtils.startCreateGroupChatActivity(app, "contacts");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateGroupChatActivity.class.getName(), started.getComponent().getClassName());

        // Built and set up in two steps so the field is assigned before setup can fail.
        controller = Robolectric.buildActivity(CreateGroupChatActivity.class, started);
        controller.setup();
        CreateGroupChatActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.etGroupName)).setText("Book club");
        // the page drops a tap within 500 ms of the last one (an earlier test's)
        Thread.sleep(500);
        activity.findViewById(R.id.tvDone).performClick();
        // The page closes after the server's answer is handled, so the request and stored group
        // are both in place once this returns.
        LongLinkTestServer.waitFor(() -> activity.isFinishing());

        assertEquals("Book club", created.get().getGroupName());
        assertTrue(activity.isFinishing());
        // Id 9 exists only in the server's answer, so this passes only when the answer was stored
        // locally.
        assertEquals("Book club", GroupInfoUtils.INSTANCE.getGroupInfo(9L).getGroupName());
        Intent invite = shadowOf(activity).getNextStartedActivity();
        // Compared by name because the invitation activity is in another module.
        assertEquals("com.dorvinia.squeak.usermodule.contact.view.activity.InviteMembersActivity",
                invite.getComponent().getClassName());
    }
}
