/*
 * Checks that a message saved straight into the IM5 conversation service reaches a conversation
 * observer registered through IMAgent, with init's extra setting provider and groupProvider to 2.
 * The test then checks the stored conversation's unread count for user "me", and that entering the
 * conversation sets it back to zero.
 */
package com.zentezo.im5.sdk.conversation;

import static org.junit.Assert.assertEquals;

import com.zentezo.im5.agent.IMAgent;
import com.zentezo.im5.netadapter.base.ServerEnv;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.core.IM5Configure;
import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.model.IM5TextMessage;
import com.zentezo.im5.sdk.profile.UserProfile;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation observer that the start task registers through IMAgent hears a message stored
 * on the IM5 passage; reading the conversation clears its unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class IM5ConversationServiceTest {

    @Test
    public void storedMessageReachesTheConversationObserver() {
        IMAgent.getInstance().init(RuntimeEnvironment.getApplication(), null, new IM5Configure.Builder()
                .setAppKey("appkey").setExtra("{\"init\":3,\"provider\":2,\"groupProvider\":2}")
                .setServerEnv(ServerEnv.PRODUCT_US).build());
        // The observer collects every conversation list it hears. Only the first entry is checked
        // below, so if nothing arrives, heard.get(0) throws and the test fails.
        final List<IConversation> heard = new ArrayList<>();
        IMAgent.getInstance().addConversationsObserver(new IM5Observer<List<IConversation>>() {
            @Override
            public void onEvent(List<IConversation> conversations) {
                heard.addAll(conversations);
            }

            @Override
            public void onError(int errType, int errCode, String errMsg) {
            }
        });
        // The user id is set before saving because the conversation is then looked up with "me" as
        // its second key.
        UserProfile.setUserId("me");
        IM5Message message = IM5Message.obtain("friend", IM5ConversationType.PRIVATE, IM5TextMessage.obtain("hi"));
        message.setCreateTime(1000L);
        IM5ConversationService service = IM5ServiceProvider.getService(IM5ConversationService.class);
        // saveConversation2 stores the message with create time 1000. getConversationByType with 2
        // is called before the looper is drained, and the observer is checked only after that.
        service.saveConversation2(message);
        service.getConversationByType("friend", 2);
        ShadowLooper.idleMainLooper();

        assertEquals("friend", heard.get(0).getTargetId());
        assertEquals(2, service.getConversation("friend", "me").getUnreadCount());
        // No looper drain follows, so the unread count must already be zero when enterConversation
        // returns.
        service.enterConversation(IM5ConversationType.PRIVATE, "friend", false, null);
        assertEquals(0, service.getConversation("friend", "me").getUnreadCount());
    }
}
