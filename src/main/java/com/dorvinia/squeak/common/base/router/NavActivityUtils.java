/*
 * Static navigation helpers. Most methods build one module intent object from their arguments and
 * call startActivity or startActivityForResult on it, so each screen's arguments are handled in
 * its intent class rather than here. A few methods decide first. The wallet entry routes by app
 * type, a server pay URL and a skip code. The group chat entry may redirect to the group space
 * screen by a server flag. The voice call entries stay closed while the room screen is on top, and
 * the recording entries apply a slide transition after starting. No state is kept here; shared
 * values are read through singletons.
 */
package com.dorvinia.squeak.common.base.router;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ToastUitls;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.bean.CreateRoomSelectType;
import com.dorvinia.squeak.common.base.bean.MatchRoomKeyBean;
import com.dorvinia.squeak.common.base.bean.VoiceChangerSourceInfo;
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceShareBean;
import com.dorvinia.squeak.common.base.js.WebViewActivity;
import com.dorvinia.squeak.common.base.router.module.host.AccountSettingsActivityIntent;
import com.dorvinia.squeak.common.base.router.module.host.LanguageActivityIntent;
import com.dorvinia.squeak.common.base.router.module.host.NavTabActivityIntent;
import com.dorvinia.squeak.common.base.router.module.host.NotificationActivityIntent;
import com.dorvinia.squeak.common.base.router.module.host.PromptDiagnosisActivityIntent;
import com.dorvinia.squeak.common.base.router.module.host.PushSettingActivityIntent;
import com.dorvinia.squeak.common.base.router.module.host.QRCodeActivityIntent;
import com.dorvinia.squeak.common.base.router.module.host.SettingsActivityIntent;
import com.dorvinia.squeak.common.base.router.module.host.SettingsDisplayActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.AddGroupSettingActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.AnswerGroupQuestionActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.CreateGroupChatActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.GroupBanActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.GroupChatActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.GroupInfoActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.GroupInviteManageActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.GroupNoticeActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.GroupNoticeEditActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.GroupNumberListActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.GroupPrivacySettingActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.GroupRoomListActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.GroupSettingActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.InviteFriendIntoGroupActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.PrivateChatActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.SafeUrlTipsActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.SpeakSettingActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.SystemChatActivityIntent;
import com.dorvinia.squeak.common.base.router.module.im.UserRelativeRecommendPartyActIntent;
import com.dorvinia.squeak.common.base.router.module.login.AccountLoginActivity2Intent;
import com.dorvinia.squeak.common.base.router.module.login.AccountLoginActivityIntent;
import com.dorvinia.squeak.common.base.router.module.login.AccountPasswordActivity2Intent;
import com.dorvinia.squeak.common.base.router.module.login.ChooseGenderActivityIntent;
import com.dorvinia.squeak.common.base.router.module.login.FullLoginActivityIntent;
import com.dorvinia.squeak.common.base.router.module.login.MultiLoginActivityIntent;
import com.dorvinia.squeak.common.base.router.module.login.AccountRegisterActivityIntent;
import com.dorvinia.squeak.common.base.router.module.login.AccountRegisterPwdActivityIntent;
import com.dorvinia.squeak.common.base.router.module.login.EmailCodeVerifyActivityIntent;
import com.dorvinia.squeak.common.base.router.module.login.EmailLoginActivityIntent;
import com.dorvinia.squeak.common.base.router.module.login.EmailVerifyActivityIntent;
import com.dorvinia.squeak.common.base.router.module.login.LoginActivityIntent;
import com.dorvinia.squeak.common.base.router.module.login.PhoneBindActivityIntent;
import com.dorvinia.squeak.common.base.router.module.login.PhoneLoginActivityIntent;
import com.dorvinia.squeak.common.base.router.module.login.ReceiveEmailCodeActivityIntent;
import com.dorvinia.squeak.common.base.router.module.login.ReceivePhoneCodeActivityIntent;
import com.dorvinia.squeak.common.base.router.module.login.RegisterActivityIntent;
import com.dorvinia.squeak.common.base.router.module.login.ResetEmailPwdActivityIntent;
import com.dorvinia.squeak.common.base.router.module.login.SetUserInfoActivityIntent;
import com.dorvinia.squeak.common.base.router.module.pair.Pair1v1ActivityIntent;
import com.dorvinia.squeak.common.base.router.module.pair.Pair1v1LoadingActivityIntent;
import com.dorvinia.squeak.common.base.router.module.pair.PairSuccessActivityIntent;
import com.dorvinia.squeak.common.base.router.module.party.BuyRecordActivityIntent;
import com.dorvinia.squeak.common.base.router.module.party.CreateRoomActivityIntent;
import com.dorvinia.squeak.common.base.router.module.party.CreateRoomIntroduceActivityIntent;
import com.dorvinia.squeak.common.base.router.module.party.GroupSpaceActivityIntent;
import com.dorvinia.squeak.common.base.router.module.party.MatchActivityIntent;
import com.dorvinia.squeak.common.base.router.module.party.MeetRoomActivityIntent;
import com.dorvinia.squeak.common.base.router.module.party.MyCoinsActivityIntent;
import com.dorvinia.squeak.common.base.router.module.party.PartyListActivityIntent;
import com.dorvinia.squeak.common.base.router.module.party.RandomConnectActivityIntent;
import com.dorvinia.squeak.common.base.router.module.party.RoomActivityIntent;
import com.dorvinia.squeak.common.base.router.module.party.SearchRoomActivityIntent;
import com.dorvinia.squeak.common.base.router.module.pay.GoldBeanActivityIntent;
import com.dorvinia.squeak.common.base.router.module.pay.MyGoldBeanActivityIntent;
import com.dorvinia.squeak.common.base.router.module.pay.MyWalletActivityIntent;
import com.dorvinia.squeak.common.base.router.module.record.SelfVoiceIdentifyActivityIntent;
import com.dorvinia.squeak.common.base.router.module.record.SelfVoiceSceneRecordActivityIntent;
import com.dorvinia.squeak.common.base.router.module.record.VoiceChangerActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.BlockedListActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.EditMyInfoActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.FindContactUserListActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.FindPublicGroupListActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.FriendCenterActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.FriendListActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.FriendRequestInfoActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.InviteMembersActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.LocalContactActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.MyFriendActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.NewAddTagsActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.NewUserCenterActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.SearchUserActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.SelectSchoolActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.ShareGroupListActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.SignatureEditActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.TrendDetailActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.UserCenterGroupListActivityIntent;
import com.dorvinia.squeak.common.base.router.module.user.friends.FindsFriendsActivityIntent;
import com.dorvinia.squeak.common.base.router.module.voicecall.AcceptVoiceCallActivityIntent;
import com.dorvinia.squeak.common.base.router.module.voicecall.VoiceCallActivityIntent;
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager;

