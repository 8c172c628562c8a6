package com.dorvinia.squeak.im.base.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorvinia.squeak.common.base.event.RongNewMessageUnReadEvent;
import com.dorvinia.squeak.im.base.database.dao.conversation.ConversationDao;
import com.dorvinia.squeak.im.base.database.db.ZYConversation;
import com.dorvinia.squeak.im.im.view.activitys.ImChatTestSetup;
import com.dorvinia.squeak.im.rounter.service.RongYunMessageServiceImp;
import com.zentezo.im5.agent.IMAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * The IM receive pipeline: a text message the other side sends arrives through the IM agent's
 * receive listener (the IM module's message service's ReceiveMessageListenerImpl), is written to the
 * conversation store with its text and unread count, and the open screens hear of the new unread
 * message.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiveMessageListenerImplTest {

    public static class UnreadListener {
        final List<RongNewMessageUnReadEvent> events = new ArrayList<>();

        @Subscribe
        public void onUnread(RongNewMessageUnReadEvent event) {
            events.add(event);
        }
    }

    private final UnreadListener listener = new UnreadListener();

    @Before
    public void setUp() {
        ImChatTestSetup.signIn();
        // as the start's IM set-up does with the service the IM module registers
        IMAgent.getInstance().setOnReceiveMessageListener(new RongYunMessageServiceImp().getReceiveMessageListenerRecallImpl());
        EventBus.getDefault().register(listener);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listener);
        ImChatTestSetup.signOut();
    }

    @Test
    public void aReceivedTextMessageIsStoredAsAnUnreadConversation() throws InterruptedException {
        Message message = Message.obtain("3005", Conversation.ConversationType.PRIVATE, TextMessage.obtain("see you at eight"));
        message.setSenderUserId("3005");
        RongIMClient.getInstance().receiveMessage(message, 0);

        ZYConversation stored = null;
        for (int i = 0; i < 100 && (stored == null || listener.events.isEmpty()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            stored = ConversationDao.getInstance().getConversation(3005L);
        }
        assertNotNull(stored);
        assertEquals("see you at eight", stored.content);
        assertEquals(2, stored.direction);
        assertEquals(1, stored.unreadCount);
        assertTrue(ConversationDao.getInstance().getUnreadCount() >= 1);
        assertEquals(3005L, listener.events.get(0).getToChatUserId());
        assertTrue(listener.events.get(0).isNewMessage());
    }
}
