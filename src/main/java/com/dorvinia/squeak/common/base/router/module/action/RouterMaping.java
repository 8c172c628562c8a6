/*
 * Turns route strings ("scheme" values such as "user/privateChatPage") into screen launches. A
 * static table pairs each known scheme with an AbsModuleIntent subclass. jump() rewrites some
 * schemes and their JSON extras, then checks NavTabPageManager to see whether the target tab is
 * shown. It then creates the matching intent class by reflection and starts it with the adjusted
 * extras. Several schemes share NavTabActivityIntent and differ only by the "key_notifi_tab" index
 * put into the extras. The table is static and filled once at class load, so the singleton
 * instance itself holds no state.
 */
package com.dorvinia.squeak.common.base.router.module.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ToastUitls;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.router.module.common.WebViewActivityIntent;
import com.dorvinia.squeak.common.base.router.module.host.NavTabActivityIntent;
import com.dorvinia.squeak.common.base.router.module.host.SearchGroupIntent;
import com.dorvinia.squeak.common.base.router.module.im.AnswerGroupQuestionActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.GroupChatActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.GroupInfoActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.GroupInviteManageActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.JoinGroupTransitionActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.PrivateChatActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.UserRelativeRecommendPartyActIntent;
import com.dorvinia.squeak.common.base.router.module.pair.Pair1v1ActivityIntent;
import com.dorvinia.squeak.common.base.router.module.party.BuyRecordActivityIntent;
import com.dorvinia.squeak.common.base.router.module.party.CreateRoomActivityIntent;
import com.dorvinia.squeak.common.base.router.module.party.GroupSpaceActivityIntent;
import com.dorvinia.squeak.common.base.router.module.party.MatchActivityIntent;
import com.dorvinia.squeak.common.base.router.module.party.MatchRoomShareLoadingActivityIntent;
import com.dorvinia.squeak.common.base.router.module.party.MyCoinsActivityIntent;
import com.dorvinia.squeak.common.base.router.module.party.NewMeetRoomActivityIntent;
import com.dorvinia.squeak.common.base.router.module.party.RTMatchIntent;
import com.dorvinia.squeak.common.base.router.module.party.RoomActivityIntent;
import com.dorvinia.squeak.common.base.router.module.pay.GoldBeanActivityIntent;
import com.dorvinia.squeak.common.base.router.module.pay.MyGoldBeanActivityIntent;
import com.dorvinia.squeak.common.base.router.module.pay.MyWalletActivityIntent;
import com.dorvinia.squeak.common.base.router.module.record.PkSelfVoiceIdentifyActivityIntent;
import com.dorvinia.squeak.common.base.router.module.record.PkVoiceIdentifyResultActivityIntent;
import com.dorvinia.squeak.common.base.router.module.record.SelfVoiceSceneRecordActivityIntent;
import com.dorvinia.squeak.common.base.router.module.record.VoiceChangerActivityIntent;
import com.dorvinia.squeak.common.base.router.module.record.VoiceIdnetifyResultActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.EditMyInfoActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.EnjoyMeActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.FindContactUserListActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.FindPublicGroupListActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.FriendCenterActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.FriendRequestInfoActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.InviteGatewayIntent;
import com.dorvinia.squeak.common.base.router.module.user.LocalContactActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.MeEnjoyActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.MyFriendActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.NewAddTagsActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.TrendDetailActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.friends.FindsFriendsActivityIntent;
import com.dorvinia.squeak.common.base.share.InvitationHandler;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class RouterMaping {
    /**
     * Route keys. Public ones can be used by callers; private ones are only compared or mapped
     * here. Keys that never appear in sRouteMaps are still rewritten by jump() before the lookup.
     */
    public static final String PARYTY_LIST = "live/partyList";
    public static final String webViewPage = "common/webView";
    public static final String pageParty = "live/partyPage";
    public static final String soundResultPage = "activity/soundResultPage";
    public static final String voiceChanger = "record/voiceChanger";
    public final static String voiceIdnetifyResult = "activity/soundAnalysePage";

    private static final String infoPage = "user/infoPage";
    public static final String roomList ="homePage/roomList";
    public static final String createRoomDialog = "homepage/createRoom";
    public static final String friendList = "user/friendList";
    public static final String friendListAndCard = "user/friendListAndCard";
    private static final String friendsPage = "user/friendsPage";
    public static final String joinGroupQuestion = "user/joinGroupQuestion";
    private static final String mePage = "user/mePage";
    public final static String matchPage = "pair/RTMatchPage";
    public final static String groupManagePage = "user/groupNotificationList";
    private static final String groupInfoPage = "user/groupInfoPage";
    public final static String groupChatPage = "user/groupChatPage";
    public static final String matchRoomPage = "pair/MatchRoomPage";
    private final static String recordPage = "activity/recordPage";
    private final static String meLikeListPage = "pair/myLikesList";
    private final static String likeMeListPage = "pair/likemeList";
    private final static String bottlePage = "record/bottlePage";
    private static final String CHAT_LIST = "user/chatPage";
    private static final String PICKS = "pair/picks";
    private static final String CONTACTS_PAGE = "user/contactsPage";
    private static final String FIND_FRIENDS_PAGE = "user/findFriendsPage";
    private static final String editPage = "user/editPage";
    private static final String coinPage = "pay/myCoinsPage";
    private static final String beanPage = "pay/goldBeanPage";
    private static final String walletPage = "pay/MyWalletPage1";
    private static final String createRoom = "live/CreateRoomPage";
    private static final String trendDetailPage = "trend/detail";
    private static final String matchTabPage = "pair/RTMatchTabPage";
    private static final String coinPayRecordPage = "pay/recordPage";
    private static final String myGoldBeanPage ="pay/myGoldBeanPage";
    public final static String privateChatPage = "user/privateChatPage";
    private final static String roomRtmatch = "room/rtmatch";
    private final static String userTagPage = "user/editTagsPage";
    private final static String localContactPage = "user/localContactsList";
    private static final String friendRequestListPage = "user/friendRequestList";
    private static final String findPublicGroupListPage = "user/findPublicGroupList";
    private static final String findContactUserListPage = "user/findContactUserList";
    public static final String groupRequestPage = "user/joinGroupRequest";
    private static final String recommendFriendsListPage = "user/recommendFriendsList";
    private static final String searchGroup = "host/SearchGroup";
    private static final String userRelativeRecommendPartyPage = "im/userRelativeRecommendPartyPage";
    private static final String enterRoomWithPid = "live/enterRoomWithPid";
    public final static String inviteGateway = "user/inviteGateway";
    public final static String homePage = "live/homePage";

    /**
     * Scheme-to-intent-class table. Values are created with newInstance(), so each class needs an
     * accessible no-argument constructor. Lookups are exact string matches, so callers' case and
     * spelling must match the keys exactly.
     */
    private static ArrayMap<String, Class<? extends AbsModuleIntent>> sRouteMaps = new ArrayMap<>();

    private RouterMaping(){

    }

    /**
     * Holder idiom: the JVM creates the instance lazily and once, on the first getInstance() call,
     * without explicit locking.
     */
    private static class Holder{
        private final static RouterMaping instance = new RouterMaping();
    }

    public static RouterMaping getInstance(){
        return Holder.instance;
    }

    static {
        // Runs once when the class loads, before any isValid or jump call can read the map.
        // Several keys deliberately share NavTabActivityIntent, and friendRequestListPage and
        // recommendFriendsListPage share FriendRequestInfoActivityIntent; jump() tells them apart
        // through extras.
        sRouteMaps.put(pageParty, RoomActivityIntent.class);
        sRouteMaps.put(webViewPage, WebViewActivityIntent.class);
        sRouteMaps.put(bottlePage, SelfVoiceSceneRecordActivityIntent.class);
        sRouteMaps.put(infoPage, FriendCenterActivityIntent.class);
        sRouteMaps.put(friendsPage, NavTabActivityIntent.class);
        sRouteMaps.put(mePage, NavTabActivityIntent.class);
        sRouteMaps.put(recordPage, PkSelfVoiceIdentifyActivityIntent.class);
        sRouteMaps.put(soundResultPage, PkVoiceIdentifyResultActivityIntent.class);
        sRouteMaps.put(likeMeListPage, EnjoyMeActivityIntent.class);
        sRouteMaps.put(meLikeListPage, MeEnjoyActivityIntent.class);
        sRouteMaps.put(groupManagePage, GroupInviteManageActivityIntent.class);
        sRouteMaps.put(groupInfoPage, GroupInfoActivityIntent.class);
        sRouteMaps.put(groupChatPage, GroupChatActivityIntent.class);
        sRouteMaps.put(voiceChanger, VoiceChangerActivityIntent.class);
        sRouteMaps.put(voiceIdnetifyResult, VoiceIdnetifyResultActivityIntent.class);
        sRouteMaps.put(PARYTY_LIST, NavTabActivityIntent.class);
        sRouteMaps.put(CHAT_LIST, NavTabActivityIntent.class);
        sRouteMaps.put(friendList, NavTabActivityIntent.class);
        sRouteMaps.put(friendListAndCard, NavTabActivityIntent.class);
        sRouteMaps.put(PICKS, Pair1v1ActivityIntent.class);
        sRouteMaps.put(CONTACTS_PAGE, MyFriendActivityIntent.class);
        sRouteMaps.put(FIND_FRIENDS_PAGE, FindsFriendsActivityIntent.class);
        sRouteMaps.put(editPage, EditMyInfoActivityIntent.class);
        sRouteMaps.put(coinPage, MyCoinsActivityIntent.class);
        sRouteMaps.put(beanPage, GoldBeanActivityIntent.class);
        sRouteMaps.put(walletPage, MyWalletActivityIntent.class);
        sRouteMaps.put(createRoom, CreateRoomActivityIntent.class);
        sRouteMaps.put(trendDetailPage, TrendDetailActivityIntent.class);
        sRouteMaps.put(matchPage, MatchActivityIntent.class);
        sRouteMaps.put(matchTabPage, NavTabActivityIntent.class);
        sRouteMaps.put(matchRoomPage, MatchRoomShareLoadingActivityIntent.class);
        sRouteMaps.put(coinPayRecordPage, BuyRecordActivityIntent.class);
        sRouteMaps.put(myGoldBeanPage, MyGoldBeanActivityIntent.class);
        sRouteMaps.put(privateChatPage, PrivateChatActivityIntent.class);
        sRouteMaps.put(roomRtmatch, RTMatchIntent.class);
        sRouteMaps.put(userTagPage, NewAddTagsActivityIntent.class);
        sRouteMaps.put(localContactPage, LocalContactActivityIntent.class);
        sRouteMaps.put(friendRequestListPage, FriendRequestInfoActivityIntent.class);
        sRouteMaps.put(findPublicGroupListPage, FindPublicGroupListActivityIntent.class);
        sRouteMaps.put(findContactUserListPage, FindContactUserListActivityIntent.class);
        sRouteMaps.put(recommendFriendsListPage, FriendRequestInfoActivityIntent.class);
        sRouteMaps.put(searchGroup, SearchGroupIntent.class);
        sRouteMaps.put(userRelativeRecommendPartyPage, UserRelativeRecommendPartyActIntent.class);
        sRouteMaps.put(joinGroupQuestion, AnswerGroupQuestionActivityIntent.class);
        sRouteMaps.put(enterRoomWithPid, NewMeetRoomActivityIntent.class);
        sRouteMaps.put(roomList, NavTabActivityIntent.class);
        sRouteMaps.put(inviteGateway, InviteGatewayIntent.class);
        sRouteMaps.put(homePage, GroupSpaceActivityIntent.class);
        sRouteMaps.put(groupRequestPage, JoinGroupTransitionActivityIntent.class);
    }

    /**
     * Checks the raw scheme against the table before any of jump()'s rewriting. For example, a
     * scheme that only contains "homePage/roomList" as a substring reports invalid here, even
     * though jump() would normalise it and route it.
     */
    public boolean isValid(String schem){
        return sRouteMaps.containsKey(schem);
    }

    public void jump(WeakReference<Context> mContext, String scheme, JSONObject extra) {
        try {
            // Every log call in this class sets the tag immediately before logging.
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/router/module/action/RouterMaping");
            LogzTagUtils.d("RouterMaping jump scheme = " + scheme);

            // A null scheme throws here; the outer catch logs it and nothing is launched. These
            // two schemes are tested before any remapping, so they never reach the table lookup.
            if(scheme.equals(likeMeListPage) || scheme.equals(meLikeListPage)){
                /**
                 * 恋爱相关页面下线
                 */
                ToastUitls.showShortToast(ResUtil.getString(R.string.抱歉该功能已下线));
                return;
            }

            if(scheme.contentEquals(CONTACTS_PAGE)){
                // Maps the contacts route to one of two targets. tabType 0, a missing tabType
                // (optInt default -1) or a null extra go to friendList. Any other value, for
                // example tabType 1, goes to FIND_FRIENDS_PAGE.
                scheme = extra != null ? ( extra.optInt("tabType", -1) == 0  ||  extra.optInt("tabType", -1) == -1 ? friendList : FIND_FRIENDS_PAGE ) : friendList;
            }

            /**
             * 特立独行仅仅是V币页面不一样
             */
            if(AppManager.INSTANCE.isTiya() && scheme.contentEquals(coinPage)){
                // Only the scheme is swapped here; the caller's extra is kept as it is.
                scheme = walletPage;
            }

            /**
             * 特立独行，跳转到钱包去获取钻石
             */
            if(AppManager.INSTANCE.isTiya() && scheme.contentEquals(beanPage)){
                // Unlike the coinPage case, the caller's extra is replaced entirely, so only
                // KEY_WALLET_TAB = 1 reaches the wallet screen.
                scheme = walletPage;
                extra = new JSONObject();
                extra.put("KEY_WALLET_TAB", 1);
            }

            // Uses contains rather than equals, so any scheme with "user/infoPage" inside it
            // matches. It is redirected to the trend detail page only when a "trendId" extra is
            // present; otherwise it stays and maps to FriendCenterActivityIntent.
            if(scheme.contains(infoPage)){
                if(null != extra && extra.has("trendId")){
                    scheme = trendDetailPage;
                }
            }

            /**
             * 处理通知点
             */
            if(scheme.contains(matchPage)){
                // Matched by substring. "pair/RTMatchTabPage" does not contain "pair/RTMatchPage",
                // so the rewritten scheme cannot match again. If the real-time match tab is
                // hidden, jump() ends silently.
                if (!NavTabPageManager.INSTANCE.isDisplayRTMatch()) {
                    return;
                }

                // Redirected to the tab key so the lookup yields NavTabActivityIntent rather than
                // MatchActivityIntent.
                scheme = matchTabPage;
                /**
                 * 从消息跳转 RTMatch 默认不再跳转到匹配面板
                 * 必须消息传参才可以跳
                 */
                if(null == extra){
                    extra = new JSONObject();
                }
                // Chooses which bottom tab NavTabActivityIntent opens, using the index
                // NavTabPageManager reports for the real-time match page.
                extra.put("key_notifi_tab", NavTabPageManager.INSTANCE.realTimeMatchPageIndex());
                // extra is non-null at this point. A missing "initialToMatch" means no
                // KEY_TO_MATCHING is written.
                if(null != extra && extra.has("initialToMatch")){
                    extra.put("KEY_TO_MATCHING", extra.optBoolean("initialToMatch", false));
                }
            } else if(scheme.contains(roomList)){
                /**
                 * 如果已经是在语聊房列表则不用在跳到相同的tab
                 * 如果不在房间列表tab下，则跳到房间列表
                 */
                if(NavTabPageManager.INSTANCE.isInRoomListTab()){
                    // Already on the room list tab, so nothing is started.
                    return;
                }else {
                    if(null != extra){
                        // Keys are added only when the caller passed extras; with a null extra the
                        // tab activity starts with no tab index. The tab index here comes from
                        // realTimeMatchPageIndex(), and KEY_MATCHING_TAG_POS is reset to 0.
                        extra.put("key_notifi_tab", NavTabPageManager.INSTANCE.realTimeMatchPageIndex());
                        extra.put("KEY_MATCHING_TAG_POS", 0);
                    }
                    // Normalises any scheme that merely contains the room list key to the exact
                    // key, so the map lookup succeeds.
                    scheme = roomList;
                }
            }


            // Lookup happens only after all rewrites above, so it uses the final scheme. Unknown
            // schemes give null and fall to the log-only else branch.
            Class<? extends AbsModuleIntent> moduleCls = sRouteMaps.get(scheme);
            // All four conditions must hold. If the WeakReference has been cleared (get() returns
            // null), no activity starts.
            if (!TextUtils.isEmpty(scheme) && null != mContext && null != mContext.get() && null != moduleCls) {
                // For chat schemes this can start the chat-list tab first. Execution then
                // continues, and the chat activity itself is started below, so two activities are
                // started in that order.
                handlePrivateChatPage(scheme, mContext, extra);
                //如果是邀请协助跳转，在跳转前需要检测小队状态
                if (RouterHelper.checkGroupSpaceStatus(mContext.get(),scheme,extra)){
                    return;
                }

                // Repeats the coinPage-to-walletPage swap on the final scheme just before the tab
                // handling.
                if(AppManager.INSTANCE.isTiya() && scheme.contentEquals(coinPage)){
                    scheme = walletPage;
                }

                // Each tab branch below first checks that its tab is displayed and returns
                // silently if not. mePage, friendsPage, PARYTY_LIST and CHAT_LIST then discard the
                // caller's extra and send only the tab index.
                if (scheme.contentEquals(mePage)) {
                    if (!NavTabPageManager.INSTANCE.isDisplayMe()) {
                        return;
                    }

                    extra = new JSONObject();
                    extra.put("key_notifi_tab", NavTabPageManager.INSTANCE.mePageIndex());
                    LogzTagUtils.setTag("com/dorvinia/squeak/common/base/router/module/action/RouterMaping");
                    LogzTagUtils.d("RouterMaping jump mePage KEY_NOTIF_TAB = " + NavTabPageManager.INSTANCE.mePageIndex());
                } else if (scheme.contentEquals(friendsPage)) {
                    if (!NavTabPageManager.INSTANCE.isDisplayPair()) {
                        return;
                    }

                    LogzTagUtils.setTag("com/dorvinia/squeak/common/base/router/module/action/RouterMaping");
                    LogzTagUtils.d("  ");

                    extra = new JSONObject();
                    extra.put("key_notifi_tab", NavTabPageManager.INSTANCE.pairPageIndex());
                    LogzTagUtils.setTag("com/dorvinia/squeak/common/base/router/module/action/RouterMaping");
                    LogzTagUtils.d("RouterMaping jump friendsPage");
                } else if (scheme.contentEquals(friendList) || scheme.contentEquals(friendListAndCard)) {
                    if (!NavTabPageManager.INSTANCE.isDisplayFriendList()) {
                        return;
                    }

                    // This branch keeps the caller's extras and only adds the tab index, unlike
                    // the other tab branches.
                    if(null == extra){
                        extra = new JSONObject();
                    }
                    extra.put("key_notifi_tab", NavTabPageManager.INSTANCE.friendPageIndex());
                    LogzTagUtils.setTag("com/dorvinia/squeak/common/base/router/module/action/RouterMaping");
                    LogzTagUtils.d("RouterMaping jump friendsListPage");

                } else if (scheme.contentEquals(PARYTY_LIST) || scheme.contentEquals(pageParty)) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/common/base/router/module/action/RouterMaping");
                    LogzTagUtils.d("RouterMaping jump PARYTY_LIST");

                    // pageParty is gated on the party tab too, but it keeps its extras unchanged
                    // and opens RoomActivityIntent rather than a tab.
                    if (!NavTabPageManager.INSTANCE.isDisplayParty()) {
                        return;
                    }

                    // Only the list route becomes a tab selection; pageParty opens the room screen
                    // directly.
                    if (scheme.contentEquals(PARYTY_LIST)) {
                        extra = new JSONObject();
                        extra.put("key_notifi_tab", NavTabPageManager.INSTANCE.partyPageIndex());
                    }
                } else if (scheme.contentEquals(CHAT_LIST)) {
                    if (!NavTabPageManager.INSTANCE.isDisplayChatList()) {
                        return;
                    }

                    LogzTagUtils.setTag("com/dorvinia/squeak/common/base/router/module/action/RouterMaping");
                    LogzTagUtils.d("RouterMaping jump CHAT_LIST");
                    extra = new JSONObject();
                    extra.put("key_notifi_tab", NavTabPageManager.INSTANCE.chatPageIndex());
                } else if(scheme.contentEquals(friendRequestListPage)){
                    // Action type 0 selects friend requests on FriendRequestInfoActivityIntent;
                    // the recommended list below uses the same class with type 1. Caller extras
                    // are dropped in both cases.
                    extra = new JSONObject();
                    extra.put("KEY_ACTION_TYPE", 0);
                } else if(scheme.contentEquals(recommendFriendsListPage)){
                    extra = new JSONObject();
                    extra.put("KEY_ACTION_TYPE", 1);
                }

                // With extras, the invite route is passed to InvitationHandler and
                // InviteGatewayIntent is never started. With a null extra it falls through to the
                // normal start.
                if(scheme.contentEquals(inviteGateway) && extra != null) {
                    InvitationHandler.INSTANCE.checkScheme(extra);
                    return;
                }else {
                    ((AbsModuleIntent) moduleCls.newInstance()).setContext(mContext.get()).putJsonExtra(extra).startActivity();
                }
            } else {
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/router/module/action/RouterMaping");
                LogzTagUtils.d("RouterMaping jump return ");
            }
        }catch (Exception e){
            // Catches JSONException from the put calls and reflection failures from newInstance(),
            // as well as the null-scheme case. The failure is logged and jump() returns without
            // starting anything.
            e.printStackTrace();
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/router/module/action/RouterMaping");
            LogzTagUtils.d("RouterMaping jump catch =" + e.toString());
        }
    }

    /**
     * 处理私聊页面跳转，首页跳转，并打开私聊面板
     * @param mContext
     */
    private void handlePrivateChatPage(String scheme, WeakReference<Context> mContext, JSONObject extra) {
        // Runs for both private and group chat routes and does nothing for any other scheme.
        if (scheme.contentEquals(privateChatPage) ||
                scheme.contentEquals(groupChatPage)) {
            //私聊、群聊页面
            if (!NavTabPageManager.INSTANCE.isDisplayChatList()) {
                // With the chat list tab hidden, no tab is opened here, but jump() still goes on
                // to start the chat activity itself.
                return;
            }
            //必须为本地跳转
            try {
                // optString returns an empty string when "source" is absent, so a missing source
                // counts as a local jump. If extra itself is null, this call throws and the catch
                // below skips the tab launch.
                String source = extra.optString("source");
                // Compares case-insensitively for "H5page" and "h5", but only lowercase "push"
                // matches exactly. For example, source "h5PAGE" is skipped, while "Push" still
                // opens the chat tab.
                if ("push".equals(source) ||
                        "H5page".toUpperCase().equals(source.toUpperCase()) ||
                        "h5".equalsIgnoreCase(source)) {
                    return;
                }
                // Uses the CHAT_LIST entry, which is NavTabActivityIntent, with a fresh extras
                // object that carries only the chat tab index.
                Class<? extends AbsModuleIntent> moduleCls = sRouteMaps.get(CHAT_LIST);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("key_notifi_tab", NavTabPageManager.INSTANCE.chatPageIndex());
                ((AbsModuleIntent) moduleCls.newInstance()).setContext(mContext.get()).putJsonExtra(jsonObject).startActivity();
            } catch (Exception e) {
                // Failures here are only printed, so jump() continues and still tries to start the
                // chat page.
                e.printStackTrace();
            }

        }
    }
}
