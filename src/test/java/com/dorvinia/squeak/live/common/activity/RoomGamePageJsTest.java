package com.dorvinia.squeak.live.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.dorvinia.cylavik.dore.ShadowLizhiRtcEngine;
import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.base.base.utils.SharedPreferencesBaseUtils;
import com.dorvinia.squeak.common.base.js.WebViewActivity;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.manager.user.BindPhoneManager;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.fragment.PartyRoomFragment;
import com.dorvinia.squeak.live.party.views.LiveGameModeLayout;
import com.dorvinia.squeak.live.party2.userInfo.view.UserInfoBlockVieModel;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;
import com.wbtech.ums.UmsAgent;
import com.wbtech.ums.common.DiskFileAgent;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * The JS functions that act only inside a party room, called by the room's game page: a party
 * room in game mode (its enter answer, op 22287, names game 55) fetches the game (op 20536) and
 * loads its address in the room's game web view (GameModeWebView in liveGameModeLayout); the
 * page's bridge script hands its call queue over as a "lizhi://private/setresult/SCENE_FETCHQUEUE"
 * navigation, and the answer comes back as evaluated javascript, as in WebViewActivityTest. The
 * room's feedback page (a WebViewActivity the close menu opens) reads the room's report info.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLizhiRtcEngine.class, instrumentedPackages = {
        "com.dorvinia.cylavik.probe", "com.dorvinia.cylavik.liveutilities",
        "com.dorvinia.cylavik.soundconsole"})
public class RoomGamePageJsTest {

    private Application app;
    private ActivityController<RoomActivity> controller;
    private WebView inner;
    private ShadowWebView shadow;
    private String gameUrl;
    private String feedbackUrl;
    private int callbackId;

    @Before
    public void openTheRoomsGame() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // the maintenance notice was seen (its check asks an outside host)
        SharedPreferencesBaseUtils.putMmkvBoolean("KEY_SERVER_AVAILABLE_DIALOG_ISOPEN", true);
        ZySessionDbHelper.getSession().setSessionUid(2001L);
        // Mia, with her phone bound (a seat asks for one)
        User me = new User(2001L, "Mia", "https://img.example.org/mia.png");
        me.phone = "+351912000001";
        me.band = "20010";
        UserManager.INSTANCE.saveUserOnlyMem(me);
        BindPhoneManager.INSTANCE.setUser(me);
        LZRouterNav.getInstance().registerModule("live");
        NavTabPageManager.parseLoginAppConfig("{\"showRTMatchTab\":false,\"showPartyTab\":true}");