/**
 * Has no fields, so the static methods share no state with each other. The only shared values they
 * read come from the SyncServerInfoManager, AppManager and ActivityTaskManager singletons, and
 * those are read at call time rather than cached here.
 */
public class NavActivityUtils {

    /**
     * Opens the tab host on the given tab index. The three overloads differ only in the extra
     * constructor argument: none, a fixed true flag, or a source string. What each of these
     * changes is decided inside NavTabActivityIntent.
     */
    public static void startNavTabActivity(Context context, int tab) {
        new NavTabActivityIntent(context, tab).startActivity();
    }

    public static void startNavTabActivityWithTab(Context context, int tab) {
        new NavTabActivityIntent(context, tab, true).startActivity();
    }

    public static void startNavTabActivity(Context context, int tab, String source) {
        new NavTabActivityIntent(context, tab, source).startActivity();
    }

    /**
     * Starts the pair success screen for a result with the fixed request code 100, so the caller's
     * result handler must match on 100 to see its outcome. Every profile field is passed straight
     * through; nothing here checks ids, ages or strings.
     */
    public static void startPairSuccessActivityForResult(Context context, long userId, String nickname,
                                                         String avatar, String cityName, String school, int gender, int age, int countryId) {
        new PairSuccessActivityIntent(context, userId, nickname, avatar, cityName, school, gender, age, countryId).startActivityForResult(100);
    }

    public static void startLoginActivity(Context context) {
        new LoginActivityIntent(context).startActivity();
    }

    /**
     * loginEnable is only forwarded. startReceivePhoneCodeActivity takes a flag of the same name
     * and likewise forwards it unchanged, so this class never reads or combines the two.
     */
    public static void startPhoneLoginActivity(Context context, boolean loginEnable) {
        new PhoneLoginActivityIntent(context, loginEnable).startActivity();
    }

    public static void startAccountLoginActivity(Context context) {
        new AccountLoginActivityIntent(context).startActivity();
    }

    // The older sign-in flow's pages (login_tiya's block/blockLogin and its pages call these).
    public static void startFullLoginActivity(Context context) {
        new FullLoginActivityIntent(context).startActivity();
    }

    public static void startMultiLoginActivity(Context context, int bindPlatform, long userId, boolean isPresetUserName, boolean isShowEmail) {
        new MultiLoginActivityIntent(context, bindPlatform, userId, isPresetUserName, isShowEmail).startActivity();
    }

    public static void startAccountLogin2Activity(Context context, boolean isOnlyLogin) {
        new AccountLoginActivity2Intent(context, isOnlyLogin).startActivity();
    }

    /**
     * The user name and publicKey are handed to the password screen as given; this class neither
     * reads nor validates the key.
     */
    public static void startAccountPassword2Activity(Context context, String userName, String publicKey) {
        new AccountPasswordActivity2Intent(context, userName, publicKey).startActivity();
    }

    public static void startChooseGenderActivity(Context context, Parcelable userInfo) {
        new ChooseGenderActivityIntent(context, userInfo).startActivity();
    }

    public static void startEmailLoginActivity(Context context) {
        new EmailLoginActivityIntent(context).startActivity();
    }

    /**
     * phone, token and loginEnable go to the code entry screen unchanged. A null or empty phone is
     * not rejected here, so any such check must happen before the call or inside the target
     * screen.
     */
    public static void startReceivePhoneCodeActivity(Context context, String phone, String token, boolean loginEnable) {
        new ReceivePhoneCodeActivityIntent(context, phone, token, loginEnable).startActivity();
    }

