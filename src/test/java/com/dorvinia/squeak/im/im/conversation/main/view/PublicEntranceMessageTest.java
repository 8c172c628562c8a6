/*
 * Feeds a public entrance message into the IM client as if received and waits until the
 * conversation store holds one for the sending account. It then hosts the chat tab and polls its
 * list for the row showing the message's tip. setUp signs in and installs the receive listener
 * from the message service, which is what turns the incoming message into a stored conversation.
 * tearDown destroys the host first and only then signs out. The row's title is checked against the
 * app's string resource.
 */
package com.dorvinia.squeak.im.im.conversation.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.bean.im.RCChatListSessionUserMessage;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.database.dao.conversation.ConversationDao;
import com.dorvinia.squeak.im.im.view.activitys.ImChatTestSetup;
import com.dorvinia.squeak.im.rounter.service.IMModuleServiceImp;
import com.dorvinia.squeak.im.rounter.service.RongYunMessageServiceImp;
import com.zentezo.im5.agent.IMAgent;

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

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * A public entrance message (ChatListSessionUser, "app:ChatListSessionUser") that the group
 * notification account sends through the IM agent's receive listener is kept as that account's
 * conversation, and the chat tab lists it as a public entrance row: its title and tip.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicEntranceMessageTest {

    /**
     * Public and static so Robolectric can build this host by class.
     */
    public static class TabActivity extends BaseActivity {
    }

    /**
     * Null until the test builds the host; tearDown skips destroying it then.
     */
    private ActivityController<TabActivity> controller;

    @Before
    public void setUp() {
        // Signing in comes before the listener is installed, as the test helper prepares the
        // session the listener writes into.
        ImChatTestSetup.signIn();
        // as the start's IM set-up does with the service the IM module registers
        IMAgent.getInstance().setOnReceiveMessageListener(new RongYunMessageServiceImp().getReceiveMessageListenerRecallImpl());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Signs out after the host is destroyed, so the fragment is gone before its session is.
        ImChatTestSetup.signOut();
    }

    @Test
    public void aGroupNotificationEntranceIsListedOnTheChatTabWithItsTip() throws Exception {
        // Used as target, sender and user id in the body, and parsed to a long for the
        // conversation store lookup.
        String account = "1614163187007";
        // Field values are kept as they stand; the test later looks for tipsContent in the row's
        // extra text view.
        String body = "{\"sessionUserType\":4,\"msgCount\":2,\"tipsContent\":\"alice asked to join Night owls\","
                + "\"user\":{\"id\":\"" + account + "\",\"name\":\"Group notifications\"}}";
        Message message = Message.obtain(account, Conversation.ConversationType.PRIVATE,
                new RCChatListSessionUserMessage(body.getBytes(StandardCharsets.UTF_8)));
        message.setSenderUserId(account);
        // Hands the message to the client, which passes it to the listener installed in setUp; the
        // second argument is kept as it stands.
        RongIMClient.getInstance().receiveMessage(message, 0);
        // Up to 100 rounds of 50 ms, idling the main looper between lookups, until the
        // conversation for the account is stored.
        for (int i = 0; i < 100 && ConversationDao.getInstance().getConversation(Long.parseLong(account)) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNotNull(ConversationDao.getInstance().getConversation(Long.parseLong(account)));

        controller = Robolectric.buildActivity(TabActivity.class).setup();
        Fragment chatTab = new IMModuleServiceImp().getConversationListFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, chatTab).commitNow();
        // The row is found by its tip, the one text the body gives that the row must show.
        RecyclerView list = chatTab.requireView().findViewById(R.id.rvChatList);
        String tip = "alice asked to join Night owls";
        View row = null;
        for (int i = 0; i < 60 && row == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView extra = list.getChildAt(c).findViewById(R.id.tv_extra);
                if (extra != null && tip.contentEquals(extra.getText())) {
                    // The whole row is kept, so its title can be read from the same child.
                    row = list.getChildAt(c);
                }
            }
        }
        assertNotNull(row);
        // The expected title is the app's group notification string, not the name given in the
        // message body.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.dorvinia.squeak.common.R.string.群通知),
                ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
    }
}
