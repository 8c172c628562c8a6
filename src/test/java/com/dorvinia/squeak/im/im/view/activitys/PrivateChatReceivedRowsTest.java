package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.event.RongYunMessageEvent;
import com.dorvinia.squeak.im.rounter.service.RongYunMessageServiceImp;
import com.zentezo.im5.agent.IMAgent;
import com.zentezo.im5.agent.message.content.RCApplicationPushNews;
import com.zentezo.im5.agent.message.content.RCApplicationPushReport;
import com.zentezo.im5.agent.message.content.RCCountedSystemTipsMsg;
import com.zentezo.im5.agent.message.content.RCGifImgMsg;
import com.zentezo.im5.agent.message.content.RCGroupNoticeMessage;
import com.zentezo.im5.agent.message.content.RCMagicVoiceMediaMessageContent;
import com.zentezo.im5.agent.message.content.RCPartyInvitationMessage;
import com.zentezo.im5.agent.message.content.RCShareGroupMsg;
import com.zentezo.im5.agent.message.content.RCShareRandomRoomMsg;
import com.zentezo.im5.agent.message.content.RCShowUserSignatureMessage;
import com.zentezo.im5.agent.message.content.RCSystemGeneralMessage;
import com.zentezo.im5.agent.message.content.RCSystemTipsMessage;
import com.zentezo.im5.agent.message.content.RCUserStateReplyMsg;
import com.zentezo.im5.agent.message.content.RCVoiceBottleMessage;
import com.zentezo.im5.agent.message.content.RCVoiceInvitationMessage;
import com.zentezo.im5.agent.message.content.RCVoiceMediaMessageContent;
import com.zentezo.im5.agent.message.content.RCZYEmoticonContent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * The app's own message kinds, as the server sends them (each kind's JSON body decoded by its
 * registered Rong message type), arrive from the chat partner through the IM agent's receive listener
 * while the private chat with them is open, and each is shown in the chat list as its own row (a voice
 * call invitation shows none). The official helper's report and news come as its own cards.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatReceivedRowsTest {

    private ActivityController<PrivateChatActivity> controller;

    private RecyclerView list;

    private String partner;

    private int sent;

    private final Posted posted = new Posted();

    /**
     * Hears the received messages' events as they are posted. Each message goes to the page on its
     * own IO task, so the next one is sent only when the last one's event is posted (the page's
     * subscription, registered first, has it queued by then): the rows keep the sending order.
     */
    public static class Posted {
        final AtomicInteger count = new AtomicInteger();

        @Subscribe
        public void onEvent(RongYunMessageEvent event) {
            count.incrementAndGet();
        }
    }

    @Before
    public void setUp() {
        ImChatTestSetup.signIn();
        // as the start's IM set-up does with the service the IM module registers
        IMAgent.getInstance().setOnReceiveMessageListener(new RongYunMessageServiceImp().getReceiveMessageListenerRecallImpl());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(posted);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ImChatTestSetup.signOut();
    }

    /** Opens the chat with a partner no other test talks to (the IM store lives as long as the JVM). */
    private void openChatWith(long userId) {
        Application app = RuntimeEnvironment.getApplication();
        partner = String.valueOf(userId);
        // the Rong stand-in's store lives as long as the JVM: an earlier test's message from this
        // partner would be the chat's first row
        RongIMClient.getInstance().deleteMessages(Conversation.ConversationType.PRIVATE, partner, null);
        NavActivityUtils.startPrivateChatActivity(app, userId, "alice", "", "chatlist");
        controller = Robolectric.buildActivity(PrivateChatActivity.class, shadowOf(app).getNextStartedActivity());
        controller.setup();
        list = controller.get().findViewById(R.id.rvChatList);
        EventBus.getDefault().register(posted);
    }

    private void receive(MessageContent content) throws InterruptedException {
        Message message = Message.obtain(partner, Conversation.ConversationType.PRIVATE, content);
        message.setSenderUserId(partner);
        // sent one after another, as the server numbers them
        message.setSentTime(System.currentTimeMillis() + sent++);
        int before = posted.count.get();
        RongIMClient.getInstance().receiveMessage(message, 0);
        for (int i = 0; i < 100 && posted.count.get() == before; i++) {
            Thread.sleep(50);
        }
    }

    /** A kind's JSON body with the sender's user block, as the server sends it. */
    private byte[] body(String json) {
        return (json + ",\"user\":{\"id\":\"" + partner + "\",\"name\":\"alice\"}}").getBytes(StandardCharsets.UTF_8);
    }

    /** The list's first rows are the received kinds in order (the page may add its own tips after them). */
    private void assertRows(int... viewTypes) throws InterruptedException {
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < viewTypes.length; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            shown.append(list.getAdapter().getItemViewType(i)).append(' ');
        }
        assertTrue(shown.toString(), list.getAdapter().getItemCount() >= viewTypes.length);
        for (int i = 0; i < viewTypes.length; i++) {
            assertEquals("row " + i, viewTypes[i], list.getAdapter().getItemViewType(i));
            assertNotNull("row " + i, list.findViewHolderForAdapterPosition(i));
        }
    }

    /** The text the row at that position shows in that view. */
    private String textOf(int row, int viewId) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(viewId)).getText().toString();
    }

    @Test
    public void receivedMediaAndInvitationKindsShowAsTheirRows() throws InterruptedException {
        openChatWith(3106L);
        receive(new RCVoiceMediaMessageContent(body("{\"fileUrl\":\"http://127.0.0.1/v.aac\",\"mDuration\":3")));
        receive(new RCZYEmoticonContent(body("{\"thumbWebp\":\"http://127.0.0.1/e.webp\",\"originWebp\":\"http://127.0.0.1/e.webp\"")));
        receive(new RCGifImgMsg(body("{\"gifId\":\"g1\",\"previewUrl\":\"http://127.0.0.1/g.gif\",\"originalUrl\":\"http://127.0.0.1/g.gif\",\"width\":100,\"height\":80")));
        receive(new RCVoiceBottleMessage(body("{\"bottleId\":7,\"fileUrl\":\"http://127.0.0.1/b.aac\",\"mDuration\":5,\"content\":\"hello bottle\"")));
        receive(new RCMagicVoiceMediaMessageContent(body("{\"fileUrl\":\"http://127.0.0.1/m.aac\",\"mDuration\":4,\"soundType\":\"robot\"")));
        receive(new RCShareGroupMsg(body("{\"groupId\":8,\"name\":\"Night owls\",\"groupDescription\":\"we stay up\",\"mNum\":12")));
        receive(new RCShareRandomRoomMsg(body("{\"inviteMsg\":\"Join my room\",\"roomName\":\"Late talk\"")));
        // last: the page may put its own tip under a party invitation
        receive(new RCPartyInvitationMessage(body("{\"partyId\":91,\"title\":\"Come to my room\"")));

        assertRows(103, 403, 306, 404, 108, 405, 407, 104);
        assertEquals("4''", textOf(4, R.id.tv_time));
        assertEquals("Night owls", textOf(5, R.id.tvGroupName));
        assertEquals("we stay up", textOf(5, R.id.tvGroupDescription));
        assertEquals("Late talk", textOf(6, R.id.tvRoomName));
        assertEquals("Join my room", textOf(6, R.id.tvTips));
    }

    @Test
    public void receivedTipsNoticeAndMoodReplyKindsShowAsTheirRowsAndACallInvitationAsNone() throws InterruptedException {
        openChatWith(3107L);
        receive(new RCSystemTipsMessage(body("{\"tipsContent\":\"You are now friends\"")));
        receive(new RCSystemGeneralMessage(body("{\"tipsContent\":\"Say hello\",\"visual\":1,\"style\":0")));
        receive(new RCVoiceInvitationMessage(body("{\"fromUserId\":3107,\"toUserId\":2001,\"cId\":5,\"timeout\":30")));
        receive(new RCCountedSystemTipsMsg(body("{\"subType\":1,\"receiverTipsContent\":\"3 people liked you\"")));
        receive(new RCShowUserSignatureMessage(body("{\"content\":\"my signature\",\"footnote\":\"alice\"")));
        receive(new RCGroupNoticeMessage(body("{\"content\":\"We meet at nine\"")));
        receive(new RCUserStateReplyMsg(body("{\"imageUrl\":\"http://127.0.0.1/mood.png\",\"receiverContent\":\"alice replied to your mood\"")));

        assertRows(105, 302, 304, 106, 211, 409);
        assertEquals("We meet at nine", textOf(4, R.id.tvContent));
    }

    @Test
    public void theOfficialHelpersReportAndNewsShowAsItsCards() throws InterruptedException {
        openChatWith(12345L);
        receive(new RCApplicationPushReport(body("{\"reportContent\":\"Your week: 3 new friends\",\"url\":\"http://127.0.0.1/week\",\"templateId\":1")));
        receive(new RCApplicationPushNews(body("{\"title\":\"New rooms are open\",\"digest\":\"Come and see\",\"picUrl\":\"http://127.0.0.1/n.png\"")));

        assertRows(401, 402);
        assertEquals("Your week: 3 new friends", textOf(0, R.id.tvContent));
        assertEquals("New rooms are open", textOf(1, R.id.tvTitle));
        assertEquals("Come and see", textOf(1, R.id.tvSubTitle));
    }
}
