/*
 * Signs in through ImChatTestSetup, opens the private chat with user 3006 from the route's
 * captured intent, types a text and clicks send. It then reads the IM client's conversation list,
 * finds the conversation for 3006 and compares its latest message's content.
 */
package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.im.R;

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
 * The private chat opened through its route ("im" host): a text typed in the input and sent goes
 * out through the IM agent (the Rong passage) to the chat partner.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatActivityTest {

    private Application app;

    private ActivityController<PrivateChatActivity> controller;

    @Before
    public void setUp() {
        // Signs in as user 2001 with the IM agent connected; tearDown's signOut deletes the
        // conversations stored here.
        app = ImChatTestSetup.signIn();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ImChatTestSetup.signOut();
    }

    @Test
    public void aTypedTextIsSentToTheChatPartner() {
        NavActivityUtils.startPrivateChatActivity(app, 3006L, "alice", "", "chatlist");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), started.getComponent().getClassName());

        controller = Robolectric.buildActivity(PrivateChatActivity.class, started);
        // setup runs the full lifecycle to a visible activity, so the input and send views exist
        // before use.
        controller.setup();
        EditText input = controller.get().findViewById(R.id.etContent);
        input.setText("on my way");
        controller.get().findViewById(R.id.iftSendMsg).performClick();
        // Drains the main looper so work queued by the click runs before the conversations are
        // read.
        ShadowLooper.idleMainLooper();

        final List<Conversation> conversations = new ArrayList<>();
        // The loop below reads the list right after this call, so it relies on the callback having
        // run by then.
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
        // If more than one conversation targets 3006, the last one wins; if none does, sent stays
        // null and the assertion's call on it throws.
        for (Conversation conversation : conversations) {
            if ("3006".equals(conversation.getTargetId())) {
                sent = conversation;
            }
        }
        assertEquals("on my way", ((TextMessage) sent.getLatestMessage()).getContent());
    }
}
