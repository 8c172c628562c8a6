package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.dore.ShadowLizhiRtcEngine;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.database.dao.conversation.ConversationDao;
import com.dorvinia.squeak.im.im.conversation.chatList.viewmodel.ChatListViewModel;
import com.dorvinia.squeak.im.base.database.db.ZYConversation;
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils;
import com.dorvinia.squeak.im.base.utils.MessageDisturbUtils;
import com.dorvinia.squeak.im.im.manager.GroupManagerUtil;
import com.dorvinia.squeak.im.im.view.block.groupchatlist.GroupChatListViewModel;
import com.dorvinia.squeak.im.rounter.service.IMModuleServiceImp;
import com.dorvinia.squeak.im.rounter.service.RongYunMessageServiceImp;
import com.dorvinia.squeak.push.PushDialogManager;
import com.dorvinia.squeak.views.activities.EntryPointActivity;
import com.dorvinia.squeak.views.activities.NavTabActivity;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSpaceBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSpaceModelPtlbuf;
import com.zentezo.im5.agent.IMAgent;
import com.zentezo.im5.agent.message.content.RCGeneralCommandMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The group command messages (GeneralCommandMessage, "app:SystemGeneralCommandMsg") the server
 * sends into group 6 arrive through the IM agent's receive listener (the Rong passage) and change
 * the group: an admin list, a send limit, a message ban that the open group chat applies to its
 * input, a live in the group's space that the chat tab shows on the group's row, an invitation
 * into the space shown as a banner over the main screen, a new name shown as the group's latest
 * message.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupCommandMessageTest {

    /** The screen the main page puts its chat tab in. */
    public static class TabActivity extends BaseActivity {
    }

    private Application app;

    private ActivityController<?> controller;

    @Before
    public void setUp() {
        app = ImChatTestSetup.signIn();
        // as the start's IM set-up does with the service the IM module registers
        IMAgent.getInstance().setOnReceiveMessageListener(new RongYunMessageServiceImp().getReceiveMessageListenerRecallImpl());
        GroupInfoUtils.INSTANCE.saveGroupInfo(6L, ZYGroupModelPtlbuf.Group.newBuilder()
                .setGroupId(6L).setGroupName("Night owls").build());
        PushDialogManager.clear();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        PushDialogManager.clear();
        MessageDisturbUtils.INSTANCE.removeDisturbMessage(6L);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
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

    private static MockResponse answer(com.google.protobuf.MessageLite response) {
        return new MockResponse().setBody(new Buffer().write(response.toByteArray()));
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
    public void aMessageBanCommandClearsTheInputOfTheOpenGroupChat() throws Exception {
        // the page asks for the group on open (op 24837): a member, not the owner, of an unbanned group
        AtomicBoolean asked = new AtomicBoolean();
        LongLinkTestServer.handle("/op/24837", request -> {
            asked.set(true);
            return answer(ZYGroupBusinessPtlbuf.ResponseGroupInfo.newBuilder()
                    .setRcode(0).setUserStatus(2).setRole(0).setFreeze(0)
                    .setGroup(ZYGroupModelPtlbuf.Group.newBuilder().setGroupId(6L).setGroupName("Night owls")
                            .setGroupOwner(ZYComuserModelPtlbuf.user.newBuilder().setUserId(3005L)))
                    .build());
        });
        LongLinkTestServer.startProxy();
        NavActivityUtils.startGroupChatActivity(app, 6L, "chatlist");
        ActivityController<GroupChatActivity> chat = Robolectric.buildActivity(GroupChatActivity.class,
                shadowOf(app).getNextStartedActivity());
        controller = chat;
        chat.setup();
        GroupChatListViewModel page = new ViewModelProvider(chat.get()).get(GroupChatListViewModel.class);
        // the ban is weighed against the group info (the owner is never banned): it must be in first
        LongLinkTestServer.waitFor(() -> asked.get() && page.getGroupInfoData().getValue() != null);
        assertNotNull(page.getGroupInfoData().getValue());
        assertEquals(3005L, page.getGroupInfoData().getValue().getGroup().getGroupOwner().getUserId());

        EditText input = chat.get().findViewById(R.id.etContent);
        input.setText("can anyone hear me");

        // a member of an all-banned group: the typed text is dropped and the ban panel slides in
        receive(60002, "{\"groupId\":6,\"type\":2,\"freezeTimeout\":0,\"occurredTime\":1}");
        waitFor(() -> input.getText().length() == 0);
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aSpaceLiveCommandShowsTheGroupLiveOnTheChatTab() throws Exception {
        ZYConversation group = new ZYConversation();
        group.id = 6L;
        group.title = "Night owls";
        group.content = "hello owls";
        group.messageType = 4;
        group.time = 1700000000;
        ConversationDao.getInstance().replaceConversation(group);
        // the chat tab asks which groups' spaces are live (op 25346): none until the live starts
        AtomicBoolean live = new AtomicBoolean();
        AtomicBoolean askedWhileLive = new AtomicBoolean();
        LongLinkTestServer.handle("/op/25346", request -> {
            askedWhileLive.set(live.get());
            return answer(ZYSpaceBusinessPtlbuf.ResponseSpaceActiveStatus.newBuilder().setRcode(0)
                    .addSpaceActives(ZYSpaceModelPtlbuf.SpaceActive.newBuilder().setGroupId(6L).setPartyActive(live.get()))
                    .build());
        });
        LongLinkTestServer.startProxy();
        ActivityController<TabActivity> tab = Robolectric.buildActivity(TabActivity.class).setup();
        controller = tab;
        Fragment chatTab = new IMModuleServiceImp().getConversationListFragment();
        tab.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, chatTab).commitNow();
        RecyclerView list = chatTab.requireView().findViewById(R.id.rvChatList);
        ChatListViewModel tabModel = new ViewModelProvider(chatTab).get(ChatListViewModel.class);
        // the tab's own first ask is answered and applied before the live starts
        LongLinkTestServer.waitFor(() -> groupRow(list) != null && tabModel.getGroupSpaceActiveLiveData().getValue() != null);
        assertEquals(View.GONE, groupRow(list).findViewById(R.id.spaceOnlineAnim).getVisibility());

        live.set(true);
        receive(60003, "{\"groupId\":6}");
        LongLinkTestServer.waitFor(() -> askedWhileLive.get()
                && groupRow(list).findViewById(R.id.spaceOnlineAnim).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, groupRow(list).findViewById(R.id.spaceOnlineAnim).getVisibility());
    }

    /** The chat tab's row of group 6, laid out, or null while it is not listed. */
    private static View groupRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int c = 0; c < list.getChildCount(); c++) {
            View row = list.getChildAt(c);
            Object item = adapter.getItem(list.getChildAdapterPosition(row) - adapter.getHeaderLayoutCount());
            if (item instanceof ZYConversation && ((ZYConversation) item).id == 6L && row.findViewById(R.id.spaceOnlineAnim) != null) {
                return row;
            }
        }
        return null;
    }

    @Test
    // the main screen starts the RTC engine once idle: its native parts are the tests' stand-ins
    @Config(shadows = ShadowLizhiRtcEngine.class, instrumentedPackages = {
            "com.dorvinia.cylavik.probe", "com.dorvinia.cylavik.liveutilities",
            "com.dorvinia.cylavik.soundconsole"})
    public void aSpaceInviteCommandShowsTheInviteBannerOverTheMainScreen() throws Exception {
        // the find tab's match page polls the online matching (op 22375) while it is shown
        LongLinkTestServer.handle("/op/22375", request -> answer(ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchPolling
                .newBuilder().setRcode(0).setInterval(5).build()));
        // the group's notice settings (op 24870): its notifications are on
        LongLinkTestServer.handle("/op/24870", request -> answer(ZYGroupBusinessPtlbuf.ResponseGroupNoticeStatus.newBuilder()
                .setRcode(0).addNoticeSetting(ZYGroupModelPtlbuf.NoticeSetting.newBuilder().setGroupId(6L).setType(0).setOpenStatus(true))
                .build()));
        LongLinkTestServer.startProxy();
        // a member who has had the group's settings before: they are stored, notifications on
        MessageDisturbUtils.INSTANCE.saveDisturbMessage(6L, false, false, false);
        LongLinkTestServer.waitFor(() -> MessageDisturbUtils.INSTANCE.getDisturbMessageNew(6L) != null);
        Robolectric.buildActivity(EntryPointActivity.class).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NavTabActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<NavTabActivity> main = Robolectric.buildActivity(NavTabActivity.class, next).setup();
        controller = main;
        // the device reports the main screen as the top of the app's task, where the banner goes
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, NavTabActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        receive(60004, "{\"groupId\":6,\"partyId\":41,\"inviteUserId\":3005,\"title\":\"Night owls is live\","
                + "\"userName\":\"alice\",\"content\":\"alice invites you to the space\",\"action\":\"\"}");
        LongLinkTestServer.waitFor(() -> main.get().findViewById(com.dorvinia.squeak.R.id.push_add_friend) != null);
        View banner = main.get().findViewById(com.dorvinia.squeak.R.id.push_add_friend);
        assertNotNull(banner);
        assertEquals("Night owls is live", ((TextView) banner.findViewById(com.dorvinia.squeak.R.id.tvTitle)).getText().toString());
        assertEquals("alice invites you to the space", ((TextView) banner.findViewById(com.dorvinia.squeak.R.id.tvContent)).getText().toString());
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
