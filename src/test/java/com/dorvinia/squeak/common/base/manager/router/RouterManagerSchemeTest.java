package com.dorvinia.squeak.common.base.manager.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.bean.VoiceChangerSourceInfo;
import com.dorvinia.squeak.common.base.event.CreateRoomDialogEvent;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabType;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Action JSON {"scheme":..,"extraData":..} as the JS bridge, pushes and IM cards hand it to
 * RouterManager.handleActionString: each scheme key starts its screen (RouterMaping) with the
 * tab or the ids that extraData names.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterManagerSchemeTest {

    private static final String NAV_TAB = "com.dorvinia.squeak.views.activities.NavTabActivity";
    private static final String[] HOSTS = {"host", "user", "im", "live", "pair", "pay", "record", "common"};

    private Application app;
    private ActivityController<Activity> from;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        ZySessionDbHelper.release();
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        // no nav config yet, as a new install (the MMKV store outlives a test in this JVM, and the
        // live tests leave their login app config in it)
        SharedPreferencesUtils.putMmkvString("NAV_CONFIG", null);
        for (String host : HOSTS) {
            LZRouterNav.getInstance().registerModule(host);
        }
        from = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        from.pause().stop().destroy();
        for (String host : HOSTS) {
            LZRouterNav.getInstance().unregisterModule(host);
        }
        ZySessionDbHelper.release();
    }

    @Test
    public void theTabSchemesOpenTheMainScreenOnTheirTab() throws Exception {
        assertTab(act("user/chatPage", null), NavTabType.CHAT);
        // the pair tab is never shown, so its scheme opens nothing
        assertNull(NavTabPageManager.INSTANCE.getTabByType(NavTabType.PAIR));
        assertNull(act("user/friendsPage", null));
        // the friend list tab shows only when the server's config says so
        assertNull(act("user/friendList", null));
        assertNull(act("user/friendListAndCard", null));
        NavTabPageManager.INSTANCE.parseLoginAppConfig("{\"showFriendList\":true}");
        NavTabPageManager.INSTANCE.initVisible();
        try {
            Intent friends = act("user/friendList", "{\"friendUserId\":\"2002\"}");
            assertTab(friends, NavTabType.FRIEND);
            assertEquals(2002L, friends.getLongExtra("key_friend_user_id", 0));
            assertTab(act("user/friendListAndCard", "{\"title\":\"Ann\"}"), NavTabType.FRIEND);
        } finally {
            NavTabPageManager.INSTANCE.parseLoginAppConfig("{\"showFriendList\":false}");
            SharedPreferencesUtils.putMmkvString("NAV_CONFIG", null);
            NavTabPageManager.INSTANCE.initVisible();
        }
        // the room list lives on the find tab, on its first sub page
        Intent rooms = act("homePage/roomList", "{}");
        assertTab(rooms, NavTabType.FIND);
        assertEquals(0, rooms.getIntExtra("KEY_MATCHING_TAG_POS", -1));
        NavTabPageManager.INSTANCE.setInRoomListTab(true);
        try {
            assertNull(act("homePage/roomList", "{}"));
        } finally {
            NavTabPageManager.INSTANCE.setInRoomListTab(false);
        }
        // pair/RTMatchTabPage opens the main screen on the tab its extraData names (none: no tab)
        Intent matchTab = act("pair/RTMatchTabPage", null);
        assertEquals(NAV_TAB, matchTab.getComponent().getClassName());
        assertFalse(matchTab.hasExtra("key_notifi_tab"));
        assertTab(act("pair/RTMatchTabPage", "{\"key_notifi_tab\":\"" + NavTabPageManager.INSTANCE.chatPageIndex() + "\"}"), NavTabType.CHAT);
    }

    @Test
    public void thePageSchemesOpenTheirPageWithTheIdsOfExtraData() throws Exception {
        assertPage(act("record/bottlePage", null), "com.dorvinia.squeak.recordbusiness.record.voicescene.views.activitys.SelfVoiceSceneRecordActivity2");
        Intent changer = act("record/voiceChanger", "{\"source\":\"h5\"}");
        assertPage(changer, "com.dorvinia.squeak.recordbusiness.record.voicechange.VoiceChangerActivity");
        assertEquals("h5", ((VoiceChangerSourceInfo) changer.getSerializableExtra("source")).getSource());
        Intent pk = act("activity/recordPage", "{\"pkId\":\"77\",\"analysisTargetType\":2,\"source\":\"h5\"}");
        assertPage(pk, "com.dorvinia.squeak.recordbusiness.record.pk.views.activitys.PkSelfVoiceIdentifyActivity");
        assertEquals("77", pk.getStringExtra("pk_id"));
        assertEquals(2, pk.getIntExtra("analysis_type", 0));
        assertPage(act("user/editPage", null), "com.dorvinia.squeak.usermodule.usercenter.views.activities.EditMyInfoActivity");
        Intent recommend = act("user/recommendFriendsList", "{}");
        assertPage(recommend, "com.dorvinia.squeak.usermodule.contact.view.activity.FriendRequestInfoActivity");
        assertEquals(1, recommend.getIntExtra("KEY_ACTION_TYPE", 0));
        Intent invites = act("user/groupNotificationList", "{\"source\":\"push\"}");
        assertPage(invites, "com.dorvinia.squeak.im.im.view.activitys.GroupInviteManageActivity");
        assertEquals("push", invites.getStringExtra("KEY_SOURCE"));
        Intent info = act("user/groupInfoPage", "{\"groupId\":\"5\"}");
        assertPage(info, "com.dorvinia.squeak.im.im.view.activitys.GroupInfoActivity");
        assertEquals(5L, info.getLongExtra("KEY_GROUP_ID", 0));
        assertEquals("push", info.getStringExtra("KEY_SOURCE"));
        // (the question page's intent takes nothing from the action's extraData)
        assertPage(act("user/joinGroupQuestion", "{\"groupId\":\"5\"}"), "com.dorvinia.squeak.im.im.view.activitys.AnswerGroupQuestionActivity");
        // a pushed private chat opens on its own (no chat list below it)
        Intent chat = act("user/privateChatPage", "{\"userId\":\"2002\",\"nickName\":\"Ann\",\"source\":\"push\"}");
        assertPage(chat, "com.dorvinia.squeak.im.im.view.activitys.PrivateChatActivity");
        assertEquals(2002L, chat.getLongExtra("user_id", 0));
        assertEquals("Ann", chat.getStringExtra("nick_name"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertPage(act("im/userRelativeRecommendPartyPage", null), "com.dorvinia.squeak.im.im.view.activitys.UserRelativeRecommendPartyAct");
        Intent wallet = act("pay/MyWalletPage1", "{\"KEY_WALLET_TAB\":1,\"source\":\"h5\"}");
        assertPage(wallet, "com.dorvinia.squeak.common.base.coins.view.MyWalletActivity");
        assertEquals(1, wallet.getIntExtra("key_wallet_tab", -1));
        assertEquals("h5", wallet.getStringExtra("source"));
        Intent trend = act("trend/detail", "{\"trendId\":\"9\",\"userId\":\"2002\"}");
        assertPage(trend, "com.dorvinia.squeak.usermodule.trendDetail.view.TrendDetailActivity");
        assertEquals(9L, trend.getLongExtra("KEY_TREND_DETAIL_ID", 0));
        assertEquals(2002L, trend.getLongExtra("KEY_TREND_USER_ID", 0));
        Intent shared = act("pair/MatchRoomPage", "{\"partyId\":\"31\",\"keyWord\":\"Jazz\"}");
        assertPage(shared, "com.dorvinia.squeak.live.meet.activity.MatchRoomShareLoadingActivity");
        assertEquals(31L, shared.getLongExtra("KEY_PARTY_ID", 0));
        assertEquals("Jazz", shared.getStringExtra("KEY_WORD"));
        Intent space = act("live/homePage", "{\"groupId\":\"6\",\"source\":\"h5\"}");
        assertPage(space, "com.dorvinia.squeak.live.groupspace.activity.GroupSpaceActivity");
        assertEquals(6L, space.getLongExtra("KEY_GROUP_ID", 0));
        assertEquals("h5", space.getStringExtra("KEY_SOURCE"));
        // group search: with no nav config, the find tab of the main screen in search mode
        Intent search = act("host/SearchGroup", "{}");
        assertEquals(NAV_TAB, search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("KEY_SEARCH_GROUP", false));
        assertEquals(NavTabPageManager.INSTANCE.getTabIndex(NavTabType.FIND), search.getIntExtra("KEY_NOTIF_TAB", -1));
        // a group chat asks for the group first (op 24837): a member opens the chat
        AtomicLong asked = new AtomicLong();
        LongLinkTestServer.handle("/op/24837", request -> {
            try {
                asked.set(ZYGroupBusinessPtlbuf.RequestGroupInfo.parseFrom(request.getBody().readByteArray()).getGroupId());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return new MockResponse().setBody(new Buffer().write(ZYGroupBusinessPtlbuf.ResponseGroupInfo.newBuilder()
                    .setRcode(0).setUserStatus(2).setGroup(ZYGroupModelPtlbuf.Group.newBuilder().setGroupId(5L).setStatus(1))
                    .build().toByteArray()));
        });
        LongLinkTestServer.startProxy();
        RouterManager.getInstance().handleActionString(from.get(), action("user/groupChatPage", "{\"groupId\":\"5\",\"source\":\"push\"}"));
        Intent group = waitForStarted();
        assertPage(group, "com.dorvinia.squeak.im.im.view.activitys.GroupChatActivity");
        assertEquals(5L, group.getLongExtra("KEY_GROUP_ID", 0));
        assertEquals(5L, asked.get());
    }

    @Test
    public void rewrittenAndSpecialSchemes() throws Exception {
        // pair/RTMatchPage and room/rtmatch go to the find tab; initialToMatch opens the match panel
        Intent match = act("pair/RTMatchPage", "{\"initialToMatch\":true}");
        assertTab(match, NavTabType.FIND);
        assertTrue(match.getBooleanExtra("KEY_TO_MATCHING", false));
        Intent rtmatch = act("room/rtmatch", "{\"title\":\"Tonight\"}");
        assertTab(rtmatch, NavTabType.FIND);
        assertFalse(rtmatch.getBooleanExtra("KEY_TO_MATCHING", true));
        assertNull(shadowOf(app).getNextStartedActivity());
        // contacts: tab type 0 or none is the friend list (hidden here), any other the find friends page
        assertNull(act("user/contactsPage", null));
        assertPage(act("user/contactsPage", "{\"tabType\":2}"), "com.dorvinia.squeak.usermodule.fans.views.activity.FindFriendsActivity");
        // coins: this app's coins live in the wallet, on its coin tab
        Intent coins = act("pay/myCoinsPage", "{\"source\":\"h5\"}");
        assertPage(coins, "com.dorvinia.squeak.common.base.coins.view.MyWalletActivity");
        assertEquals(0, coins.getIntExtra("key_wallet_tab", -1));
        assertEquals("h5", coins.getStringExtra("source"));
        // the like lists are offline: a toast, no page
        assertNull(act("pair/likemeList", null));
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        assertEquals(app.getString(com.dorvinia.squeak.common.R.string.抱歉该功能已下线),
                ((TextView) toast.getView().findViewById(com.dorvinia.squeak.base.R.id.tvMsg)).getText().toString());
        // an invite link with parameters goes to the invitation handler (no page is open for it here)
        assertNull(act("user/inviteGateway", "{\"inviteCode\":\"x\"}"));
        // a private chat from inside the app opens the chat list below it
        shadowOf(app).clearNextStartedActivities();
        RouterManager.getInstance().handleActionString(from.get(), action("user/privateChatPage", "{\"userId\":\"2002\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // (started screens come back last first)
        assertPage(shadowOf(app).getNextStartedActivity(), "com.dorvinia.squeak.im.im.view.activitys.PrivateChatActivity");
        assertTab(shadowOf(app).getNextStartedActivity(), NavTabType.CHAT);
        // create room (not a map key): the main screen's find tab when the system names a top page (none
        // here: no screen), then the create-room dialog event a second later
        assertNull(act("homepage/createRoom", "{\"source\":\"h5\"}"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        CreateRoomDialogEvent event = EventBus.getDefault().removeStickyEvent(CreateRoomDialogEvent.class);
        assertNotNull(event);
        assertEquals("h5", event.source);
        // enter a room by its id: the room is checked (op 22347), then the meet room opens
        AtomicLong asked = new AtomicLong();
        LongLinkTestServer.handle("/op/22347", request -> {
            try {
                asked.set(ZYPartyBusinessPtlbuf.RequestMatchRandomChatRoom.parseFrom(request.getBody().readByteArray()).getPartyId());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return new MockResponse().setBody(new Buffer().write(ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom.newBuilder()
                    .setRcode(0).setPartyId(41L).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();
        RouterManager.getInstance().handleActionString(from.get(), action("live/enterRoomWithPid", "{\"partyId\":\"41\"}"));
        Intent room = waitForStarted();
        assertPage(room, "com.dorvinia.squeak.live.meet.activity.MeetRoomActivity");
        assertEquals(41L, asked.get());
    }

    private static String action(String scheme, String extraData) throws Exception {
        JSONObject action = new JSONObject().put("scheme", scheme);
        if (extraData != null) {
            action.put("extraData", extraData);
        }
        return action.toString();
    }

    /** Hands the action to the router as the app's callers do; the (last) screen it started, or null. */
    private Intent act(String scheme, String extraData) throws Exception {
        shadowOf(app).clearNextStartedActivities();
        RouterManager.getInstance().handleActionString(from.get(), action(scheme, extraData));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent waitForStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        LongLinkTestServer.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void assertTab(Intent intent, NavTabType tab) {
        assertNotNull(intent);
        assertEquals(NAV_TAB, intent.getComponent().getClassName());
        int index = intent.getIntExtra("key_notifi_tab", -1);
        assertNotNull(NavTabPageManager.INSTANCE.getTabByIndex(index));
        assertEquals(tab, NavTabPageManager.INSTANCE.getTabByIndex(index).tabType());
    }

    private static void assertPage(Intent intent, String page) {
        assertNotNull(intent);
        assertEquals(page, intent.getComponent().getClassName());
    }
}