    /**
     * type is an int passed beside the email and title; its allowed values are set by
     * ReceiveEmailCodeActivityIntent, not by this method.
     */
    public static void startReceiveEmailCodeActivity(Context context, String email, String title, int type) {
        new ReceiveEmailCodeActivityIntent(context, email, title, type).startActivity();
    }

    /**
     * titleId and messageId are only forwarded; nothing here resolves the id or checks that it is
     * non-zero.
     */
    public static void startPhoneBindActivity(Context context, int titleId, long messageId) {
        new PhoneBindActivityIntent(context, titleId, messageId).startActivity();
    }

    /**
     * Three overloads open the friend request screen: type with source, type with source and a
     * from string, and type alone. Missing values are not filled in here; each overload uses a
     * different FriendRequestInfoActivityIntent constructor.
     */
    public static void startFriendRequestInfoActivity(Context context, int type, int source) {
        new FriendRequestInfoActivityIntent(context, type, source).startActivity();
    }

    public static void startFriendRequestInfoActivity(Context context, int type, int source, String from) {
        new FriendRequestInfoActivityIntent(context, type, source, from).startActivity();
    }

    public static void startFriendRequestInfoActivity(Context context, int type) {
        new FriendRequestInfoActivityIntent(context, type).startActivity();
    }

    public static void startFindFriendsActivity(Context context, String fromType) {
        new FindsFriendsActivityIntent(context, fromType).startActivity();
    }

    public static void startGroupInviteManageActivity(Context context) {
        new GroupInviteManageActivityIntent(context).startActivity();
    }

    /**
     * groupId is a boxed Long, so null can be passed through. The two-argument overload below
     * omits the group id and name altogether rather than passing nulls.
     */
    public static void startLocalContactActivity(Context context, Long groupId, String groupName, String skip) {
        new LocalContactActivityIntent(context, groupId, groupName, skip).startActivity();
    }

    public static void startLocalContactActivity(Context context, String skip) {
        new LocalContactActivityIntent(context, skip).startActivity();
    }

    public static void startFindContactUserListActivity(Context context) {
        new FindContactUserListActivityIntent(context).startActivity();
    }

    /**
     * Four entry points reach the same profile setup screen. The plain form and the phone-register
     * form differ only by a trailing true argument. The avatar forms add an avatar file path and,
     * in the longest one, a nickname; all other values pass through unchanged.
     */
    public static void startSetUserInfoActivity(Context context, int regMedium, int recommendedLevel, long userId, boolean userFrom, boolean autoShowFollowDialog) {
        new SetUserInfoActivityIntent(context, regMedium, recommendedLevel, userId, userFrom, autoShowFollowDialog).startActivity();
    }

    /**
     * Identical to startSetUserInfoActivity except for the extra true constructor argument, whose
     * effect lies in SetUserInfoActivityIntent.
     */
    public static void startSetUserInfoActivityFromPhoneRegister(Context context, int regMedium, int recommendedLevel, long userId, boolean userFrom, boolean autoShowFollowDialog) {
        new SetUserInfoActivityIntent(context, regMedium, recommendedLevel, userId, userFrom, autoShowFollowDialog, true).startActivity();
    }

    public static void startSetUserInfoActivityWithAvatar(Context context, int regMedium, int recommendedLevel, long userId, boolean userFrom, boolean autoShowFollowDialog, String avatarFile) {
        new SetUserInfoActivityIntent(context, regMedium, recommendedLevel, userId, userFrom, autoShowFollowDialog, avatarFile).startActivity();
    }

    public static void startSetUserInfoActivityWithAvatar(Context context, int regMedium, int recommendedLevel, long userId, boolean userFrom, boolean autoShowFollowDialog, String avatarFile, String nickname) {
        new SetUserInfoActivityIntent(context, regMedium, recommendedLevel, userId, userFrom, autoShowFollowDialog, avatarFile, nickname).startActivity();
    }

    /**
     * The request code is used only for startActivityForResult, while school is given to the
     * intent. The caller's result handler must match on the same requestCode it passed in.
     */
    public static void startSelectSchoolActivity(Context context, int requestCode, String school) {
        new SelectSchoolActivityIntent(context, school).startActivityForResult(requestCode);
    }

    /**
     * The three-argument overload below supplies 0L for partyId, so 0 is the value used when no
     * party applies.
     */
    public static void startFriendCenterActivity(Context context, long userId, int source, long partyId) {
        new FriendCenterActivityIntent(context, userId, source, partyId).startActivity();
    }

    /**
     * This overload takes a from string in place of a partyId; it cannot carry both.
     */
    public static void startFriendCenterActivity(Context context, long userId, int source, String from) {
        new FriendCenterActivityIntent(context, userId, source, from).startActivity();
    }

    public static void startFriendCenterActivity(Context context, long userId, int source) {
        // Delegates with partyId 0L. It behaves the same as calling the long overload with a zero
        // party.
        startFriendCenterActivity(context, userId, source, 0L);
    }

    /**
     * Uses the fixed request code 1001 and partyId 0L. startFriendCenterActivityFromParty uses the
     * same 1001, so a result handler cannot tell the two starts apart by request code alone.
     */
    public static void startFriendCenterActivityForResult(Context context, long userId, int source) {
        new FriendCenterActivityIntent(context, userId, source, 0L).startActivityForResult(1001);
    }

