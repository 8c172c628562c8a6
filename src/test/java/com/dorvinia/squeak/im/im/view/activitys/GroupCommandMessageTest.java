package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dorvinia.squeak.im.base.database.dao.conversation.ConversationDao;
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils;
import com.dorvinia.squeak.im.im.manager.GroupManagerUtil;
import com.dorvinia.squeak.im.rounter.service.RongYunMessageServiceImp;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;
import com.zentezo.im5.agent.IMAgent;
import com.zentezo.im5.agent.message.content.RCGeneralCommandMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * The group command messages (GeneralCommandMessage, "app:SystemGeneralCommandMsg") the server
 * sends into group 6 arrive through the IM agent's receive listener (the Rong passage) and change
 * the group: an admin list, a send limit, a new name shown as the group's latest message.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupCommandMessageTest {

    private Application app;

    @Before
    public void setUp() {
        app = ImChatTestSetup.signIn();
        // as the start's IM set-up does with the service the IM module registers
        IMAgent.getInstance().setOnReceiveMessageListener(new RongYunMessageServiceImp().getReceiveMessageListenerRecallImpl());
        GroupInfoUtils.INSTANCE.saveGroupInfo(6L, ZYGroupModelPtlbuf.Group.newBuilder()
                .setGroupId(6L).setGroupName("Night owls").build());
    }

    @After
    public void tearDown() {
        ImChatTestSetup.signOut();
    }

    /** The command as the server sends it: its JSON body decoded by the Rong message type. */
    private static void receive(int opType, String content) throws Exception {
        String body = new org.json.JSONObject().put("opType", opType).put("content", content).toString();
        Message message = Message.obtain("6", Conversation.ConversationType.GROUP,
                new RCGeneralCommandMessage(body.getBytes(StandardCharsets.UTF_8)));
        message.setSenderUserId("3005");
        RongIMClient.getInstance().receiveMessage(message, 0);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // the clock moves on with each pass, so delayed work on the main looper runs
        for (int i = 0; i < 100 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aManagerChangeCommandMakesTheMemberAnAdmin() throws Exception {
        receive(60000, "{\"groupId\":6,\"admins\":[{\"userId\":3005,\"role\":2}]}");
        waitFor(() -> GroupManagerUtil.INSTANCE.getGroupRole(6L, 3005L) == GroupManagerUtil.GROUP_ADMIN);
        assertEquals(GroupManagerUtil.GROUP_ADMIN, GroupManagerUtil.INSTANCE.getGroupRole(6L, 3005L));
    }

    @Test
    public void aMessageLimitCommandIsSavedOnTheGroup() throws Exception {
        receive(60001, "{\"groupId\":6,\"interval\":10,\"frequency\":3}");
        waitFor(() -> GroupInfoUtils.INSTANCE.getGroupInfo(6L).getInterval() == 10);
        assertEquals(10, GroupInfoUtils.INSTANCE.getGroupInfo(6L).getInterval());
        assertEquals(3, GroupInfoUtils.INSTANCE.getGroupInfo(6L).getFrequency());
    }

    @Test
    public void aRenameCommandIsShownAsTheGroupsLatestMessage() throws Exception {
        receive(60005, "{\"businessType\":3,\"msg\":\"%s renamed the group to Early birds\","
                + "\"userInfos\":[{\"userName\":\"alice\"}]}");
        // the other commands store group 6's conversation too (without a text), and their store may
        // land after their test: the rename's own text is waited for
        waitFor(() -> ConversationDao.getInstance().getConversation(6L) != null
                && "alice renamed the group to Early birds".equals(ConversationDao.getInstance().getConversation(6L).content));
        assertEquals("alice renamed the group to Early birds", ConversationDao.getInstance().getConversation(6L).content);
    }
}
