/*
 * Checks that a text sent from group 6's chat page ends up as the latest message of group
 * conversation "6" in the Rong client. The test stores group 6 locally and fires the chat route
 * from the application. It replays the intent into the page, types a text and taps send. It then
 * lets the main looper run and searches the client's conversation list. Sign-in and sign-out go
 * through ImChatTestSetup.
 */
package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/**
 * The group chat opened through its route ("im" host, when the server shows no group space): a
 * text typed in the input and sent goes out through the IM agent (the Rong passage) into the
 * group's conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatActivityTest {

    private Application app;

    /**
     * Held in a field so tearDown can destroy the page whatever point the test reached.
     */
    private ActivityController<GroupChatActivity> controller;

    @Before
    public void setUp() {
        // Signs in and keeps the application used to fire the route.
        app = ImChatTestSetup.signIn();
    }

    @After
    public void tearDown() {
        // Null when the test failed before building the page; then only the sign-out runs.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ImChatTestSetup.signOut();
    }

    @Test
    public void aTypedTextIsSentIntoTheGroup() {
        // The chat page reads group 6 from this local store when it opens.
        GroupInfoUtils.INSTANCE.saveGroupInfo(6L, ZYGroupModelPtlbuf.Group.newBuilder()
                .setGroupId(6L).setGroupName("Night owls").build());
        NavActivityUtils.startGroupChatActivity(app, 6L, "chatlist");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), started.getComponent().getClassName());

        // Assigned before setup so tearDown still sees it if setup throws.
        controller = Robolectric.buildActivity(GroupChatActivity.class, started);
        controller.setup();
        EditText input = controller.get().findViewById(R.id.etContent);
        input.setText("see you all");
        controller.get().findViewById(R.id.iftSendMsg).performClick();
        // Runs the work the send tap posted to the main looper, so the message is in the client
        // before the list is read.
        ShadowLooper.idleMainLooper();

        final List<Conversation> conversations = new ArrayList<>();
        // The loop reads the list right after this call, so it only sees conversations delivered
        // by then; onError leaves the list empty.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                conversations.addAll(list);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        Conversation sent = null;
        // Target ids are strings, so group 6 is matched as "6"; the last matching conversation
        // wins.
        for (Conversation conversation : conversations) {
            if ("6".equals(conversation.getTargetId())) {
                sent = conversation;
            }
        }
        // With no match, sent stays null and the test fails here.
        assertEquals(Conversation.ConversationType.GROUP, sent.getConversationType());
        assertEquals("see you all", ((TextMessage) sent.getLatestMessage()).getContent());
    }
}