        gameUrl = "http://127.0.0.1:" + LongLinkTestServer.port() + "/game/55/index.html";
        feedbackUrl = "http://127.0.0.1:" + LongLinkTestServer.port() + "/feedback";
        // bob's room, in game mode with game 55 chosen
        LongLinkTestServer.handle("/op/22287", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseEnterParty.newBuilder().setRcode(0)
                        .setPartyBaseInfo(ZYPartyModelPtlbuf.PartyBaseInfo.newBuilder().setPartyId(12L).setName("Board games")
                                .setStreamUrl("rtmp://127.0.0.1/party/12")
                                .setPartyOwner(ZYComuserModelPtlbuf.user.newBuilder().setUserId(3006L).setNickname("bob").setBand("30060")))
                        .setSubPartyRoomMode(1).setPartyModeContent("{\"gameId\":\"55\"}")
                        .build().toByteArray())));
        // the seat polling, answered: a room closed with its poll in flight keeps later rooms from polling
        LongLinkTestServer.handle("/op/22275", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling.newBuilder().setRcode(0).setRequestInterval(30)
                        .setHostSeat(seat(0, 3006L, "bob"))
                        .addSeats(seat(1, 3007L, "carol"))
                        .build().toByteArray())));
        // the game: played online from its address
        LongLinkTestServer.handle("/op/20536", request -> new MockResponse().setBody(new Buffer().write(
                ZYCommonBusinessPtlbuf.ResponseGetOneWebPackages.newBuilder().setRcode(0)
                        .setPackages(ZYCommonModelPtlbuf.WebPackage.newBuilder().setPackageId(55L).setName("Dice").setWebUrl(gameUrl))
                        .build().toByteArray())));
        // the room's help menu: its feedback page
        LongLinkTestServer.handle("/op/20512", request -> new MockResponse().setBody(new Buffer().write(
                ZYCommonBusinessPtlbuf.ResponseHelperMenus.newBuilder().setRcode(0)
                        .setMenus("{\"button\":[{\"clickDataKey\":\"feedback\",\"url\":\"" + feedbackUrl + "\"}]}")
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();

        NavActivityUtils.startPartyRoomActivity(app, 12L);
        Intent started = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(RoomActivity.class, started).setup();
        RoomActivity room = controller.get();
        LongLinkTestServer.waitFor(() -> room.roomFragment != null);
        assertTrue(room.roomFragment instanceof PartyRoomFragment);

        LongLinkTestServer.waitFor(() -> gameView(room) != null
                && gameUrl.equals(shadowOf((WebView) gameView(room).getWebView()).getLastLoadedUrl()));
        LWebView game = gameView(room);
        inner = (WebView) game.getWebView();
        shadow = shadowOf(inner);
        assertEquals(gameUrl, shadow.getLastLoadedUrl());
        // the seats have come (the poll has landed)
        View seats = room.findViewById(R.id.gameSeatViewContainer);
        LongLinkTestServer.waitFor(() -> "carol".contentEquals(((android.widget.TextView) seats.findViewById(R.id.seat1)
                .findViewById(R.id.tvSeatNo)).getText()));
    }

    @After
    public void closeTheRoom() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        LZRouterNav.getInstance().unregisterModule("live");
        ZySessionDbHelper.getSession().reset();
    }

    @Test
    public void theGamePageReadsTheRoomAndItsUser() throws Exception {
        JSONObject party = call("getPartyInfo", new JSONObject());
        assertEquals("12", party.getString("partyId"));
        assertEquals("3006", party.getString("ownerId"));
        assertTrue(party.getBoolean("isInParty"));
        assertEquals("30060", party.getString("band"));

        // the user in this room: a guest (role), neither on a seat nor waiting
        JSONObject me = call("getPartyUserInfo", new JSONObject().put("partyId", "12"));
        assertEquals(me.toString(), "success", me.getString("status"));
        assertEquals("2001", me.getString("userId"));
        assertEquals("Mia", me.getString("nickName"));
        assertFalse(me.getBoolean("onSeat"));
        assertFalse(me.getBoolean("onWaitingQueue"));
        // another room's user is not known here
        assertEquals("false", call("getPartyUserInfo", new JSONObject().put("partyId", "13")).getString("status"));

        // a party room has no game layout to tell (only a meet room's game has)
        JSONObject layout = call("getGameModePageInfo", new JSONObject());
        assertFalse(layout.toString(), layout.has("topPartHeight"));
    }

    @Test
    public void theGamePageTellsTheRoomItsSeatsAndItsGame() throws Exception {
        RoomActivity room = controller.get();
        // carol plays: her game seat shows the game icon, the host's does not
        JSONObject seats = call("partySeatStatusChanged", new JSONObject().put("seats", new JSONArray()
                .put(new JSONObject().put("userId", 3007L).put("gameState", 2))
                .put(new JSONObject().put("userId", 3006L).put("gameState", 1))));
        assertEquals("success", seats.getString("status"));
        View seatViews = room.findViewById(R.id.gameSeatViewContainer);
        View carolsGame = seatViews.findViewById(R.id.seat1).findViewById(R.id.item_ent_main_game);
        LongLinkTestServer.waitFor(() -> carolsGame.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, carolsGame.getVisibility());
        assertEquals(View.GONE, seatViews.findViewById(R.id.host).findViewById(R.id.item_ent_main_game).getVisibility());

        // a round starts and ends normally: the room reports the round of game 55 in room 12
        send("sendGameState", new JSONObject().put("state", 0).put("sessionId", "round-7"));
        // the bridge takes each call through an io thread (the calls have no answer): the start
        // lands before the end is sent
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        send("sendGameState", new JSONObject().put("state", 4).put("sessionId", "round-7"));
        LongLinkTestServer.waitFor(() -> leaveGame() != null);
        JSONObject leave = leaveGame();
        assertEquals(String.valueOf(leave), "round-7", leave.getString("session_id"));
        assertEquals("room", leave.getString("page_business_type"));
        assertEquals("12", leave.getString("page_business_id"));
        assertEquals("55", leave.getString("game_id"));

        // the page quits the game: the room reports the game over (op 22365), closes the game's web
        // view and asks for the game list again (op 20530)
        List<Long> exited = new CopyOnWriteArrayList<>();
        LongLinkTestServer.handle("/op/22365", request -> {
            try {
                exited.add(ZYPartyBusinessPtlbuf.RequestExitPartyRoomGame.parseFrom(request.getBody().readByteArray()).getPartyId());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(
                    ZYPartyBusinessPtlbuf.ResponseExitPartyRoomGame.newBuilder().setRcode(0).build().toByteArray()));
        });
        List<Integer> listAsked = new CopyOnWriteArrayList<>();
        LongLinkTestServer.handle("/op/20530", request -> {
            listAsked.add(1);
            return new MockResponse().setBody(new Buffer().write(
                    ZYCommonBusinessPtlbuf.ResponseWebPackages.newBuilder().setRcode(0).build().toByteArray()));
        });
        assertTrue(call("quitGame", new JSONObject()).getBoolean("status"));
        LiveGameModeLayout gameLayout = room.findViewById(R.id.liveGameModeLayout);
        LongLinkTestServer.waitFor(() -> gameLayout.getChildCount() == 0 && !exited.isEmpty() && !listAsked.isEmpty());
        assertEquals(0, gameLayout.getChildCount());
        assertEquals(View.GONE, gameLayout.getVisibility());
        assertEquals(Collections.singletonList(12L), exited);
        assertFalse(listAsked.isEmpty());
    }

    @Test
    public void theGamePageOpensTheRoomsSeatQueueAndUserCard() throws Exception {
        RoomActivity room = controller.get();
        List<Long> usersAsked = new CopyOnWriteArrayList<>();
        LongLinkTestServer.handle("/op/21249", request -> {
            try {
                usersAsked.add(ZYUserBusinessPtlbuf.RequestUserInfo.parseFrom(request.getBody().readByteArray()).getUserId());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(ZYUserBusinessPtlbuf.ResponseUserInfo.newBuilder().setRcode(0)
                    .setUser(ZYComuserModelPtlbuf.user.newBuilder().setUserId(3007L).setNickname("carol"))
                    .build().toByteArray()));
        });
        // the seat queue's polling while its panel shows
        LongLinkTestServer.handle("/op/22280", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponsePartyWaitingUsersPolling.newBuilder().setRcode(0).setRequestInterval(30)
                        .build().toByteArray())));

        // "take a seat" (type 0): without the room's direct-seat setting the room opens its seat
        // queue panel (the setting as a room's settings answer posts it; the panel's tap guard reads
        // the wall clock: a second apart)
        EventBus.getDefault().post(ZYPartyModelPtlbuf.PartyRoomSetting.newBuilder().setEnableAutoAcceptUpperSeat(false).build());
        Thread.sleep(1100);
        assertEquals("success", call("partyInteraction", new JSONObject().put("type", 0)).getString("status"));
        LongLinkTestServer.waitFor(() -> waitingPanel(room) != null && waitingPanel(room).isResumed());
        DialogFragment panel = waitingPanel(room);
        assertTrue(panel.getDialog().isShowing());
        panel.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // "show the user" (type 1): the room asks for carol's card
        assertEquals("success", call("partyInteraction", new JSONObject().put("type", 1)
                .put("extraData", new JSONObject().put("userId", "3007"))).getString("status"));
        UserInfoBlockVieModel users = new ViewModelProvider(room).get(UserInfoBlockVieModel.class);
        LongLinkTestServer.waitFor(() -> users.getShowUserInfoLiveData().getValue() != null);
        assertEquals(Collections.singletonList(3007L), usersAsked);
        assertEquals("carol", users.getShowUserInfoLiveData().getValue().getNickname());
        // without a user there is nothing to show
        assertEquals("false", call("partyInteraction", new JSONObject().put("type", 1)).getString("status"));
    }

    @Test
    public void theGamePageClosesTheRoomsOverlays() throws Exception {
        RoomActivity room = controller.get();
        // the turntable game's page over the room closes (the room answers "failed", as it does)
        assertEquals("failed", call("closeTurnTableGameWebView", new JSONObject()).getString("status"));
        assertEquals(View.GONE, room.findViewById(R.id.liveGameLayout).getVisibility());
        assertEquals("success", call("closeWelfareWebView", new JSONObject()).getString("status"));
        // the room's own page closing is the room's: it stays open
        assertEquals("failed", call("closeWebView", new JSONObject()).getString("status"));
        assertFalse(room.isFinishing());
    }

    @Test
    public void theRoomsFeedbackPageReadsTheRoomsLiveParams() throws Exception {
        RoomActivity room = controller.get();
        // back opens the close menu; its feedback row (the fourth) opens the feedback page
        Thread.sleep(600);
        room.onBackPressed();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView menu = (ListView) (popup.getContentView() instanceof ListView ? popup.getContentView()
                : ((ViewGroup) popup.getContentView()).getChildAt(0));
        menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, menu.getItemIdAtPosition(3));
        Intent feedback = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(feedbackUrl + "?type=live", feedback.getStringExtra("url"));
        assertTrue(feedback.getBooleanExtra("comeFromParty", false));

        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, feedback).setup();
        try {
            inner = (WebView) ((LWebView) page.get().findViewById(com.dorvinia.squeak.common.R.id.webview_content)).getWebView();
            shadow = shadowOf(inner);
            // the page reads what the room collected for a report: room 12, its host, its stream, my band
            JSONObject live = call("getLiveParam", new JSONObject());
            assertEquals(live.toString(), "12", live.getString("partyId"));
            assertEquals("3006", live.getString("userId"));
            assertEquals("rtmp://127.0.0.1/party/12", live.getString("pullStreamUrl"));
            assertEquals("20010", live.getString("band"));
            assertEquals("ordinary", live.getString("liveType"));
        } finally {
            page.pause().stop().destroy();
        }
    }

    private LWebView gameView(RoomActivity room) {
        LiveGameModeLayout layout = room.findViewById(R.id.liveGameModeLayout);
        return layout == null || layout.getChildCount() == 0 ? null : (LWebView) layout.getChildAt(0);
    }

    /** The page calls one function and waits for its answer (the callback's params). */
    private JSONObject call(String func, JSONObject params) throws Exception {
        return answer(send(func, params));
    }

    /** The page's bridge script hands over a queue of one call; returns the call's callback id. */
    private String send(String func, JSONObject params) throws Exception {
        String id = String.valueOf(++callbackId);
        JSONObject message = new JSONObject().put("__msg_type", "call").put("func", func)
                .put("__callback_id", id).put("params", params);
        String queue = new JSONArray().put(message).toString();
        String navigation = "lizhi://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(queue.getBytes("UTF-8"), Base64.NO_WRAP);
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(inner, navigation));
        return id;
    }

    private JSONObject answer(String id) throws Exception {
        String js = awaitJs("\"__callback_id\":\"" + id + "\"");
        assertTrue(js, js.startsWith("javascript:LizhiJSBridge._handleMessageFromLizhi("));
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).getJSONObject("__params");
    }

    private String awaitJs(String part) throws Exception {
        LongLinkTestServer.waitFor(() -> shadow.getLastEvaluatedJavascript() != null
                && shadow.getLastEvaluatedJavascript().contains(part));
        String js = shadow.getLastEvaluatedJavascript();
        assertTrue(js, js != null && js.contains(part));
        return js;
    }

    private static DialogFragment waitingPanel(RoomActivity room) {
        return (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("PartyGuestOperationComponent");
    }

    /** The last "LeaveGame" event the app's analysis stored, as its parameters. */
    private JSONObject leaveGame() {
        try {
            JSONArray events = DiskFileAgent.getDataByType(app, UmsAgent.EVENT_FILE);
            for (int i = events.length() - 1; i >= 0; i--) {
                if ("LeaveGame".equals(events.getJSONObject(i).optString("event_identifier"))) {
                    return new JSONObject(events.getJSONObject(i).getString("label"));
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static ZYPartyModelPtlbuf.PartySeat seat(int position, long userId, String nickname) {
        return ZYPartyModelPtlbuf.PartySeat.newBuilder().setSeat(position).setState(3).setUserId(userId)
                .setUserInfo(ZYComuserModelPtlbuf.user.newBuilder().setUserId(userId).setNickname(nickname)).build();
    }
}