    public static void startFriendCenterActivityFromParty(Context context, long userId, int source, long partyId, @FriendCenterActivityIntent.PartyModeEnum int partyMode) {
        // Builds the intent through the newInstanceFromParty factory instead of a constructor.
        // partyMode is annotated with PartyModeEnum to restrict the int values callers pass.
        FriendCenterActivityIntent.newInstanceFromParty(context, userId, source, partyId, partyMode).startActivityForResult(1001);
    }

    /**
     * Starts the recording screen, then sets the in_from_bottom and out_from_top animations on the
     * caller. overridePendingTransition affects the transition only when called right after
     * startActivity, so the order matters. The null check guards only the cast and transition: the
     * intent is built and started before it, and a non-null context must be an Activity for the
     * cast to succeed.
     */
    public static void startRecordVoiceActivity(Context context, boolean showConfirmCard, String source) {
        new SelfVoiceSceneRecordActivityIntent(context, showConfirmCard, source).startActivity();
        if (context != null) {
            ((Activity) context).overridePendingTransition(R.anim.in_from_bottom, R.anim.out_from_top);
        }
    }

    /**
     * Same as the three-argument form with showConfirmCard fixed to false.
     */
    public static void startRecordVoiceActivity(Context context, String source) {
        new SelfVoiceSceneRecordActivityIntent(context, false, source).startActivity();
        if (context != null) {
            ((Activity) context).overridePendingTransition(R.anim.in_from_bottom, R.anim.out_from_top);
        }
    }

