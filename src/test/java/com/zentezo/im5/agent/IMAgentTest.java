package com.zentezo.im5.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zentezo.im5.agent.common.IMResultCallback;
import com.zentezo.im5.agent.conversation.IMConversation;
import com.zentezo.im5.agent.provider.IM5Observer2;
import com.zentezo.im5.netadapter.base.ServerEnv;
import com.zentezo.im5.sdk.auth.AuthCallback;
import com.zentezo.im5.sdk.auth.login.IM5LoginInfo;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.core.IM5Configure;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.zentezo.im5.sdk.message.model.IM5TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * The IM agent as the start task sets it up (IM5Configure, the A/B "extra" picking the Rong
 * passage for one-to-one chat): log in, send a private message, hear an incoming one.
 */
@RunWith(RobolectricTestRunner.class)
public class IMAgentTest {

    private static void initAndConnect() {
        Context context = RuntimeEnvironment.getApplication();
        IM5Configure configure = new IM5Configure.Builder()
                .setAppKey("appkey")
                .setExtra("{\"init\":3,\"provider\":1,\"groupProvider\":1}")
                .setServerEnv(ServerEnv.PRODUCT_US)
                .build();
        IMAgent.getInstance().init(context, null, configure);
        final boolean[] connected = new boolean[1];
        IM5LoginInfo info = new IM5LoginInfo.Builder().setAccid("me").setToken("token").build();
        IMAgent.getInstance().connect(info, new AuthCallback() {
            @Override
            public void onSuccess() {
                connected[0] = true;
            }

            @Override
            public void onFail(int errType, int errCode, String errMsg) {
            }
        });
        ShadowLooper.idleMainLooper();
        assertTrue(connected[0]);
    }

    @Test
    public void sentPrivateMessageIsInTheConversationList() {
        initAndConnect();
        final List<IMessage> sent = new ArrayList<>();
        IMAgent.getInstance().sendMessage(IM5ConversationType.PRIVATE, "1002", IM5TextMessage.obtain("hi"), null,
                null, new MessageCallback() {
                    @Override
                    public void onAttached(IMessage message) {
                    }

                    @Override
                    public void onSuccess(IMessage message) {
                        sent.add(message);
                    }

                    @Override
                    public void onError(IMessage message, int errType, int errCode, String errMsg) {
                    }
                });
        ShadowLooper.idleMainLooper();
        assertEquals(1, sent.size());

        final List<IMConversation> conversations = new ArrayList<>();
        IMAgent.getInstance().getConversationList(new IMResultCallback<List<IMConversation>>() {
            @Override
            public void onSuccess(List<IMConversation> list) {
                conversations.addAll(list);
            }

            @Override
            public void onError(int errType, int errCode, String errMsg) {
            }
        });
        ShadowLooper.idleMainLooper();
        // The Rong stand-in's store is process-wide: IM tests that ran before keep their
        // conversations (1002 too), so look for this one by target and its latest message.
        IMConversation mine = null;
        for (IMConversation conversation : conversations) {
            if ("1002".equals(conversation.getTargetId())) {
                mine = conversation;
            }
        }
        assertNotNull(mine);
        assertEquals(sent.get(0).getMsgId(), mine.getLatestMessageId());
    }

    @Test
    public void incomingPrivateMessageReachesTheListener() {
        initAndConnect();
        final List<IMessage> received = new ArrayList<>();
        IMAgent.getInstance().setOnReceiveMessageListener(new IM5Observer2<List<IMessage>>() {
            @Override
            public void onEvent(List<IMessage> messages) {
                received.addAll(messages);
            }

            @Override
            public void onEvent(List<IMessage> messages, int left) {
                received.addAll(messages);
            }

            @Override
            public void onError(int errType, int errCode, String errMsg) {
            }
        });
        Message message = Message.obtain("1002", Conversation.ConversationType.PRIVATE, TextMessage.obtain("hello"));
        message.setSenderUserId("1002");
        RongIMClient.getInstance().receiveMessage(message, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());
        assertNotNull(received.get(0).getContent());
    }
}