    /**
     * The recording page started for a result (written from the enjoy list's lock dialog): the same
     * page and transition as startRecordVoiceActivity(context, showConfirmCard, source).
     */
    public static void startPairRecordVoiceActivityForResult(Activity activity, boolean showConfirmCard, int requestCode, String source) {
        new SelfVoiceSceneRecordActivityIntent(activity, showConfirmCard, source).startActivityForResult(requestCode);
        // No null check is needed here because the parameter is already typed Activity. That same
        // object both starts the screen for a result and receives the transition.
        activity.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_from_top);
    }

    /**
     * Uses the fromType and partyId constructor in place of showConfirmCard and source. The
     * transition and the Activity-cast rule match the other recording entries.
     */
    public static void startRecordVoiceActivity(Context context, String fromType, long partyId) {
        new SelfVoiceSceneRecordActivityIntent(context, fromType, partyId).startActivity();
        if (context != null) {
            ((Activity) context).overridePendingTransition(R.anim.in_from_bottom, R.anim.out_from_top);
        }
    }


    /**
     * The record id, source info and both origin strings are forwarded unchanged; nothing here
     * looks up the recording.
     */
    public static void startVoiceChangerActivity(Context context, long recordId, VoiceChangerSourceInfo sourceInfo, String fromType, String fromPage) {
        new VoiceChangerActivityIntent(context, recordId, sourceInfo, fromType, fromPage).startActivity();
    }

    public static void startVoiceIdentificationCardActivity(Context context, boolean showRecordVoiceCard) {
        new SelfVoiceIdentifyActivityIntent(context, showRecordVoiceCard).startActivity();
    }

    /**
     * Starts for a result under the caller's requestCode, and detail is forwarded to the intent.
     * The caller matches the result on that same code.
     */
    public static void startCreateRoomIntroduceActivity(Context context, int requestCode, String detail) {
        new CreateRoomIntroduceActivityIntent(context, detail).startActivityForResult(requestCode);
    }

    public static void startCreateRoomActivity(Context context) {
        new CreateRoomActivityIntent(context).startActivity();
    }

    /**
     * Chooses a wallet screen from the app type, a pay URL and skip. For app type 0 with no URL,
     * it opens MyWalletActivity with skip and from. With a URL, skip 0 opens that URL in
     * WebViewActivity, skip 1 opens MyGoldBeanActivity, and any other skip opens nothing. For any
     * other app type, skip 0 opens MyCoinsActivity and every other skip opens GoldBeanActivity.
     * Example: type 1 with skip 2 opens GoldBean, while type 0 with a URL and skip 2 returns
     * silently.
     */
    public static void startMyWalletActivity(Context context, int skip, String from) {
        if (AppManager.INSTANCE.getAppType() == 0) {
            String payPageUrl = null;
            // paymentConfig is checked for null before payPageUrl is read, and payPageUrl stays
            // null when it is missing. Server info is read on each call, so a config synced later
            // changes the route on the next call.
            if (SyncServerInfoManager.getInstance().getSyncServerInfo().paymentConfig != null) {
                payPageUrl = SyncServerInfoManager.getInstance().getSyncServerInfo().paymentConfig.payPageUrl;
            }
            // Every log call in this class is preceded by setTag with the class path, so its lines
            // carry that tag.
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/router/NavActivityUtils");
            LogzTagUtils.d("startMyWalletActivity %s", payPageUrl);
            // TextUtils.isEmpty treats null and an empty string alike, so both fall back to the
            // native wallet screen.
            if (TextUtils.isEmpty(payPageUrl)) {
                new MyWalletActivityIntent(context, skip, from).startActivity();
            } else {
                if (skip == 0) {
                    // The web path ignores from and starts through the plain Context rather than a
                    // module intent. The empty string and the two booleans are passed as-is to
                    // WebViewActivity.intentFor.
                    context.startActivity(WebViewActivity.intentFor(context, payPageUrl, "", false, true));
                } else if (1 == skip) {
                    new MyGoldBeanActivityIntent(context).startActivity();
                }
            }
        } else {
            // Unlike the URL branch above, any nonzero skip here, not only 1, goes to
            // GoldBeanActivity.
            if (skip == 0) {
                new MyCoinsActivityIntent(context, from).startActivity();
            } else {
                new GoldBeanActivityIntent(context).startActivity();
            }
        }
    }

    public static void startBuyRecordActivity(Context context, int payType) {
        new BuyRecordActivityIntent(context, payType).startActivity();
    }

    /**
     * Opens no screen: it only shows a short toast of a fixed string resource, and context is not
     * used.
     */
    public static void startEnjoyMeActivity(Context context) {
        ToastUitls.showShortToast(ResUtil.getString(R.string.抱歉该功能已下线));
    }

    /**
     * Same toast-only behaviour as startEnjoyMeActivity, with the same string resource.
     */
    public static void startMeEnjoyActivity(Context context) {
        ToastUitls.showShortToast(ResUtil.getString(R.string.抱歉该功能已下线));
    }

    /**
     * Returns without opening anything when the top activity's simple class name is exactly
     * "MyRoomActivity". Otherwise, including when no top activity is known, it opens the call
     * screen for toUid. The match is on a name string, so a renamed room class would no longer
     * match. The caller gets no signal that the screen was skipped.
     */
    public static void startVoiceCallActivity(Context context, long toUid) {
        Activity activity = ActivityTaskManager.getInstance().getTopActivity();
        if (activity != null && TextUtils.equals("MyRoomActivity", activity.getClass().getSimpleName())) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/router/NavActivityUtils");
            LogzTagUtils.d("NotifyReceiver startVoiceCallActivity MyRoomActivity is running!");
            return;
        }
        new VoiceCallActivityIntent(context, toUid).startActivity();

    }

    public static void startMatchActivity(Context context, boolean isMagic) {
        new MatchActivityIntent(context, isMagic).startActivity();
    }


    /**
     * @return false if the room screen is on top and the call screen was not opened
     */
    public static boolean startAcceptVoiceCallActivity(Context context, long liveId) {
        // Same top-activity check as startVoiceCallActivity. A null top activity counts as no room
        // screen, so the method goes on and returns true once startActivity has been called on the
        // intent.
        Activity activity = ActivityTaskManager.getInstance().getTopActivity();
        if (activity != null && TextUtils.equals("MyRoomActivity", activity.getClass().getSimpleName())) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/router/NavActivityUtils");
            LogzTagUtils.d("NotifyReceiver startAcceptVoiceCallActivity MyRoomActivity is running!");
            return false;
        }
        new AcceptVoiceCallActivityIntent(context, liveId).startActivity();
        return true;
    }


    public static void startSearchUserActivity(Context context, String from) {
        new SearchUserActivityIntent(context, from).startActivity();
    }

    public static void starSearchRoomActivity(Context context) {
        new SearchRoomActivityIntent(context).startActivity();
    }


    public static void startRandomConnectActivity(Context context) {
        new RandomConnectActivityIntent(context).startActivity();
    }


    /**
     * Three room entries: liveId alone, liveId with from, and liveId with from and autoEnter. None
     * of them checks the id.
     */
    public static void startPartyRoomActivity(Context context, long liveId) {
        new RoomActivityIntent(context, liveId).startActivity();
    }

    public static void startPartyRoomActivity(Context context, long liveId, String from) {
        new RoomActivityIntent(context, liveId, from).startActivity();
    }

    public static void startPartyRoomActivity(Context context, long liveId, boolean autoEnter, String from) {
        // The constructor receives from before autoEnter, the reverse of this method's parameter
        // order.
        new RoomActivityIntent(context, liveId, from, autoEnter).startActivity();
    }


    /**
     * Uses the RoomActivityIntent constructor that takes two ids, partyId then partyIdGold, plus
     * from. It is the same intent class as startPartyRoomActivity, with a different constructor.
     */
    public static void startMyRoomActivity(Context context, long partyId, long partyIdGold, String from) {
        new RoomActivityIntent(context, partyId, partyIdGold, from).startActivity();
    }

    /**
     * Eight overloads open the meet room screen. Each maps one-to-one onto a
     * MeetRoomActivityIntent constructor and ends in type, sometimes followed by subType or
     * roomType.
     */
    public static void startMeetRoomActivity(Context context, long partyId, int type) {
        new MeetRoomActivityIntent(context, partyId, type).startActivity();
    }

    public static void startMeetRoomActivity(Context context, long partyId, String from, int type) {
        new MeetRoomActivityIntent(context, partyId, from, type).startActivity();
    }

    public static void startMeetRoomActivity(Context context, long partyId, long targetId, String from, int type) {
        // Argument order changes here: the method takes targetId before from, but the constructor
        // receives from before targetId.
        new MeetRoomActivityIntent(context, partyId, from, targetId, type).startActivity();
    }

    /**
     * subType is a primitive int, while roomType in the later overloads is a boxed Integer that
     * may be passed as null.
     */
    public static void startMeetRoomActivity(Context context, long partyId, String from, int type, int subType) {
        new MeetRoomActivityIntent(context, partyId, from, type, subType).startActivity();
    }

    public static void startMeetRoomActivity(Context context, long partyId, MatchRoomKeyBean matchRoomKey, String from, int type) {
        new MeetRoomActivityIntent(context, partyId, matchRoomKey, from, type).startActivity();
    }

    public static void startMeetRoomActivity(Context context, long partyId, MatchRoomKeyBean matchRoomKey, String from, int type, Integer roomType) {
        new MeetRoomActivityIntent(context, partyId, matchRoomKey, from, type, roomType).startActivity();
    }

    /**
     * CreateRoomSelectType is placed between matchRoomKey and from; both values are forwarded
     * without inspection.
     */
    public static void startMeetRoomActivity(Context context, long partyId, MatchRoomKeyBean matchRoomKey, CreateRoomSelectType selectType, String from, int type) {
        new MeetRoomActivityIntent(context, partyId, matchRoomKey, selectType, from, type).startActivity();
    }

    public static void startMeetRoomActivity(Context context, long partyId, MatchRoomKeyBean matchRoomKey, CreateRoomSelectType selectType, String from, int type, Integer roomType) {
        new MeetRoomActivityIntent(context, partyId, matchRoomKey, selectType, from, type, roomType).startActivity();
    }

    public static void startPartyListActivity(Context context) {
        new PartyListActivityIntent(context).startActivity();
    }

    public static void startEmailVerifyActivity(Context context, int regMedium) {
        new EmailVerifyActivityIntent(context, regMedium).startActivity();
    }

    /**
     * Same screen as the two-argument form, which passes no token at all rather than a null or
     * empty one.
     */
    public static void startEmailVerifyActivity(Context context, int regMedium, String token) {
        new EmailVerifyActivityIntent(context, regMedium, token).startActivity();
    }

    /**
     * email and token are forwarded together; the token is not checked for presence here.
     */
    public static void startAccountRegisterPwdActivity(Context context, String email, String token) {
        new AccountRegisterPwdActivityIntent(context, email, token).startActivity();
    }

    public static void startAccountRegisterActivity(Context context, boolean phoneEnable) {
        new AccountRegisterActivityIntent(context, phoneEnable).startActivity();
    }

    public static void startResetEmailPwdActivity(Context context, String email) {
        new ResetEmailPwdActivityIntent(context, email).startActivity();
    }

    public static void startEmailCodeVerifyActivity(Context context, String email, int titleId, String token) {
        new EmailCodeVerifyActivityIntent(context, email, titleId, token).startActivity();
    }

    public static void startRegisterActivity(Context context) {
        new RegisterActivityIntent(context).startActivity();
    }

    public static void startNewAddTagsActivity(Context context, String source, String lastTrendsPageId) {
        // The short form fixes fromSetting to false and passes an empty string for selectedTags.
        // The five-argument form below is needed to supply either value.
        new NewAddTagsActivityIntent(context, source, false, lastTrendsPageId, "").startActivity();
    }

    public static void startNewAddTagsActivity(Context context, String source, boolean fromSetting, String lastTrendsPageId, String selectedTags) {
        new NewAddTagsActivityIntent(context, source, fromSetting, lastTrendsPageId, selectedTags).startActivity();
    }

    public static void startNewUserCenterActivity(Context context) {
        new NewUserCenterActivityIntent(context).startActivity();
    }


    /**
     * trendId and partyId are boxed Longs, so null can pass through to the intent.
     */
    public static void startTrendDetailActivity(Context context, Long trendId, Long partyId) {
        new TrendDetailActivityIntent(context, trendId, partyId).startActivity();
    }

    /**
     * The group methods that follow take a boxed Long groupId and usually an int role. Both are
     * forwarded without checks, so a null id reaches the intent unchanged.
     */
    public static void startGroupNoticeActivity(Context context, Long groupId, int role) {
        new GroupNoticeActivityIntent(context, groupId, role).startActivity();
    }

    public static void startGroupNoticeEditActivity(Context context, Long groupId, int role) {
        new GroupNoticeEditActivityIntent(context, groupId, role).startActivity();
    }

    public static void startGroupNoticeEditActivity(Context context, Long groupId, String notice, int role) {
        new GroupNoticeEditActivityIntent(context, groupId, notice, role).startActivity();
    }

    /**
     * Three overloads open the answer screen: ids only, ids with a JSON question string, and ids
     * with an answer id and JSON answer. The JSON is passed as a raw string and not parsed here.
     */
    public static void startAnswerGroupQuestionActivity(Context context, Long groupId, Long questionId) {
        new AnswerGroupQuestionActivityIntent(context, groupId, questionId).startActivity();
    }

    public static void startAnswerGroupQuestionActivity(Context context, Long groupId, Long questionId, String jsonQuestion) {
        new AnswerGroupQuestionActivityIntent(context, groupId, questionId, jsonQuestion).startActivity();
    }

    public static void startAnswerGroupQuestionActivity(Context context, Long groupId, Long questionId, Long answerId, String jsonAnswer) {
        new AnswerGroupQuestionActivityIntent(context, groupId, questionId, answerId, jsonAnswer).startActivity();
    }

    public static void startAddGroupSettingActivity(Context context, Long groupId, int role) {
        new AddGroupSettingActivityIntent(context, groupId, role).startActivity();
    }

    /**
     * The three group setting overloads add upgradeRole and then showTagActivity step by step; the
     * shorter forms use constructors without those values.
     */
    public static void startGroupSettingActivity(Context context, Long groupId, int role) {
        new GroupSettingActivityIntent(context, groupId, role).startActivity();
    }

    public static void startGroupSettingActivity(Context context, Long groupId, int role, int upgradeRole) {
        new GroupSettingActivityIntent(context, groupId, role, upgradeRole).startActivity();
    }

    public static void startGroupSettingActivity(Context context, Long groupId, int role, int upgradeRole, boolean showTagActivity) {
        new GroupSettingActivityIntent(context, groupId, role, upgradeRole, showTagActivity).startActivity();
    }

    public static void startGroupRoomListActivity(Context context, Long groupId) {
        new GroupRoomListActivityIntent(context, groupId).startActivity();
    }


    public static void startGroupNumberListActivity(Context context, Long groupId, int role, int totalNum) {
        new GroupNumberListActivityIntent(context, groupId, role, totalNum).startActivity();
    }

    public static void startGroupPrivacySettingActivity(Context context, Long groupId, int role, int upgradeRole) {
        new GroupPrivacySettingActivityIntent(context, groupId, role, upgradeRole).startActivity();
    }

    public static void startGroupInfoActivity(Context context, Long groupId) {
        new GroupInfoActivityIntent(context, groupId).startActivity();
    }

    public static void startGroupInfoActivity(Context context, Long groupId, String source) {
        // Supplies an empty string for fromPage, so this is the four-argument form with a blank
        // page.
        new GroupInfoActivityIntent(context, groupId, source, "").startActivity();
    }

    public static void startGroupInfoActivity(Context context, Long groupId, String source, String fromPage) {
        new GroupInfoActivityIntent(context, groupId, source, fromPage).startActivity();
    }

    public static void startGroupInfoActivity(Context context, Long groupId, int role, String source) {
        new GroupInfoActivityIntent(context, groupId, role, source).startActivity();
    }

    public static void startGroupChatActivity(Context context, Long groupId, String source) {
        // the group space screen replaces the group chat when the server enables it
        if (SyncServerInfoManager.getInstance().getSyncServerInfo().getShowGroupSpaceConfig()) {
            // Redirects with a fixed type of 1. Callers that need another type call
            // startGroupSpaceActivity directly. The flag is read on every call, so the choice
            // follows the latest synced server info.
            startGroupSpaceActivity(context, groupId, source, 1);
        } else {
            new GroupChatActivityIntent(context, groupId, source).startActivity();
        }
    }

    public static void startGroupSpaceActivity(Context context, Long groupId, String source, int type) {
        new GroupSpaceActivityIntent(context, groupId, source, type).startActivity();
    }

    public static void startSpeakSettingActivity(Context context, Long groupId, int role) {
        new SpeakSettingActivityIntent(context, groupId, role).startActivity();
    }

    public static void startGroupBandedActivity(Context context, Long groupId) {
        new GroupBanActivityIntent(context, groupId).startActivity();
    }

    public static void startInviteMembersActivity(Context context, long groupId, boolean replyMode, String source) {
        // Fills partyName with an empty string and passes no role, leaving role to the constructor
        // that lacks it.
        new InviteMembersActivityIntent(context, groupId, "", replyMode, source).startActivity();
    }

    public static void startInviteMembersActivity(Context context, long groupId, boolean replyMode, int role, String source) {
        // Empty partyName as above, but with the caller's role.
        new InviteMembersActivityIntent(context, groupId, "", replyMode, role, source).startActivity();
    }

    public static void startInviteMembersActivity(Context context, long groupId, String partyName, boolean replyMode, String source) {
        // Passes a fixed role of 1 together with the given partyName.
        new InviteMembersActivityIntent(context, groupId, partyName, replyMode, 1, source).startActivity();
    }

    public static void startCreateGroupChatActivity(Context context, String pageId) {
        new CreateGroupChatActivityIntent(context, pageId).startActivity();
    }

    public static void startUserCenterGroupListActivity(Context context, long userId) {
        new UserCenterGroupListActivityIntent(context, userId).startActivity();
    }

    public static void startFindPublicGroupListActivity(Context context) {
        new FindPublicGroupListActivityIntent(context).startActivity();
    }

    public static void startShareGroupListActivity(Context context) {
        new ShareGroupListActivityIntent(context).startActivity();
    }

    public static void startChangeLanguageActivity(Context context) {
        new LanguageActivityIntent(context).startActivity();
    }

    public static void startNewInviteMembersActivity(Context context, long LiveId, String partyName, int role) {
        // The constructor takes partyName before LiveId, the reverse of this method's parameters.
        new InviteFriendIntoGroupActivityIntent(context, partyName, LiveId, role).startActivity();
    }

    public static void startUserRelativeRecommendPartyAct(Context context) {
        new UserRelativeRecommendPartyActIntent(context).startActivity();
    }

    /**
     * Starts an intent that the caller has already built, so the target and its arguments can be
     * prepared first and started later. A null intent is ignored without logging.
     */
    public static void startPendingIntent(AbsModuleIntent absModuleIntent) {
        if (absModuleIntent == null) {
            return;
        }
        absModuleIntent.startActivity();
    }

    public static void startEditMyInfoActivity(Context context, String from) {
        new EditMyInfoActivityIntent(context, from).startActivity();
    }

    public static void startSignatureEditActivity(Context context, String from) {

        new SignatureEditActivityIntent(context, from).startActivity();
    }

    public static void startNotificationActivity(Context context) {
        new NotificationActivityIntent(context).startActivity();
    }


    public static void startFriendListActivity(Context context) {
        new FriendListActivityIntent(context).startActivity();
    }

    /**
     * type and title are forwarded to the friend screen unchanged.
     */
    public static void startMyFriendActivity(Context context, int type, String title) {
        new MyFriendActivityIntent(context, type, title).startActivity();
    }

    public static void startBlockedListActivity(Context context) {
        new BlockedListActivityIntent(context).startActivity();
    }

    public static void startSettingsDisplayActivity(Context context) {
        new SettingsDisplayActivityIntent(context).startActivity();
    }


    public static void startSettingsActivity(Context context) {
        new SettingsActivityIntent(context).startActivity();
    }

    public static void startQRCodeActivity(Context context) {
        new QRCodeActivityIntent(context).startActivity();
    }

    /**
     * Seven overloads open the private chat screen. In some, from is a String; in others it is an
     * int. Each maps onto the PrivateChatActivityIntent constructor of the same shape.
     */
    public static void startPrivateChatActivity(Context context, long toUid, String toUserName, String toUserAvatar, String from) {
        new PrivateChatActivityIntent(context, toUid, toUserName, toUserAvatar, from).startActivity();
    }

    public static void startPrivateChatActivity(Context context, long toUid, String toUserName, String toUserAvatar, String from, MagicVoiceShareBean magicVoiceShareBean) {
        new PrivateChatActivityIntent(context, toUid, toUserName, toUserAvatar, from, magicVoiceShareBean).startActivity();
    }

    public static void startPrivateChatActivity(Context context, long toUid, String toUserName, String toUserAvatar, String from, int type, String content, String fromPage, MagicVoiceShareBean magicVoiceShareBean) {
        new PrivateChatActivityIntent(context, toUid, toUserName, toUserAvatar, from, type, content, fromPage, magicVoiceShareBean).startActivity();
    }

    /**
     * This overload puts the int from and fromPage before toUid and adds partyId, jumpPermission,
     * groupId and source. Its order differs from the other overloads, so callers must match
     * positions carefully.
     */
    public static void startPrivateChatActivity(Context context, int from, String fromPage, long toUid, long partyId, String toUserName, String toUserAvatar, String jumpPermission, long groupId, String source) {
        new PrivateChatActivityIntent(context, from, fromPage, toUid, partyId, toUserName, toUserAvatar, jumpPermission, groupId, source).startActivity();
    }


    /**
     * Here from is an int after the avatar, unlike the String from of the first overloads.
     */
    public static void startPrivateChatActivity(Context context, long toUid, String toUserName, String toUserAvatar, int from, String fromPage) {
        new PrivateChatActivityIntent(context, toUid, toUserName, toUserAvatar, from, fromPage).startActivity();
    }

    public static void startPrivateChatActivity(Context context, long toUid, String toUserName, String toUserAvatar, int from, int scene, String fromPage) {
        // Same as the previous overload with an int scene inserted before fromPage.
        new PrivateChatActivityIntent(context, toUid, toUserName, toUserAvatar, from, scene, fromPage).startActivity();
    }


    public static void startPrivateChatActivity(Context context, long toUid, String toUserName, String toUserAvatar) {
        // The shortest form passes only the user's id, name and avatar, with no origin
        // information.
        new PrivateChatActivityIntent(context, toUid, toUserName, toUserAvatar).startActivity();
    }


    public static void startPair1v1Activity(Context context, int source, int duration) {
        // source and duration are ints forwarded without range checks.
        new Pair1v1ActivityIntent(context, source, duration).startActivity();
    }

    public static void startPair1v1LoadingActivity(Context context) {
        new Pair1v1LoadingActivityIntent(context).startActivity();
    }

    public static void startPromptDiagnosisActivity(Context context) {
        new PromptDiagnosisActivityIntent(context).startActivity();
    }

    public static void startSystemChatActivity(Context context, long systemUserId, String title) {
        // systemUserId and title are forwarded to the system chat screen unchanged.
        new SystemChatActivityIntent(context, systemUserId, title).startActivity();
    }

    public static void startPushSettingActivity(Context context) {
        new PushSettingActivityIntent(context).startActivity();
    }

    public static void startAccountSettingsActivity(Context context) {
        new AccountSettingsActivityIntent(context).startActivity();
    }

    public static void startSafeUrlTipsActivity(Context context, String originUrl, String encodeOriginUrl, String domain) {
        // Passes the original URL, its encoded form and the domain. This method neither encodes
        // nor compares them, so the caller must keep the two URL strings consistent.
        new SafeUrlTipsActivityIntent(context, originUrl, encodeOriginUrl, domain).startActivity();
    }
}
