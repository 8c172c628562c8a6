/*
 * Shows a one-to-one chat with a single target user whose id, nickname and entry source come from
 * the launching intent. onCreate reads those extras, enters the conversation and builds the view
 * components: header, message list, bottom input panel, hot-word emoji bar and, for the official
 * helper account, an assistance bar. initListener then wires them, and the presenter is created to
 * load profile and relation data. Presenter results return through the IView callbacks, which
 * update the shared flags isFriend, isLikeA and isInBlackList; those flags drive the input panel,
 * the header's add-friend button and the "more" menu. Main-thread EventBus handlers feed in new
 * messages, unread counts and blacklist changes, and teardown is funnelled through
 * onResourceDestroy from the back path, from onPause while finishing, and from onDestroy.
 */
package com.dorvinia.squeak.im.im.view.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zentezo.im5.agent.IMAgent;
import com.zentezo.im5.agent.message.IMReceivedStatus;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MediaMessageCallback;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.zentezo.im5.sdk.message.MsgDirection;
import com.zentezo.im5.sdk.message.model.IM5ImageMessage;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.message.model.IM5TextMessage;
import com.zentezo.im5.sdk.profile.UserInfo;
import com.luojilab.router.facade.annotation.RouteNode;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.ui.ViewUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.utilities.StringUtils;
import com.dorvinia.squeak.base.base.UrlConstantsConfig;
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener;
import com.dorvinia.squeak.base.base.models.bean.scenedata.Action;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.base.utils.ThirdAnalysisUtil;
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog;
import com.dorvinia.squeak.common.CheckRoomStatusModel;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.CheckUserWearModel;
import com.dorvinia.squeak.common.base.bean.WearItem;
import com.dorvinia.squeak.common.base.bean.bus.AddUserBlackListEvent;
import com.dorvinia.squeak.common.base.bean.im.ApplicationPushNews;
import com.dorvinia.squeak.common.base.bean.im.ApplicationPushReport;
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceMediaMessageContent;
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceShareBean;
import com.dorvinia.squeak.common.base.bean.im.PartyInvitationMessage;
import com.dorvinia.squeak.common.base.bean.im.SendImgResultMessage;
import com.dorvinia.squeak.common.base.bean.im.SystemGeneralMessage;
import com.dorvinia.squeak.common.base.bean.im.UserStateReplyMsg;
import com.dorvinia.squeak.common.base.bean.im.VoiceBottleMessage;
import com.dorvinia.squeak.common.base.bean.im.VoiceMediaMessageContent;
import com.dorvinia.squeak.common.base.event.ActivityResumeEvent;
import com.dorvinia.squeak.common.base.event.BottleOperationEvent;
import com.dorvinia.squeak.common.base.event.ChatPreviewViewStatusEvent;
import com.dorvinia.squeak.common.base.event.FloatWindowHideAnimEvent;
import com.dorvinia.squeak.common.base.event.LikeUserUpdateEvent;
import com.dorvinia.squeak.common.base.event.OpenAcceptVoiceCallEvent;
import com.dorvinia.squeak.common.base.event.PairFromPrivateEvent;
import com.dorvinia.squeak.common.base.event.RefreshBlackRelationEvent;
import com.dorvinia.squeak.common.base.event.RefreshFriendListEvent;
import com.dorvinia.squeak.common.base.event.RemoveBlockEvent;
import com.dorvinia.squeak.common.base.event.RiskUserEvent;
import com.dorvinia.squeak.common.base.event.RongNewMessageUnReadEvent;
import com.dorvinia.squeak.common.base.event.RoomUserInfoAddFriendReportEvent;
import com.dorvinia.squeak.common.base.event.VoiceCallEvent;
import com.dorvinia.squeak.common.base.event.VoiceCallInviteRequestEndEvent;
import com.dorvinia.squeak.common.base.event.VoicePlayerStateChangedEvent;
import com.dorvinia.squeak.common.base.js.WebViewActivity;
import com.dorvinia.squeak.common.base.manager.EmailVerityManager;
import com.dorvinia.squeak.common.base.manager.MatchManager;
import com.dorvinia.squeak.common.base.manager.UploadState;
import com.dorvinia.squeak.common.base.manager.UploadStateEvent;
import com.dorvinia.squeak.common.base.manager.audio.guide.AudioGuideManager;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.common.base.manager.emoji.WeShineEmojiManager;
import com.dorvinia.squeak.common.base.manager.friendtag.CurrentPartyByUserManager;
import com.dorvinia.squeak.common.base.manager.report.ReportUserDeviceManager;
import com.dorvinia.squeak.common.base.manager.router.RouterManager;
import com.dorvinia.squeak.common.base.manager.user.BlackListManager;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.router.module.action.ActionEngine;
import com.dorvinia.squeak.common.base.router.module.action.RouterMaping;
import com.dorvinia.squeak.common.base.router.module.im.PrivateChatActivityIntent;
import com.dorvinia.squeak.common.base.utils.DebugUtil;
import com.dorvinia.squeak.common.base.utils.FileUtilKt;
import com.dorvinia.squeak.common.base.utils.IMCobubUtil;
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil;
import com.dorvinia.squeak.common.base.utils.PermissionUtil;
import com.dorvinia.squeak.common.base.utils.RingtoneUtil;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.ValueAnimatorUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;
import com.dorvinia.squeak.common.base.utils.ZYVoiceRecorder;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.im.Utils;
import com.dorvinia.squeak.common.base.view.dialog.CommonAlertDialogBuilder;
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog;
import com.dorvinia.squeak.common.base.views.dialog.ReportDialog;
import com.dorvinia.squeak.common.base.views.dialog.bottomlist.TYBottomListDialog;
import com.dorvinia.squeak.common.base.views.dialog.bottomlist.bean.TYBottomCancelInfo;
import com.dorvinia.squeak.common.base.views.dialog.bottomlist.bean.TYBottomListBaseInfo;
import com.dorvinia.squeak.common.config.ConfigCenter;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.database.dao.conversation.ConversationDao;
import com.dorvinia.squeak.im.base.utils.RYMessageUtil;
import com.dorvinia.squeak.im.im.component.IllegalChatMessageBlock;
import com.dorvinia.squeak.im.im.contract.IAssistanceBottomBarComponent;
import com.dorvinia.squeak.im.im.contract.IBottomInputPanelComponent;
import com.dorvinia.squeak.im.im.contract.IChatHeadComponent;
import com.dorvinia.squeak.im.im.contract.IHotWordEmojiComponent;
import com.dorvinia.squeak.im.im.contract.IPrivateChatListComponent;
import com.dorvinia.squeak.im.im.contract.IPrivateChatMainComponent;
import com.dorvinia.squeak.im.im.dialog.ImCommonDialog;
import com.dorvinia.squeak.im.im.event.RequestUserWearInfo;
import com.dorvinia.squeak.im.im.event.RongConversationChangeEvent;
import com.dorvinia.squeak.im.im.event.RongYunMessageEvent;
import com.dorvinia.squeak.im.im.log.IMTracker;
import com.dorvinia.squeak.im.im.manager.ReportManager;
import com.dorvinia.squeak.im.im.models.ChatUserModel;
import com.dorvinia.squeak.im.im.presenter.PrivateChatMainPresenterImpl;
import com.dorvinia.squeak.im.im.view.AssistanceBottomBarViewImpl;
import com.dorvinia.squeak.im.im.view.BottomInputViewImpl;
import com.dorvinia.squeak.im.im.view.ChatHeadViewImpl;
import com.dorvinia.squeak.im.im.view.HotWordEmojiViewImpl;
import com.dorvinia.squeak.im.im.view.PrivateChatListViewImpl;
import com.dorvinia.squeak.im.im.view.block.ChatListAnimatorBlock;
import com.dorvinia.squeak.im.im.view.model.ChatClickUrlModel;
import com.dorvinia.squeak.im.im.view.widgets.MJClassicsHeader;
import com.dorvinia.squeak.im.rounter.service.IMModuleServiceImp;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundpairModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reachable through the router under this path; it implements the main-component view contract so
 * the presenter can push results back into the screen.
 */
@RouteNode(path = "/PrivateChatActivity")
public class PrivateChatActivity extends BaseActivity implements IPrivateChatMainComponent.IView {

    /**
     * Request code that callVoice passes to PermissionUtil and that onRequestPermissionsResult
     * matches; the other code handled there, 100, belongs to recording.
     */
    public static final int PERMISSION_REQUEST_CALL_VOICE = 101;

    /**
     * Replaced by the sender's nickname whenever a received message from this target carries user
     * info, then re-rendered in the header.
     */
    public String mNickName;
    /**
     * Read from the "user_id" extra; zero makes resolveIntentBundleExtras call finish. It is also
     * the conversation id, passed as String.valueOf(mTargetId) to the IM utilities.
     */
    public long mTargetId;
    /**
     * Read from "bottle_id" and used only when initVoiceBottleMsg builds the voice bottle message
     * for the "matchup_reply" source.
     */
    private long mBottleId;
    /**
     * Created in initViewComponent, so it is null until onCreate reaches
     * onPrivateChatActivityOnCreate; several callbacks check for null before using it.
     */
    public IPrivateChatListComponent.IView privateChatListComponent;
    /**
     * Created in onCreate after the view components, with the target id, add tag and source;
     * button listeners call it only on user action.
     */
    IPrivateChatMainComponent.IPresenter mPresenter;
    private IChatHeadComponent.IView chatHeadComponent;
    private IBottomInputPanelComponent.IView bottomInputPanelComponent;
    private IllegalChatMessageBlock illegalChatMessageBlock;
    private ChatListAnimatorBlock mChatListAnimatorBlock;
    private IHotWordEmojiComponent.IView hotWordComponent;
    private IAssistanceBottomBarComponent.IView mAssistanceBottomBarComponent;
    /**
     * The conversation type stays PRIVATE; it is handed to the list and input components and to
     * leaveConversation in onStop.
     */
    private IM5ConversationType conversationType = IM5ConversationType.PRIVATE;
    private KeyboardChangeListener mKeyboardChangeListener;
    /**
     * Set by onShowRelations and the friend callbacks; together with isLikeA it decides whether
     * the "more" menu offers unfriending.
     */
    private boolean isFriend;
    private boolean isLikeA;
    /**
     * Set at the start of doClickBackLogic; once true, keyboard-hide and blacklist events are
     * ignored so the closing screen does not re-lay out.
     */
    private boolean mIsBackPressed;
    private String mCardImage;
    /**
     * Assigned only in renderUserMessage, so it stays null until the presenter's user message
     * arrives; the blacklist and back paths check it before use.
     */
    private User mTargetUser;
    /**
     * Normalised to "" when the extra is missing or empty, because the exposure switch in onCreate
     * would throw on a null string.
     */
    private String mSource = "";
    /**
     * Initialised from BlackListManager and updated by blacklist events and presenter callbacks;
     * it selects block or unblock in the menu and gates voice calls.
     */
    boolean isInBlackList;
    private NetWorkChangeListener mNetStateListener;
    /**
     * Read from "KEY_PAIR_POSITION" with a default of -1; onPause posts PairFromPrivateEvent only
     * when this is not -1.
     */
    private int sceneType;//匹配场景
    /**
     * The track URL and duration extras are copied into the voice bottle message; the duration is
     * narrowed to int there.
     */
    private String mTrackUrl;
    private long mTrackTime;
    /**
     * Holds the last group-invite link the user tapped in the list.
     */
    private String mUrl;
    /**
     * Latest state reported by NetWorkChangeListener; it starts at 1, and state 0 also triggers a
     * no-network toast.
     */
    private int netState = 1;
    /**
     * True between onStartRecord and onStopRecord or onCancelRecord; voice item taps are ignored
     * while it is set, and opening the more menu clears it.
     */
    private boolean mIsRecordIng;
    /**
     * Taken from the "add_Tag" extra and passed unchanged to the list, input, hot-word components
     * and the presenter.
     */
    private int mAddTag;
    /**
     * Built only for the "matchup_reply" source and handed to the list component, which decides
     * when to send it.
     */
    private VoiceBottleMessage mVoiceBottleMessage;
    /**
     * Serializable "magic_share" extra; it may be null, and the list component reads it through
     * its callback.
     */
    private MagicVoiceShareBean mMagicVoiceShareBean;
    /**
     * The current share dialog; any dialog still showing is dismissed before a new one replaces
     * it.
     */
    private BottomSheetDialog mVoiceChangerDialog;
    private ChatUserModel chatUserModel;
    private long enterTime;
    //匹配加的预览view相关
    private boolean mIsInitRelations;//是否已进行初始化关系验证
    private TextView tvPreviewTip;
    private ImageView mIvPrefriend;
    private View mPreview;
    /**
     * Set from elapsedRealtime in onCreate; onDestroy subtracts it to report how long the chat
     * stayed open.
     */
    private long mStartTime = 0;
    private int unreadCount = 0;
    /**
     * Read from "KEY_ENJOY_STATUS"; the header and the list interpret it differently in
     * initViewComponent.
     */
    private int enjoyStatus; //是否乐听
    private ChatClickUrlModel chatClickUrlModel;
    private CheckRoomStatusModel checkRoomStatusModel;
    private String sceneName;

    private CheckUserWearModel checkUserWearModel;

    protected WindowManager.LayoutParams layoutParams;
    /**
     * When this is null, callers use 0 as the conversation type for add-friend requests.
     */
    private ZYSoundpairModelPtlbuf.MatchConversation mConversation = null;

    /**
     * Ids attached to the "more" menu entries and matched in its click switch, so they must stay
     * distinct.
     */
    private static final int MORE_ITEM_VIEW_PROFILE = 0;
    private static final int MORE_ITEM_UNFRIEND = 1;
    private static final int MORE_ITEM_BLOCK = 2;
    private static final int MORE_ITEM_UNBLOCK = 3;
    private static final int MORE_ITEM_REPORT = 4;

    /**
     * Creates the listener once and reuses it, so removeNetWorkChangeEvent unregisters the same
     * instance; onResume registers it and onPause removes it.
     */
    private void addNetWorkChangeEvent() {
        if (mNetStateListener == null) {
            mNetStateListener = new NetWorkChangeListener();
        }
        ModuleServiceUtil.HostService.module.addNetworkEventListener(mNetStateListener);
    }

    /**
     * Each check returns early with feedback, in this order: fast double click, blacklist, no
     * network, busy voice status, audio conflict, then microphone permission. Only when all pass
     * does it post VoiceCallEvent, send the invite and show a progress dialog. That dialog is
     * closed by onEventVoiceCallInviteRequestEnd.
     */
    private synchronized void callVoice() {
        if (ButtonUtils.isFastDoubleClick(100, 1000)) {
            return;
        }
        if (isInBlackList) {
            ShowUtils.toast(getString(R.string.im_private_chat_activity_you_need_to_make_friends_with_each_other_before_you_can_use_voice_lianmai_function));
            return;
        }

        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            toast(ResUtil.getString(R.string.common_no_net_hint));
            return;
        }

        // The live service reporting status 4 is treated as the other side being busy.
        if (ModuleServiceUtil.LiveService.module.GetVoiceStatus() == 4) {
            toast(getString(R.string.im_private_chat_activity_the_other_party_is_busy));
            return;
        }

        // With an audio conflict the floating window is asked to hide, and no call is made.
        if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
            ModuleServiceUtil.LiveService.module.clickMoveHideFloatWindow();
            return;
        }

        // The keyboard is hidden before the permission prompt, so the system dialog is not shown
        // over the input method.
        hideSoftKeyboard();
        // Returns false when the permission must still be requested; the answer comes to
        // onRequestPermissionsResult, and this method does not re-run on its own.
        if (!PermissionUtil.checkPermissionInActivity(PrivateChatActivity.this, PERMISSION_REQUEST_CALL_VOICE, PermissionUtil.PermissionEnum.RECORD)) {
            return;
        }

        VoiceCallEvent.post(1);

        //请求语音呼叫
        ModuleServiceUtil.LiveService.module.voiceCallInvite(mTargetId);
        // Stays up until the live module posts VoiceCallInviteRequestEndEvent.
        showProgressDialog();
        AudioGuideManager.INSTANCE.chatWho(mTargetId, mSource);
    }

    /**
     * Inside a group voice space, a confirmation is required first. Confirming sets exit type 4
     * and leaves the channel before the party room opens, and cancelling does nothing. Outside a
     * space it opens the room directly.
     */
    private void checkGroupSpaceConflictInterceptDialog(long partyId) {
        if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
            showPosiNaviDialog(ResUtil.getString(R.string.此操作会中断当前语音聊天_是否确认), "", ResUtil.getString(R.string.取消), ResUtil.getString(R.string.确定), new Runnable() {
                @Override
                public void run() {
                    ModuleServiceUtil.LiveService.moduleKt.setCloseSpaceExitType(4);
                    ModuleServiceUtil.LiveService.moduleKt.closeSpaceMinimizeAndLeaveChannel();
                    startPartyRoomActivity(partyId);
                }
            });
        } else {
            startPartyRoomActivity(partyId);
        }
    }

    private void clickMoreBlock() {
        ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_MENU_BLOCK_CLICK", "targetId", mTargetId);
        showBlockDialog();
    }

    private void clickMoreReport() {
        ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_MENU_REPORT_CLICK", "targetId", mTargetId);
        // The presenter drives the report flow; its menu ends in showAccusationMenu through the
        // view contract.
        mPresenter.accusationUser(mTargetId);
    }

    private void clickMoreUnBlock() {
        // The outcome comes back as removeUserToBlackListSuccess or removeUserToBlackListFail.
        mPresenter.removeUserBlackList(mTargetId);
    }

    private void clickMoreUnFriend() {
        ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_MENU_DELETEFRIEND_CLICK", "targetId", mTargetId);
        ZYUmsAgentUtil.onEvent("EVENT_CHAT_DELETEFRIEND_CLICK",
                "targetId", mTargetId,
                "page", "chatRoom");
        // Both buttons log analytics and dismiss the dialog. Only the positive button acts, and it
        // checks connectivity first; success returns through onRemoveFriendSuccess.
        CommonAlertDialogBuilder builder = new CommonAlertDialogBuilder(this);
        builder.setTitle(ResUtil.getString(R.string.确定删除这个好友嘛));
        builder.setNegativeText(getString(R.string.im_private_chat_activity_cancel));
        builder.setPositiveText(getString(R.string.删除好友));
        builder.setDangerOpt(true);
        builder.setNegativeCallback(dialog -> {
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_DELETEFRIEND_TOAST_CLICK",
                    "targetId", mTargetId,
                    "page", "chatRoom",
                    "actionType", 0);
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_DELETE_TOAST_CLICK",
                    "actionType", "cancel",
                    "targetId", mTargetId);
            dialog.dismiss();
            return null;
        });
        builder.setPositiveCallback(dialog -> {
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_DELETE_TOAST_CLICK",
                    "actionType", "remove",
                    "targetId", mTargetId);
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_DELETEFRIEND_TOAST_CLICK",
                    "targetId", mTargetId,
                    "page", "chatRoom",
                    "actionType", 1);

            if (!isConnected()) {
                ShowUtils.toast(R.string.no_net);
            } else {
                mPresenter.requestRemoveFriend(mTargetId);
            }
            dialog.dismiss();
            return null;
        });
        builder.build().show();
    }

    private void clickMoreViewProfile() {
        ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_MENU_VIEW_PROFILE_CLICK");
        mPresenter.goUserCenter(mTargetId);
    }

    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseReportUser>> reportObserver;
    private ReportDialog reportDialog;

    /**
     * Builds an observer that counts a report as successful only when the response has rcode 0. It
     * stores the observer in reportObserver and returns it. Any other response, including a null
     * one, and any scene failure show the no-network toast. onAccusationSelected passes its action
     * argument (for example "green_convention") as this method's source, which ends up in the
     * result analytics.
     */
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseReportUser>> createReportObs(final String type, final String source) {

        reportObserver = new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseReportUser>>() {
            private void handleSucceed(ZYUserBusinessPtlbuf.ResponseReportUser response) {
                if (response != null && response.hasRcode() && response.getRcode() == 0) {
                    ShowUtils.toast(getResources().getString(R.string.accusation_user_success));
                    ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_REPORT_RESULT", "source", source, "targetId",
                            mTargetId, "type", type);
                    // Dismisses the report dialog only while its fragment is still attached, then
                    // drops the reference so the next report builds a new dialog.
                    if (reportDialog != null && reportDialog.isAdded()) {
                        reportDialog.dismiss();
                        reportDialog = null;
                    }
                } else {
                    toast(getResources().getString(R.string.no_net));
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                toast(getResources().getString(R.string.no_net));
            }

            @Override
            public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseReportUser> result) {
                handleSucceed(result.getResp());
            }
        };
        return reportObserver;
    }

    private void deleteUri(Uri uri) {
        if (uri == null) {
            return;
        }
        String uriStr = uri.toString();
        if (uriStr.startsWith("content://")) {
            getContentResolver().delete(uri, null, null);
        } else {
            String iamgeFilePath = getRealFilePath(uri);
            File file = new File(iamgeFilePath);
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * AudioGuideManager may show a dialog and consume the back action, in which case nothing else
     * happens. Otherwise the flag is set first so that the keyboard-hide and blacklist handlers
     * ignore events while closing. The draft is saved, the blacklist state and any risky target
     * are broadcast, and then everything is released before finish.
     */
    private void doClickBackLogic() {
        if (AudioGuideManager.INSTANCE.isShowDialogInChat(this, mSource)) {
            return;
        }
        mIsBackPressed = true;
        hideSoftKeyboard();
        bottomInputPanelComponent.saveDraft();

        //将聊天对象的拉黑状态通知聊天列表
        AddUserBlackListEvent event = new AddUserBlackListEvent(mTargetId, isInBlackList);
        EventBus.getDefault().post(event);

        // A non-zero user status marks the target as risky, and the status is posted as a
        // single-element list.
        if (mTargetUser != null && mTargetUser.status != 0) {
            List<User> users = new ArrayList<>();
            users.add(mTargetUser);
            EventBus.getDefault().post(new RiskUserEvent(users));
        }

        onResourceDestroy();
        PrivateChatActivity.this.finish();
    }

    /**
     * Returns "" when content is null, extra is empty, the JSON fails to parse, or "reportGroupId"
     * is absent, since optString yields "" for a missing key.
     */
    final String getGroupId(IM5MsgContent content) {
        String groupId = "";
        if (null != content && !TextUtils.isNullOrEmpty(content.getExtra())) {
            String extra = content.getExtra();
            try {
                JSONObject jsonObject = new JSONObject(extra);
                groupId = jsonObject.optString("reportGroupId");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return groupId;
    }

    private String getRealFilePath(final Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex returns -1 when the provider lacks the DATA column, and the
                    // path then stays null.
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed on every non-null path, whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    private void handleConnectRongyunFail() {
        ShowUtils.toast(getResources().getString(R.string.chat_room_connect_error_content));
    }

    /**
     * 埋点：处理点击事件
     *
     * @param message
     */
    private void handleRouterEventReport(IMessage message, ChatMessage chatMessage) {
        // Only item types 402 and 408 produce a message-card click event; every other type returns
        // without logging.
        if (chatMessage.getItemType() == 402 ||
                chatMessage.getItemType() == 408) {
            String action = "";
            if (message.getContent() != null && !TextUtils.isNullOrEmpty(message.getContent().getExtra())) {
                try {
                    // The action value is logged as its raw JSON text; a missing key or a parse
                    // failure leaves it as "".
                    JSONObject jsonObject = new JSONObject(message.getContent().getExtra());
                    if (jsonObject.has("action")) {
                        action = jsonObject.optString("action", "");
                    }
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/activitys/PrivateChatActivity");
                    LogzTagUtils.e(e);
                }
            }
            ZYUmsAgentUtil.onEvent("$AppClick", "$title", "聊天室页", "$element_name", "消息卡片",
                    "page_type", "chat", "page_business_type", "im", "page_business_id", message.getUserInfo().getUserId()
                    , "element_business_content", action
            );
        }
    }

    /**
     * Before routing a message's extra payload, it refuses when a voice call, live room or match
     * is active. The "action" field is itself a JSON string that is parsed a second time, and its
     * scheme chooses between in-app routing and the web view. JSON errors are caught and only
     * printed.
     */
    private void handleRouterJump(IMessage message) {

        if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
            ShowUtils.toast(ResUtil.getString(R.string.voice_call_is_on_try_later_listener));
            return;
        }
        if (ModuleServiceUtil.LiveService.module.isLiveInActivityStack()) {
            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first));
            return;
        }

        if (MatchManager.INSTANCE.isInMatch()) {
            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first));
            return;
        }

        if (null != message.getContent() && !TextUtils.isNullOrEmpty(message.getContent().getExtra())) {

            try {
                JSONObject jsonObject = new JSONObject(message.getContent().getExtra());
                if (jsonObject.has("action")) {
                    JSONObject actionObject = new JSONObject(jsonObject.getString("action"));
                    String actionScheme = actionObject.optString("scheme");

                    // With a mini party active, room-type schemes are allowed only for that same
                    // party id. For a different party a toast is shown, and execution continues
                    // into the general routing below.
                    if (ModuleServiceUtil.LiveService.module.isMiniPartyActive() &&
                            ("pair/MatchRoomPage".equals(actionScheme) || "live/partyPage".equals(actionScheme))) {
                        JSONObject extraDataObject = new JSONObject(actionObject.getString("extraData"));
                        if (extraDataObject.has("partyId") && extraDataObject.optLong("partyId") == ModuleServiceUtil.LiveService.module.getMeetRoomMiniPartyId()) {
                            RouterManager.getInstance().handlePushString(this, message.getContent().getExtra());
                            return;
                        } else {
                            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first));
                        }
                    }

                    // Every non-web scheme goes to the router unless checkTiyaTeamLimit reports a
                    // limit and consumes the jump.
                    if (!"common/webView".equals(actionScheme)) {
                        if (RouterManager.getInstance().checkTiyaTeamLimit(this, message.getContent().getExtra())) {
                            return;
                        }
                        RouterManager.getInstance().handlePushString(this, message.getContent().getExtra());
                    } else {
                        // Web jumps need extraData with a url; "isFull" is optional and defaults
                        // to false. The URL gets messageType and groupId appended, so "page"
                        // becomes "page?messageType=…" while "page?a=1" becomes
                        // "page?a=1&messageType=…".
                        if (actionObject.has("extraData")) {
                            JSONObject extraDataObject = new JSONObject(actionObject.getString("extraData"));
                            String url = extraDataObject.getString("url");
                            boolean isFull = false;
                            if (extraDataObject.has("isFull")) {
                                isFull = extraDataObject.getBoolean("isFull");
                            }
                            if (!TextUtils.isNullOrEmpty(url)) {
                                String urlLast;
                                if (url.contains("?")) {
                                    urlLast = "&";
                                } else {
                                    urlLast = "?";
                                }
                                startActivity(WebViewActivity.intentFor(this, url + urlLast + "messageType=" + IMCobubUtil.getObjectName(message) + "&groupId=" + message.getUId(), "", false, isFull));
                            }

                        }

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Called at the end of initViewComponent, because it attaches listeners to the header, list
     * and input components and needs them to exist.
     */
    private void initListener() {

        mIvPrefriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Profile source type 11 is used only when the chat was opened from
                // "matchup_reply"; every other source passes 1.
                int sourceType = "matchup_reply".equals(mSource) ? 11 : 1;
                NavActivityUtils.startFriendCenterActivity(PrivateChatActivity.this, mTargetId, sourceType);
            }
        });

        chatHeadComponent.setOnChatHeadListener(new IChatHeadComponent.IView.OnChatHeadListener() {
            @Override
            public void onClickAddFriend(IChatHeadComponent.IModel.IAddFriendStateCallback callback) {
                // The header's callback is passed along so the header can update its own button
                // state from the request result.
                mPresenter.requestAddFriend(mTargetId, getConversation() == null ? 0 : getConversation().getCvstType(), callback);
            }

            @Override
            public void onClickBack() {
                onBackPressed();
            }

            @Override
            public void onClickHeadMore() {
                //更多
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_MENU_CLICK");
                // Clears the recording flag before the menu opens, so later voice-item taps are
                // not blocked.
                mIsRecordIng = false;
                hideSoftKeyboard();
                showMoreDialog();
            }

            @Override
            public void onClickPortrait() {
                goUserCenter(mTargetId);
            }
        });

        privateChatListComponent.setOnChatListItemListener(new IPrivateChatListComponent.IView.OnItemClickListener() {
            @Override
            public void onClickAddFriend() {
                // Adding a friend from the list first checks the network, then lets the email
                // verification dialog intercept. Only then does it post the report event and send
                // the request, with no header callback.
                if (!isConnected()) {
                    ShowUtils.toast(R.string.no_net);
                } else {
                    if (EmailVerityManager.INSTANCE.isShowVerityDialogInActivity(new WeakReference<>(PrivateChatActivity.this), "chatRoom")) {
                        return;
                    }
                    EventBus.getDefault().post(new RoomUserInfoAddFriendReportEvent(mTargetId, "chat", false));
                    mPresenter.requestAddFriend(mTargetId, getConversation() == null ? 0 : getConversation().getCvstType(), null);
                }
            }

            @Override
            public void onClickBlock() {
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                    return;
                }
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_MATCH_SUCCESS_BLOCK_CLICK");
                showBlockDialog();
            }

            @Override
            public void onClickChatList() {
                bottomInputPanelComponent.renderIdleMode();
            }

            @Override
            public void onClickGoSetting() {
                NavActivityUtils.startNotificationActivity(PrivateChatActivity.this);
            }

            @Override
            public void onClickInviteGroupLink(String url) {
                mUrl = url;
                chatClickUrlModel.onClickUrl(PrivateChatActivity.this, url, "im", String.valueOf(mTargetId), "im", mTargetId, true);
            }

            @Override
            public void onGreenTipsClick() {
                String url = UrlConstantsConfig.Companion.getHost() + "/static/agreements/green-convention.html";
                Intent intent = WebViewActivity.intentFor(PrivateChatActivity.this, url, ResUtil.getString(R.string.green_tips_sub_rule));
                startActivity(intent);
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_CONVENTION_ENTRANCE_CLICK");


            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // A position past the adapter's data, for example after a refresh, is ignored
                // rather than throwing.
                List<ChatMessage> dataList = adapter.getData();

                if (dataList.size() <= position) {
                    return;
                }

                IMessage message = dataList.get(position).getMsg();
                // For the official helper account every click is logged with batchId and isJump.
                // For ApplicationPushNews, isJump is just the presence of "action". For other
                // content it also requires a text message carrying "styleContent". This block only
                // logs and does not change the dispatch below.
                if (OfficialHelperUtil.isOfficialHelperAccount(mTargetId)) {
                    String extra = RYMessageUtil.getMessageExtra(message);
                    boolean isJump = false;
                    String batchId = "";
                    if (!TextUtils.isNullOrEmpty(extra)) {
                        try {
                            JSONObject extraJson = new JSONObject(extra);
                            if (extraJson.has("batchId")) {
                                batchId = extraJson.getString("batchId");
                            }
                            isJump = extraJson.has("action");
                            boolean isStyleContent = extraJson.has("styleContent");
                            if (!(message.getContent() instanceof ApplicationPushNews)) {
                                isJump = (message.getContent() instanceof IM5TextMessage && isStyleContent && isJump);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_OFFICIAL_MESSAGE_CLICK",
                            "groupId", message.getUId(),
                            "messageType", IMCobubUtil.getObjectName(message),
                            "batchId", batchId,
                            "isJump", isJump ? 1 : 0);
                }
                // The child view's id decides the action; unlisted ids fall through and do
                // nothing.
                if (view.getId() == R.id.ic_send_state) {
                    //发送失败点击
                    onMessageFailedViewClick(message, position);
                } else if (view.getId() == R.id.friend_portrait) {
                    //好友头像点击
                    if (!OfficialHelperUtil.isOfficialHelperAccount(mTargetId)) {
                        // The official helper account has no profile to open, so portrait taps are
                        // ignored for it.
                        NavActivityUtils.startFriendCenterActivity(PrivateChatActivity.this, mTargetId, 1);//进用户中心，暂停当前语音
                        ZYVoicePlayer.getInstance().stopPlay();
                    }
                } else if (view.getId() == R.id.send_friend_portrait) {
                    //自己头像点击
                    if (!OfficialHelperUtil.isOfficialHelperAccount(mTargetId)) {
                        ZYUmsAgentUtil.onEvent("$AppClick", "$title", "聊天室页", "$element_name", "我的头像",
                                "page_type", "chat", "page_business_id", String.valueOf(mTargetId), "view_source", "im");//打开我的资料页
                        // The user's own profile is opened from the session uid with source type
                        // 24.
                        NavActivityUtils.startFriendCenterActivity(PrivateChatActivity.this, ZySessionDbHelper.getSession().getSessionUid(), 24);
                    }
                } else if (view.getId() == R.id.rlPartyContent) {
                    //点享声房间邀请
                    if (!ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                        // Party invitations are blocked during a voice call; the other room checks
                        // happen inside onPartyMessageViewClick.
                        onPartyMessageViewClick(message);
                    } else {
                        toast(getString(R.string.im_private_chat_activity_lianmai_is_on_way_so_we_cant_listen_to_party_for_time_being));
                    }
                } else if (view.getId() == R.id.chat_msg || view.getId() == R.id.clContent) {
                    //点聊天消息
                    ChatMessage item = dataList.get(position);
                    // Text messages go straight to route handling. Other content is checked for
                    // sending status and room conflicts before it is treated as a playable item.
                    if (item != null && item.getMsg() != null && item.getMsg().getContent() instanceof IM5TextMessage) {
                        DebugUtil.toast("debug:我是tiyateam文字跳转消息");
                        handleRouterJump(message);
                    } else {
                        //发送中不能点击
                        if (message.getStatus() != MessageStatus.SENDING) {
                            // Images skip the voice gating; they reach the preview branch below.
                            if (!(item.getMsg().getContent() instanceof IM5ImageMessage)) {
                                if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                                    ShowUtils.toast(ResUtil.getString(R.string.voice_call_is_on_try_later_listener));
                                    return;
                                }

                                if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                                    ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天));
                                    return;
                                }

                                if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
                                    ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first));
                                    return;
                                }

                                if (ModuleServiceUtil.LiveService.module.isLiveInActivityStack()) {
                                    ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first));
                                    return;
                                }

                                if (MatchManager.INSTANCE.isInMatch()) {
                                    ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first));
                                    return;
                                }

                                // Voice taps are ignored while recording, so playback cannot start
                                // over the recorder.
                                if (mIsRecordIng) {
                                    return;
                                }
                                onVoiceMessageItemViewClick(message, adapter, view, position);
                            }
                        } else {
                            ShowUtils.toast(getString(R.string.im_private_chat_activity_in_message_sending));
                        }

                        // Runs after the branch above, even when a voice guard toasted. Item types
                        // 207 and 107 open the preview only for image content; anything else is
                        // only logged.
                        if (item != null && item.getMsg() != null) {
                            if (item.getItemType() == 207
                                    || item.getItemType() == 107) {
                                if (item.getMsg().getContent() instanceof IM5ImageMessage) {
                                    privateChatListComponent.openPreview(item);
                                } else {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/activitys/PrivateChatActivity$9");
                                    LogzTagUtils.d("被撤回消息不能预览");
                                }
                            }
                        }
                    }
                } else if (view.getId() == R.id.tvKuoLieTitle) {
                    //扩列文字点击
                    long sessionUid = ZySessionDbHelper.getSession().getSessionUid();
                    if (sessionUid != mTargetId) {
                        NavActivityUtils.startFriendCenterActivity(PrivateChatActivity.this, mTargetId, 1);//进用户中心，暂停当前语音
                        ZYVoicePlayer.getInstance().stopPlay();
                        ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_EXTENDED_DECLARATION_CLICK", "targetId", mTargetId);
                    }
                } else if (view.getId() == R.id.clContentCard || view.getId() == R.id.iftvShare) {
                    //官方周报卡片点击
                    if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                        return;
                    }
                    // Only ApplicationPushReport content opens the full-screen web view. A
                    // non-empty URL gets messageType and groupId appended with "?" or "&", while
                    // an empty URL is passed through unchanged.
                    if (message.getContent() != null && message.getContent() instanceof ApplicationPushReport) {
                        ApplicationPushReport pushReport = (ApplicationPushReport) message.getContent();
                        String url = pushReport.getUrl();
                        String reportUrl = url;
                        if (!TextUtils.isNullOrEmpty(url)) {
                            reportUrl = url + (url.contains("?") ? "&" : "?") + "messageType=" + IMCobubUtil.getObjectName(message) + "&groupId=" + message.getUId();
                        }
                        startActivity(WebViewActivity.intentFor(PrivateChatActivity.this, reportUrl, "", false, true));
                        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_OFFICIAL_WEEKLY_CLICK", "templateNumber", pushReport.getTemplateId());
                    }
                } else if (view.getId() == R.id.ivImage || view.getId() == R.id.tvTitle || view.getId() == R.id.tvSubTitle) {
                    //消息卡片点击
                    if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                        return;
                    }
                    // Analytics are sent before the jump, because handleRouterJump may return
                    // early on a room conflict.
                    handleRouterEventReport(message, dataList.get(position));
                    handleRouterJump(message);
                } else if (view.getId() == R.id.fl_magic_share) {
                    //魔法声分享按钮
                    if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                        return;
                    }
                    IMessage imKtMessage = dataList.get(position).getMsg();
                    // A 200 ms double-click guard keeps a fast second tap from starting a second
                    // download.
                    if (ButtonUtils.isFastDoubleClick(-1, 200)) {
                        return;
                    }

                    if (imKtMessage.getContent() != null && imKtMessage.getContent() instanceof MagicVoiceMediaMessageContent) {
                        MagicVoiceMediaMessageContent voiceContent = (MagicVoiceMediaMessageContent) imKtMessage.getContent();
                        //下载魔法声
                        mPresenter.downloadMagicVoice(voiceContent);
                    }
                } else if (view.getId() == R.id.tvReplay) {
                    ChatMessage item = dataList.get(position);
                    IMessage imKtMessage = item.getMsg();
                    if (imKtMessage.getContent() != null && imKtMessage.getContent() instanceof UserStateReplyMsg) {
                        ZYUmsAgentUtil.onEvent("$AppClick", "$element_name", "播放心情回复", "$title", "聊天室页",
                                "page_type", "chat", "page_business_type", "im",
                                "element_business_content", FileUtilKt.getFileName(((UserStateReplyMsg) imKtMessage.getContent()).getImageUrl()),
                                "page_business_id", mTargetId);
                        // Logs the file name of the reply's image URL, then plays the reply's
                        // animation through the animator block.
                        mChatListAnimatorBlock.playSvga(((UserStateReplyMsg) imKtMessage.getContent()).getAnimationPath());
                    }
                }
            }

            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast chain assumes a text message; any cast or null failure is swallowed, so
                // non-text items get no copy dialog. The method returns false in every case.
                if ((view.getId() == R.id.chat_msg || view.getId() == R.id.chat_link_msg) && view instanceof TextView) {
                    try {
                        String content = ((IM5TextMessage) ((IM5Message) ((ChatMessage) adapter.getItem(position)).getMsg()).getContent()).getText();
                        showCopyDialog(content);
                    } catch (Exception e) {
                        //ignore
                    }
                }
                return false;
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ChatMessage> items = adapter.getData();
                ChatMessage chatMessage = items.get(position);
                // Only item type 402 with a message is handled, and its content is read as
                // ApplicationPushNews. Actions whose scheme RouterMaping accepts are jumped to
                // directly; all others go to ActionEngine.
                if (chatMessage != null && chatMessage.getItemType() == 402) {
                    if (chatMessage.getMsg() == null) {
                        return;
                    }
                    ApplicationPushNews pushNews = (ApplicationPushNews) chatMessage.getMsg().getContent();
                    if (pushNews != null && !StringUtils.isNullOrEmpty(pushNews.getAction())) {
                        Action action = null;
                        try {
                            JSONObject actionJson = new JSONObject(pushNews.getAction());
                            action = Action.parseJson(actionJson, "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A malformed action JSON leaves action null, and the click is dropped.
                        if (action == null) {
                            return;
                        }
                        if (RouterMaping.getInstance().isValid(action.scheme)) {
                            RouterMaping.getInstance().jump(new WeakReference<>(PrivateChatActivity.this), action.scheme, action.extraData);
                        } else {
                            ActionEngine.getInstance().action(action, PrivateChatActivity.this, "");
                        }
                    }
                }
            }

            @Override
            public void onReportItemClick() {
                //绿色公约举报
                showAccusationMenu("match_success");
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_MATCH_SUCCESS_REPORT_CLICK");
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_GREEN_CONVENTION_REPORT_CLICK");
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the start of a drag resets the input panel; settling and idle states are
                // ignored.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //拖动列表时，输入面板回到空闲状态
                    bottomInputPanelComponent.renderIdleMode();
                }
            }
        });

        bottomInputPanelComponent.setOnBottomInputListener(new IBottomInputPanelComponent.IView.OnBottomInputListener() {
            @Override
            public void onCancelRecord() {
                // Clears the flag before cancelling, so voice taps work again, and re-enables list
                // scrolling.
                mIsRecordIng = false;
                ZYVoiceRecorder.getInstance().cancelRecord();
                privateChatListComponent.enableScroll();
            }

            @Override
            public void onClickEmojiBtn() {
                //点击表情按钮
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_EXPRESSION_CLICK", "targetId", mTargetId);
                privateChatListComponent.scrollToBottom();
            }

            @Override
            public void onClickRecordBtn() {
                //点击录制按钮
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_RECORD_CLICK", "targetId", mTargetId);
                privateChatListComponent.scrollToBottom();
            }

            @Override
            public void onClickVoiceCallBtn() {
                //点击了语音呼叫按钮
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CALL_CALLMIC_CLICK", "targetId", mTargetId);
                // Inside a meet-room pairing, the call needs confirmation, and confirming cancels
                // the pairing before callVoice. Otherwise a group space asks for confirmation, and
                // a mini party, live room or match shows a toast. callVoice repeats its own checks
                // in every case.
                if (ModuleServiceUtil.LiveService.module.isParingMeetRoom()) {
                    showPosiNaviDialog("", getString(R.string.meet_room_answer_the_voice_call_will_stop_linking),
                            ResUtil.getString(com.dorvinia.squeak.common.R.string.dialog_new_version_cancel), ResUtil.getString(com.dorvinia.squeak.common.R.string.common_quit),
                            new Runnable() {
                                @Override
                                public void run() {
                                    ModuleServiceUtil.LiveService.module.cancelPairMeetRoom();
                                    callVoice();
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, false
                    );
                } else {

                    if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                        showPosiNaviDialog(ResUtil.getString(R.string.此操作会中断当前语音聊天_是否确认), "", ResUtil.getString(R.string.取消), ResUtil.getString(R.string.确定), new Runnable() {
                            @Override
                            public void run() {
                                // Exit type 4 is set before the space is minimised and left, so
                                // the space is closed with that type recorded.
                                ModuleServiceUtil.LiveService.moduleKt.setCloseSpaceExitType(4);
                                ModuleServiceUtil.LiveService.moduleKt.closeSpaceMinimizeAndLeaveChannel();
                                callVoice();
                            }
                        });
                    } else if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
                        ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first));
                    } else if (ModuleServiceUtil.LiveService.module.isLiveInActivityStack()) {
                        ShowUtils.toast(getResources().getString(R.string.quit_the_room_first));
                    } else if (MatchManager.INSTANCE.isInMatch()) {
                        ShowUtils.toast(getResources().getString(R.string.quit_the_room_first));
                    } else {
                        callVoice();
                    }
                }

            }

            @Override
            public void onPanelTextChanged(String text) {
                // Every text change is checked against hot words, so matching emojis can be
                // suggested.
                hotWordComponent.checkHotWord(text);
            }

            @Override
            public void onSendRYMediaMessage(IM5ConversationType conversationType, String targetId, Uri contentUri, int duration, String pushTitle, String pushContent, MessageCallback callback) {
                // The input panel owns the callback; the presenter only performs the send.
                mPresenter.sendRYMediaMessage(conversationType, targetId, contentUri, duration, pushTitle, pushContent, callback);
            }

            @Override
            public void onSendRYTextMessage(IM5ConversationType type, String targetId, String text, String pushTitle, String pushContent, MessageCallback callback) {
                mPresenter.sendRYTextMessage(type, targetId, text, pushTitle, pushContent, callback);
            }

            @Override
            public void onStartRecord() {
                // The flag is set at once so item taps are blocked. The scroll, stopping of
                // playback and start of recording are delayed 100 ms on the main handler, and
                // playback stops before the recorder starts so the two do not overlap.
                mIsRecordIng = true;
                //倒计时出现需要滚动到底部
                ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        privateChatListComponent.scrollToBottom();
                        ZYVoicePlayer.getInstance().stopPlay();
                        ZYVoiceRecorder.getInstance().startRecord();
                    }
                }, 100);
            }

            @Override
            public void onStopRecord() {
                mIsRecordIng = false;
                // The recording is finished for this target; onPause instead stops with 0 when the
                // screen leaves the foreground.
                ZYVoiceRecorder.getInstance().stopRecord(mTargetId);
                privateChatListComponent.enableScroll();
            }

            @Override
            public void sendRYEmojiMessage(IM5ConversationType type, String targetId, String emotionId, String picUrl, String emotionType, String emoji,
                                           String imageUrl, String imageType, MessageCallback callback) {
                mPresenter.sendRYEmojiMessage(type, targetId, emotionId, picUrl, emotionType, emoji, imageUrl, imageType, callback);
            }

            @Override
            public void sendRYImageMessage(IM5ConversationType type, String targetId, Uri imageUri, Uri thumUri, String extra, MediaMessageCallback callback) {

            }
        });
    }

    /**
     * Finds the preview views; the official helper account never shows the preview.
     */
    private void initView() {
        mIvPrefriend = findViewById(R.id.preview_iv_friend);
        mPreview = findViewById(R.id.preview);
        tvPreviewTip = findViewById(R.id.tvPreviewTip);

        if (OfficialHelperUtil.isOfficialHelperAccount(mTargetId)) {
            mPreview.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the components in dependency order on the shared root. The header and list come
     * first, then the input panel, which is initialised with the current blacklist state, and then
     * the optional assistance bar. The hot-word bar follows, and only after all of them are the
     * listeners wired and the URL-click model created.
     */
    private void initViewComponent() {
        View root = findViewById(R.id.rlRoot);
        illegalChatMessageBlock = new IllegalChatMessageBlock(this, root);
        // The header treats any non-zero enjoy status as true, while the list below receives true
        // only for the two named enjoy constants.
        chatHeadComponent = new ChatHeadViewImpl(root, mTargetId, enjoyStatus != 0);
        chatHeadComponent.renderUserInfo(mNickName, mCardImage);
        boolean isEnjoy = enjoyStatus == PrivateChatActivityIntent.ONLY_ENJOY || enjoyStatus == PrivateChatActivityIntent.EACH_ENJOY;
        mChatListAnimatorBlock = new ChatListAnimatorBlock(this, root, new ChatListAnimatorBlock.IProvider() {
        });
        Logz.tag("ChatControlPanelView").i("初始化PrivateChatListViewImpl");
        privateChatListComponent = new PrivateChatListViewImpl(this, root, conversationType, mTargetId, mNickName, isEnjoy, mAddTag, mSource, sceneName, sceneType, getLifecycle(),
                new PrivateChatListViewImpl.Callback() {
                    @Override
                    public MagicVoiceShareBean getMagicVoiceShareBean() {
                        return mMagicVoiceShareBean;
                    }

                    @Override
                    public void onJoinPartyRoom() {
                        if (checkRoomStatusModel != null) {
                            showLoadingDialog();
                            checkRoomStatusModel.JoinPartyRoom(mTargetId);
                        }
                    }

                    @Override
                    public void sendRYMagicMediaMessage(IM5ConversationType conversationType, String targetId, Uri contentUri, int duration, String pushTitle, String pushContent, String extra, MessageCallback callback) {
                        mPresenter.sendRYMagicMediaMessage(conversationType, targetId, contentUri, duration, pushTitle, pushContent, extra, callback);
                    }
                }, unreadCount, mStartTime);
        // Both this activity and its lifecycle are passed, so the panel can open activities and
        // follow lifecycle events.
        bottomInputPanelComponent = new BottomInputViewImpl(getLifecycle(), this, this, root, conversationType, mSource, mTargetId, mNickName, mCardImage, mAddTag);
        bottomInputPanelComponent.initChatMsgEditorView(isInBlackList);

        View hotWordRootView = root;

        if (OfficialHelperUtil.isOfficialHelperAccount(mTargetId)) {
            // For the official helper account the assistance bar replaces the input panel, which
            // is hidden.
            mAssistanceBottomBarComponent = new AssistanceBottomBarViewImpl(this, root);
            bottomInputPanelComponent.setViewVisible(false);
        }
        hotWordComponent = new HotWordEmojiViewImpl(hotWordRootView, mTargetId, mAddTag, new HotWordEmojiViewImpl.OnHotWordEmojiListener() {
            @Override
            public void sendRYEmojiMessage(IM5ConversationType type, String targetId, String emotionId, String picUrl, String emotionType, String emoji, String imageUrl, String imageType, MessageCallback callback) {
                mPresenter.sendRYEmojiMessage(type, targetId, emotionId, picUrl, emotionType, emoji, imageUrl, imageType, callback);
            }
        });
        initListener();
        chatClickUrlModel = new ChatClickUrlModel();
    }

    /**
     * Only for the "matchup_reply" source, it builds a bottle message from the entry extras: card
     * image, empty content, track URL, duration narrowed to int, bottle id and scene. It must run
     * after initViewComponent because it writes into the list component.
     */
    private void initVoiceBottleMsg() {
        if (mSource != null && mSource.equals("matchup_reply")) {
            mVoiceBottleMessage = new VoiceBottleMessage().setIconUrl(mCardImage).setContent("").setFileUrl(mTrackUrl)
                    .setDuration((int) mTrackTime).setBottleId(mBottleId).setScene(sceneType);
            privateChatListComponent.setVoiceBottleMessage(mVoiceBottleMessage);
        }
    }


    /**
     * 享声：点击加入房间提示
     *
     * @param message
     */
    private void onPartyMessageViewClick(IMessage message) {

        // Refuses to join a party while a call, mini party, live room or match is active, each
        // with a toast.
        if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
            ShowUtils.toast(ResUtil.getString(R.string.voice_call_is_on_try_later_listener));
            return;
        }

        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first));
            return;
        }

        if (ModuleServiceUtil.LiveService.module.isLiveInActivityStack()) {
            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first));
            return;
        }

        if (MatchManager.INSTANCE.isInMatch()) {
            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first));
            return;
        }

        // Only PartyInvitationMessage content is handled. A non-numeric party id is logged and
        // ignored, and an id of 0 or below does not navigate, but the click event is logged in
        // both cases.
        if (message.getContent() instanceof PartyInvitationMessage) {
            PartyInvitationMessage partyInvitationMessage = (PartyInvitationMessage) message.getContent();
            if (!TextUtils.isNullOrEmpty(partyInvitationMessage.getPartyId())) {
                try {
                    long partyId = Long.parseLong(partyInvitationMessage.getPartyId());
                    if (partyId > 0) {
                        checkGroupSpaceConflictInterceptDialog(partyId);
                    }
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/activitys/PrivateChatActivity");
                    LogzTagUtils.e(e);
                }
            }
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_PARTYNOTIFY_CLICK", "targetId", mTargetId);
        }
    }

    /**
     * Views first, then components, then the bottle message, since each step uses what the
     * previous one created.
     */
    private void onPrivateChatActivityOnCreate() {
        initView();
        initViewComponent();
        initVoiceBottleMsg();
    }

    /**
     * Reached from back handling, from onPause while finishing, and from onDestroy, so each
     * release is null-checked. Unregistering is skipped when the activity is no longer registered.
     */
    private void onResourceDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (chatHeadComponent != null) {
            chatHeadComponent.onLifeCycleDestroy();
        }
        if (privateChatListComponent != null) {
            privateChatListComponent.onLifeCycleDestroy();
        }
        if (bottomInputPanelComponent != null) {
            bottomInputPanelComponent.onLifeCycleDestroy();
        }
        if (hotWordComponent != null) {
            hotWordComponent.onLifeCycleDestroy();
        }
    }

    /**
     * Hiding the keyboard returns the panel to its non-keyboard state and clears emoji
     * suggestions. Showing it scrolls to the latest message and shrinks the user info header.
     */
    private void registerKeyboardListener() {
        mKeyboardChangeListener = new KeyboardChangeListener(this);
        mKeyboardChangeListener.setOnSoftKeyBoardChangeListener(new KeyboardChangeListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyBoardHide(int height) {
                //防止退出界面收起键盘，hide导致界面显示回弹
                if (mIsBackPressed) {
                    return;
                }
                bottomInputPanelComponent.onKeyboardShow(false);
                hotWordComponent.renderEmojis(null);
            }

            @Override
            public void onKeyBoardShow(int height) {
                if (privateChatListComponent != null) {
                    privateChatListComponent.scrollToBottom();
                    ((PrivateChatListViewImpl) privateChatListComponent).shrinkUserInfo();
                }
                if (bottomInputPanelComponent != null) {
                    bottomInputPanelComponent.onKeyboardShow(true);
                }
            }
        });
    }

    /**
     * Does nothing if addNetWorkChangeEvent was never called.
     */
    private void removeNetWorkChangeEvent() {
        if (mNetStateListener != null) {
            ModuleServiceUtil.HostService.module.removeNetworkEventListener(mNetStateListener);
        }
    }

    /**
     * Reads all entry extras into fields. The source is normalised to "" only after the
     * "notification" analytics check. A target id of 0 calls finish, but onCreate keeps running
     * through the rest of its steps.
     */
    private void resolveIntentBundleExtras() {
        mTargetId = getIntent().getLongExtra("user_id", 0);
        mNickName = getIntent().getStringExtra("nick_name");
        if (mNickName == null) {
            mNickName = "";
        }
        mCardImage = getIntent().getStringExtra("card_image");
        mAddTag = getIntent().getIntExtra("add_Tag", 0);
        enjoyStatus = getIntent().getIntExtra("KEY_ENJOY_STATUS", 0);
        sceneType = getIntent().getIntExtra("KEY_PAIR_POSITION", -1);
        // The blacklist state is read from the local manager at entry;
        // BlackListManager.requestBlackRelations in onCreate refreshes it later.
        isInBlackList = BlackListManager.getInstance().isBlackListUser(mTargetId);
        mSource = getIntent().getStringExtra("source");
        mTrackUrl = getIntent().getStringExtra("track_url");
        mTrackTime = getIntent().getLongExtra("track_time", 0L);
        mBottleId = getIntent().getLongExtra("bottle_id", 0L);
        sceneName = getIntent().getStringExtra("scene_name");
        mMagicVoiceShareBean = (MagicVoiceShareBean) getIntent().getSerializableExtra("magic_share");
        if ("notification".equals(mSource)) {
            ThirdAnalysisUtil.INSTANCE.onEvent(this, "EVENT_ZHIYA_CHATROOM_ENTER");
        }
        if (TextUtils.isEmpty(mSource)) {
            mSource = "";
        }
        if (mTargetId == 0) {
            finish();
        }
    }

    /**
     * The cast assumes the preview sits inside a ConstraintLayout. The top margin is recomputed
     * from whether the list shows its add-friend view.
     */
    private void setPreViewMargin() {
        if (null == mPreview) {
            return;
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mPreview.getLayoutParams();
        params.topMargin = getPreViewMarginTop();
        mPreview.setLayoutParams(params);
    }

    /**
     * Only realigns the preview; the official helper account has no preview, so it is skipped.
     */
    private void showAddFriendView() {
        if (OfficialHelperUtil.isOfficialHelperAccount(mTargetId)) {
            return;
        }
        setPreViewMargin();
    }

    private void showBlockDialog() {
        // The confirm button logs and asks the presenter to block; the result arrives in
        // addUserToBlackListSuccess or addUserToBlackListFail. Cancel only logs.
        showPosiNaviDialog(getResources().getString(R.string.sure_add_black_list), "",
                getResources().getString(R.string.dialog_cancel),
                getResources().getString(R.string.dialog_sure),
                new Runnable() {
                    @Override
                    public void run() {
                        ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_BLOCK_TOAST_CLICK",
                                "actionType", "block", "targetId", mTargetId);
                        mPresenter.addUserBlackList(mTargetId);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_BLOCK_TOAST_CLICK",
                                "actionType", "cancel", "targetId", mTargetId);
                    }
                }, true);
    }

    /**
     * 弹出分享弹窗
     */
    private void showMagicShareDialog(MagicVoiceShareBean magicVoiceShareBean) {
        // Proceeds only when a bean exists and its share file is either absent or exists on disk,
        // and only if the activity is not finishing.
        if (null != magicVoiceShareBean && (null == magicVoiceShareBean.getShareFile() || magicVoiceShareBean.getShareFile().exists())) {
            if (isFinishing()) {
                return;
            }
            if (mVoiceChangerDialog != null && mVoiceChangerDialog.isShowing()) {
                mVoiceChangerDialog.dismiss();
            }
            // The first action forwards the bean to the in-app conversation list for sharing; the
            // second hands the file path to the share service.
            mVoiceChangerDialog = ImCommonDialog.createShareVoiceChangerDialog(this, () -> {
                //分享给站内好友
                Intent intent = new Intent(this, ShareConversationListActivity.class);
                intent.putExtra("source", "key_source_private_chat");
                intent.putExtra("magic_share", magicVoiceShareBean);
                startActivity(intent);
            }, () -> {
                //分享到更多
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_CHANGER_SHARE_SELECT_CLICK", "type", "whatsapp", "source", "chatroom");
                ModuleServiceUtil.ShareService.module.privateChatMagicShare(this, magicVoiceShareBean.getShareFile().getAbsolutePath());
            });
            mVoiceChangerDialog.show();
        }
    }

    private void startPartyRoomActivity(long partyId) {
        // handleMini may consume the request, for example when the party is the one already
        // minimised, and then no new room activity starts.
        if (CurrentPartyByUserManager.getInstance().handleMini(this, partyId, "tiyateam")) {
            return;
        }
        NavActivityUtils.startPartyRoomActivity(this, partyId, "tiyateam");
    }

    private void updateUnreadCount() {
        // Counts unread messages in every conversation except this one, since this one is being
        // read.
        int totalUnreadCount = ConversationDao.getInstance().getUnreadCountExceptConversation(mTargetId);
        chatHeadComponent.renderUnreadCount(totalUnreadCount);
    }

    @Override
    public void addUserToBlackListFail(BaseSceneWrapper.SceneException e) {
        // Shows the no-network toast when offline; any other failure shows the generic
        // block-failure message.
        if (!isConnected()) {
            ShowUtils.toast(R.string.no_net);
        } else {
            ShowUtils.toast(getResources().getString(R.string.add_user_black_list_fail));
        }
    }

    /**
     * Marks the target as blocked, not a friend, and unable to receive messages, then updates the
     * preview. With a known user it also records the block locally and posts LikeUserUpdateEvent
     * type 3. The activity finishes in both branches.
     */
    @Override
    public void addUserToBlackListSuccess() {
        isInBlackList = true;

        showAddFriendView();
        isFriend = false;
        setPreViewMargin();
        setCanSendMessage(false);

        ShowUtils.toast(getResources().getString(R.string.add_user_black_list_success));

        if (mTargetUser != null) {
            String userData = "用户数据改变  addUserToBlackListSuccess.ADD：" + mTargetUser.nickname;
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/activitys/PrivateChatActivity");
            LogzTagUtils.d(userData);
            BlackListManager.getInstance().addBlackListUser(mTargetUser.id);
            EventBus.getDefault().post(new LikeUserUpdateEvent(mTargetUser, 3));//给动态处理用户关系态

            DebugUtil.toast("addUserToBlackListSuccess 删除会话");
            finish();
        } else {
            finish();
        }
    }

    public ZYSoundpairModelPtlbuf.MatchConversation getConversation() {
        return mConversation;
    }

    public long getTargetUserId() {
        return mTargetId;
    }

    /**
     * Returns 68 dp converted to pixels while the list shows its add-friend view, otherwise 0; for
     * example, on a 3x display it is 204 px.
     */
    public int getPreViewMarginTop() {
        int marginTop = 0;
        if (privateChatListComponent != null && privateChatListComponent.getAddFriendViewVisible()) {
            marginTop += ViewUtils.dipToPx(68);
        }
        return marginTop;
    }

    @Override
    public String getSceneName() {
        return sceneName;
    }

    @Override
    public int getSceneType() {
        return sceneType;
    }

    @Override
    public String getSource() {
        return mSource;
    }

    @Override
    public String getTrackUrl() {
        return mTrackUrl;
    }

    @Override
    public void goUserCenter(long userId) {
        NavActivityUtils.startFriendCenterActivity(this, userId, 1);
    }

    @Override
    public void handleSendMessageError(int errCode) {
        // Error code 405 gets the specific unable-to-send toast; every other code shows the
        // generic network error.
        if (errCode == 405) {
            ShowUtils.toast(getResources().getString(R.string.string_unable_to_send));
        } else {
            ShowUtils.toast(getResources().getString(R.string.net_error));
        }
    }

    @Override
    public void hideLoadingDialog() {
        dismissProgressDialog();
    }

    public boolean isConnected() {
        return ModuleServiceUtil.HostService.module.isNetworkConnected();
    }

    /**
     * Returns false before the list component exists.
     */
    @Override
    public boolean needCreateSession() {
        return privateChatListComponent != null ? privateChatListComponent.needCreateSession() : false;
    }

    @Override
    public boolean needSendBottleMsg() {
        return privateChatListComponent != null ? privateChatListComponent.needSendBottleVoiceMsg() : false;
    }

    /**
     * Sends a report with a fixed {"scene":"chat"} payload. The stream is bound to DESTROY, so it
     * ends with the activity, and times out after 30 seconds. The result is handled by the
     * observer from createReportObs.
     */
    public void onAccusationSelected(String type, String source, String action) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scene", "chat");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModuleServiceUtil.UserService.module.sendITReportUserScene(mTargetId, type, source, jsonObject.toString())
                .bindActivityLife(this, ActivityEvent.DESTROY)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (reportObserver != null) {
                            reportObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(createReportObs(type, action));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded after super, so the input panel can handle picker or camera
        // returns.
        if (bottomInputPanelComponent != null) {
            bottomInputPanelComponent.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Marks the target as a friend and not blocked and re-enables sending. It posts
     * LikeUserUpdateEvent type 2 when the user is known, reloads relations with the true flag, and
     * disables the header's add button.
     */
    @Override
    public void onAddFriendSuccess() {
        setCanSendMessage(true);
        isInBlackList = false;
        isFriend = true;
        if (mTargetUser != null) {
            String userData = "用户数据改变  onAddFriendSuccess" + mTargetUser.nickname;
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/activitys/PrivateChatActivity");
            LogzTagUtils.d(userData);
            EventBus.getDefault().post(new LikeUserUpdateEvent(mTargetUser, 2));//给动态处理用户关系态
        }
        setPreViewMargin();

        mPresenter.getRelations(mTargetId, true);
        chatHeadComponent.setAddFriendButtonEnable(false);
    }

    @Override
    public void onBackPressed() {
        // For "matchup_reply", a BottleOperationEvent reports whether any message was exchanged: 0
        // when the list has messages, 2 when it is empty.
        if ("matchup_reply".equals(mSource)) {
            if (privateChatListComponent != null) {
                if (privateChatListComponent.getChatMsgCount() > 0) {
                    EventBus.getDefault().post(new BottleOperationEvent(0, sceneType, mTargetId, 1));
                } else {
                    EventBus.getDefault().post(new BottleOperationEvent(2, sceneType, mTargetId, 1));
                }
            }
        }

        // For the pair 1v1 source with an empty chat, a stay-or-quit dialog is shown. A counter in
        // SharedPreferences limits this to two showings, and the counter grows when the dialog is
        // shown, not when it is answered. With count 0 or 1 the dialog appears and the count is
        // stored as 1 or 2; with 2, back exits directly.
        if ("COME_FROM_PAIR_1V1".equals(mSource)) {
            if (privateChatListComponent != null) {
                if (privateChatListComponent.getChatMsgCount() == 0) {
                    int showCount = SharedPreferencesUtils.getInt("SHOW_PAIR_IN_CHAT_DIALOG_COUNT", 0);
                    if (showCount < 2) {
                        // One action runs nothing and keeps the user in the chat; the other runs
                        // the normal back logic.
                        showPosiNaviDialog("", getString(R.string.pair_are_you_sure_to_quit), getString(R.string.pair_sure_to_quit), getString(R.string.pair_goto_chat), new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                doClickBackLogic();
                            }
                        }, true);
                        SharedPreferencesUtils.putInt("SHOW_PAIR_IN_CHAT_DIALOG_COUNT", ++showCount);
                        return;
                    }
                }
            }
        }
        doClickBackLogic();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterTime = System.currentTimeMillis();
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);
        //解析外部传参
        resolveIntentBundleExtras();
        // The layout must be set before onPrivateChatActivityOnCreate, because its views are
        // looked up there.
        setContentView(R.layout.activity_private_chat);
        //进入会话
        RYMessageUtil.enterConversation(IM5ConversationType.PRIVATE, String.valueOf(mTargetId));
        onPrivateChatActivityOnCreate();
        registerKeyboardListener();
        // Registration happens after the components exist, because the event handlers call them
        // directly.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Shows unread counts from other chats, then clears this conversation's unread status.
        int totalUnreadCount = ConversationDao.getInstance().getUnreadCountExceptConversation(mTargetId);
        chatHeadComponent.renderUnreadCount(totalUnreadCount);
        RYMessageUtil.clearRYMessageUnreadStatus(IM5ConversationType.PRIVATE, String.valueOf(mTargetId), false);

        // The presenter is created after the components, because its callbacks render into them;
        // user info and the relation label are requested at once.
        mPresenter = new PrivateChatMainPresenterImpl(this, mTargetId, mAddTag, mSource);
        mPresenter.getUserInfo(mTargetId);
        mPresenter.getRelationLabel(mTargetId);


        ReportUserDeviceManager.getInstance().report(1);

        if (chatUserModel == null) {
            // ViewModelProviders returns the same instance for this activity, so the repeated null
            // checks in onResume and the render methods all share one model.
            chatUserModel = ViewModelProviders.of(PrivateChatActivity.this).get(ChatUserModel.class);
        }

        checkUserWearModel = ViewModelProviders.of(PrivateChatActivity.this).get(CheckUserWearModel.class);
        // Avatars are refreshed whenever the wear list changes; updateUserAvatar asks for other
        // users' wears.
        checkUserWearModel.getWearItemsLiveData().observe(PrivateChatActivity.this, new Observer<List<WearItem>>() {
            @Override
            public void onChanged(List<WearItem> list) {
                if (privateChatListComponent != null) {
                    privateChatListComponent.updateAvatar();
                }
            }
        });
        checkUserWearModel.getUserWears();
        privateChatListComponent.updateFriendUserModel(null, chatUserModel);

        //统计曝光
        int exposeSource;
        // Maps the entry source to an exposure code, then to an analytics label. For example,
        // "contacthome" gives 4 and "myFriend", while "matchup_reply" gives 6, which falls to
        // "other" in the second switch.
        switch (mSource) {
            case "friendhome":
                exposeSource = 0;  //首页好友
                break;
            case "chatlist":
                exposeSource = 1;  //聊天列表
                break;
            case "COME_FROM_PUSH_FRIEND_ONLINE":
                exposeSource = 2;  //好友上线提醒弹窗
                break;
            case "COME_FROM_FRIEND_FEELING_DIALOG":
                exposeSource = 3;  //我的好友
                break;
            case "contacthome":
                exposeSource = 4;  //我的好友
                break;
            case "COME_FROM_PAIR_1V1":
                exposeSource = 5;  //即时聊天
                break;
            case "matchup_reply":
                exposeSource = 6;  //匹配上
                break;
            case "COME_FROM_PARTY_ROOM_DATA_AVATAR":
                exposeSource = 7;  //房间仪表盘头像进入
                break;
            default:
                exposeSource = -1;  //其他
                break;
        }

        String source = "other";
        switch (exposeSource) {
            case 0:
                source = "friendHome";  //首页好友
                break;
            case 1:
                source = "chatList";  //聊天列表
                break;
            case 2:
                source = "friendInvitePop";  //好友邀请卡片
                break;
            case 3:
            case 4:
                source = "myFriend";  //好友
                break;
            case 5:
                source = "instantChat";  //即时聊天
                break;
            default:
                source = "other";  //其他
                break;
        }

        ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_EXPOSURE",
                "targetId", mTargetId,
                "source", source);

        mStartTime = SystemClock.elapsedRealtime();

        // Refreshes blacklist relations from the server; a change arrives as
        // RefreshBlackRelationEvent.
        BlackListManager.getInstance().requestBlackRelations(mTargetId);

        checkRoomStatusModel = ViewModelProviders.of(PrivateChatActivity.this).get(CheckRoomStatusModel.class);
        checkRoomStatusModel.getGetCurrentPartyByUserLiveData().observe(PrivateChatActivity.this, new Observer<ZYPartyBusinessPtlbuf.ResponseGetCurrentPartyByUser>() {
            @Override
            public void onChanged(ZYPartyBusinessPtlbuf.ResponseGetCurrentPartyByUser responseGetCurrentPartyByUser) {
                // A null response means the target is in no party, so the join-room entry is
                // hidden.
                if (responseGetCurrentPartyByUser != null) {
                    privateChatListComponent.renderShowJoinRoomView(responseGetCurrentPartyByUser);
                } else {
                    privateChatListComponent.renderHideJoinRoomView();
                }
            }
        });

        checkRoomStatusModel.getJoinRoomResultLiveData().observe(PrivateChatActivity.this, new Observer<CheckRoomStatusModel.JoinRoomResult>() {
            @Override
            public void onChanged(CheckRoomStatusModel.JoinRoomResult joinRoomResult) {
                // The loading dialog from onJoinPartyRoom is closed for any result; navigation to
                // the meet room happens only on success, with source 312.
                hideLoadingDialog();
                if (joinRoomResult.getResult()) {
                    NavActivityUtils.startMeetRoomActivity(PrivateChatActivity.this, joinRoomResult.getPartyId(), 312);
                }
            }
        });

        checkRoomStatusModel.sendRequestGetCurrentPartyByUser(mTargetId);
    }

    /**
     * Releases listeners and caches, logs the close event with the duration measured from
     * mStartTime, and detaches the header that holds this activity. super.onDestroy is called
     * last, so the cleanup can still use the activity's views.
     */
    @Override
    protected void onDestroy() {
        if (mKeyboardChangeListener != null) {
            mKeyboardChangeListener.destroy();
        }
        IMAgent.getInstance().clearCallback();
        ReportManager.INSTANCE.getExposedItems().clear();

        onResourceDestroy();

        AvatarBoxManager.INSTANCE.clearSvgaCache(this);

        ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_CLOSE_CLICK", "targetId", String.valueOf(mTargetId), "source", mSource, "type", "im",
                "duration", SystemClock.elapsedRealtime() - mStartTime);//关闭聊天室

        //修复header持有当前类导致的内存泄漏
        MJClassicsHeader header = findViewById(R.id.header);
        if (header != null) {
            header.fixmParentLeak();
        }

        RYMessageUtil.clearCallback();
        IMTracker.clear();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddUserBlackList(AddUserBlackListEvent event) {
        // Ignored once back was pressed. Otherwise the input panel is rebuilt for the new state,
        // and a blocked target also stops counting as a friend.
        if (event == null || mIsBackPressed) {//回退所有信息接收已处理即可
            return;
        }
        isInBlackList = event.isBlackList;
        bottomInputPanelComponent.initChatMsgEditorView(isInBlackList);
        if (isInBlackList) {
            showAddFriendView();
            isFriend = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDoubleRelationFriend(ZYSoundpairBusinessPtlbuf.PushDoubleRelationFriend event) {
        // A double-relation push for this target marks both follow directions in the list.
        if (event != null && event.getOtherUserId() == mTargetId) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/activitys/PrivateChatActivity");
            LogzTagUtils.d("onEventDoubleRelationFriend");
            privateChatListComponent.setFollow(true, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFloatWindowHideAnim(FloatWindowHideAnimEvent event) {
        hideSoftKeyboard();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenAcceptVoiceCall(OpenAcceptVoiceCallEvent event) {
        hideSoftKeyboard();
        bottomInputPanelComponent.clearRecordingTouch();
    }

    //监听会话变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRongConversationChange(RongConversationChangeEvent event) {
        // Both conversation and unread events recompute the header count from the database.
        updateUnreadCount();
    }

    //监听融云消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRongMessageReceive(RongYunMessageEvent event) {
        if (event == null) {
            return;
        }

        IMessage message = event.message;
        // Only messages whose target id equals this chat's are handled; messages for other chats
        // just pass through.
        if (message != null && mTargetId == Long.parseLong(message.getTargetId())) {

            if (privateChatListComponent != null) {
                privateChatListComponent.onReceiveNewMessage(event.message, event.left);
            }
            IM5MsgContent messageContent = event.message.getContent();

            // System general messages force a scroll, so they are seen even when the user had
            // scrolled up.
            if (messageContent != null && messageContent instanceof SystemGeneralMessage) {
                privateChatListComponent.scrollToBottom();
            }

            // Received messages refresh the header's nickname and portrait from the sender info;
            // SendImgResultMessage content is skipped.
            if (null != chatHeadComponent && event.message.getMessageDirection() == MsgDirection.RECEIVE) {
                IM5MsgContent content = event.message.getContent();
                if (content != null && event.message.getUserInfo() != null) {
                    if (!(content instanceof SendImgResultMessage)) {
                        UserInfo info = event.message.getUserInfo();
                        mNickName = info.getNickName();
                        mCardImage = info.getPortraitURL();
                        chatHeadComponent.renderUserInfo(mNickName, mCardImage);
                    }
                }
            }

            // Once a voice message is sent successfully, the local recording is deleted. Failures
            // are caught and logged, so cleanup never breaks message handling.
            if (event.message.getStatus() == MessageStatus.SUCCESS && event.message.getContent() instanceof VoiceMediaMessageContent) {
                try {
                    VoiceMediaMessageContent content = (VoiceMediaMessageContent) event.message.getContent();
                    String local = content.getLocalPath();
                    if (!TextUtils.isEmpty(local)) {
                        Uri uri = Uri.parse(local);
                        deleteUri(uri);
                    }
                } catch (Exception e) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/activitys/PrivateChatActivity");
                    LogzTagUtils.e(e);
                }
            }
        }
    }

    //监听未读消息变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRongNewMessageUnRead(RongNewMessageUnReadEvent event) {
        updateUnreadCount();
    }

    //语音请求结束
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVoiceCallInviteRequestEnd(VoiceCallInviteRequestEndEvent event) {
        dismissProgressDialog();
    }

    //语音播放状态变更
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVoicePlayerStateChanged(VoicePlayerStateChangedEvent event) {
        // Voice items redraw their playing indicator from the player's state.
        privateChatListComponent.updateVoiceStatus();
    }

    /**
     * When camera and album are enabled, resending is checked against the message extra and
     * against a stored illegal-message record. That record is kept in a per-target preferences
     * file, keyed by message UId. An empty extra is refused. If either source has a marker,
     * resendEnable in the extra must be true.
     */
    public void onMessageFailedViewClick(final IMessage message, final int position) {
        if (ConfigCenter.Companion.isSupportCameraAndAlbum()) {
            String extra = RYMessageUtil.getMessageExtra(message);
            if (TextUtils.isEmpty(extra)) {
                ShowUtils.toast(ResUtil.getString(R.string.im_reject_resend_image));
                return;
            }

            try {
                JSONObject extraObject = new JSONObject(extra);
                SharedPreferences sp = ApplicationContext.getContext().getSharedPreferences(RYMessageUtil.ILLEGAL_MSG_SP_FILE_PREFIX + message.getTargetId(), Context.MODE_PRIVATE);
                JSONObject illegalMsgExtraObject = new JSONObject(sp.getString(message.getUId(), ""));

                if (extraObject.has("resendEnable") || illegalMsgExtraObject.has("rcode")) {
                    boolean resendEnable = extraObject.optBoolean("resendEnable");
                    if (!resendEnable) {
                        ShowUtils.toast(ResUtil.getString(R.string.im_reject_resend_image));
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Dialog dialog = CommonDialog.dialog(this,
                getResources().getString(R.string.warm_tip),
                getResources().getString(R.string.resend_msg),
                new Runnable() {
                    @Override
                    public void run() {
                        // Resending deletes the failed message, sends it again, and moves it in
                        // the list from its old position to the sending state; offline, only a
                        // toast is shown.
                        if (isConnected()) {
                            mPresenter.deleteMessage(message);
                            mPresenter.sendMessageAgain(message);

                            privateChatListComponent.onDeleteMessage(position);
                            privateChatListComponent.onSendingMessage(message);
                        } else {
                            ShowUtils.toast(R.string.no_net);
                        }
                    }
                });
        SafeDialog safeDialog = new SafeDialog(this, dialog);
        safeDialog.show();

        // Any active recording for this target is stopped once the resend dialog opens.
        ZYVoiceRecorder.getInstance().stopRecord(mTargetId);
    }

    @Override
    public void onNoNetTip() {
        ShowUtils.toast(R.string.no_net);
    }

    @Override
    protected void onPause() {
        super.onPause();
        /*页面结束时刷新关系圈子数据，如果已是好友则不刷新*/
        if (isFinishing()) {
            if (!isFriend && mIsInitRelations) {
                EventBus.getDefault().post(new RefreshFriendListEvent(mTargetId));
            }
            if (sceneType != -1 && !"matchup_reply".equals(mSource)) {
                EventBus.getDefault().post(new PairFromPrivateEvent(sceneType));
            }
            onResourceDestroy();
            ReportUserDeviceManager.getInstance().report(2);
        }

        // These static flags tell the IM module which chat is in front; onResume sets them again.
        IMModuleServiceImp.isTopInstance = false;
        IMModuleServiceImp.toChatUserId = 0L;

        //移除网络监听
        removeNetWorkChangeEvent();
        ZYVoicePlayer.getInstance().stopPlay();
        ZYVoiceRecorder.getInstance().stopRecord(0);

        //离开会话
        RingtoneUtil.leaveConversation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshBlackRelationEvent(RefreshBlackRelationEvent event) {
        // Applies only to this target and is ignored after back was pressed; it always marks the
        // target as blocked.
        if (event == null || event.getUserId() != mTargetId || mIsBackPressed) {
            return;
        }

        isInBlackList = true;
        bottomInputPanelComponent.initChatMsgEditorView(isInBlackList);
        if (isInBlackList) {
            showAddFriendView();
            isFriend = false;
        }
    }

    /**
     * Posts LikeUserUpdateEvent type 1, marks the target as not a friend, and enables the add
     * button again.
     */
    @Override
    public void onRemoveFriendSuccess() {
        EventBus.getDefault().post(new LikeUserUpdateEvent(mTargetUser, 1));//给动态处理用户关系态
        showAddFriendView();
        ShowUtils.toast(ResUtil.getString(R.string.删除成功));
        isFriend = false;
        setPreViewMargin();

        chatHeadComponent.setAddFriendButtonEnable(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied record (100) or call permission shows a toast and returns without forwarding. A
        // grant or an empty result array is forwarded to the input panel.
        switch (requestCode) {
            case 100:
                if (0 != grantResults.length && PackageManager.PERMISSION_GRANTED != grantResults[0]) {
                    ShowUtils.toast(getString(R.string.im_private_chat_activity_no_recording_rights_please_open_it_in_system_settings));
                    return;//没权限没录音，终止向上传递
                }
                break;
            case PERMISSION_REQUEST_CALL_VOICE:
                if (0 != grantResults.length && PackageManager.PERMISSION_GRANTED != grantResults[0]) {
                    ShowUtils.toast(getString(R.string.im_private_chat_activity_no_microphone_permission_please_open_it_in_system_settings));
                    return;//没权限不能发起呼叫，终止向上传递
                }
                break;
            default:
                break;
        }
        if (bottomInputPanelComponent != null) {
            bottomInputPanelComponent.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onResume() {
        //super.onResume()抛异常时，反射将mCalled置为true，避免后续校验崩溃
        try {
            super.onResume();
        } catch (Exception e) {
            try {
                Class activity = Class.forName("android.app.Activity");
                Field field = activity.getDeclaredField("mCalled");
                field.setAccessible(true);
                field.set(this, true);
            } catch (Throwable e2) {

            }
        }
        EventBus.getDefault().post(new ActivityResumeEvent("chatroom"));

        if (chatUserModel == null) {
            chatUserModel = ViewModelProviders.of(PrivateChatActivity.this).get(ChatUserModel.class);
        }

        // A cached local user, when present, updates the model before the server data arrives.
        User user = UserManager.INSTANCE.getUserByUid(mTargetId);
        if (user != null) {
            chatUserModel.setUser(user, System.currentTimeMillis());
            privateChatListComponent.updateFriendUserModel(user, chatUserModel);
        }
        /*每次回到前台请求关系*/
        mPresenter.getRelations(mTargetId, false);
        IMModuleServiceImp.toChatUserId = mTargetId;
        IMModuleServiceImp.isTopInstance = true;
        // Registered again on each resume because onPause removes it.
        addNetWorkChangeEvent();
        ValueAnimatorUtil.resetDurationScale();

        //进入会话
        RingtoneUtil.enterConversation(String.valueOf(mTargetId));

        //加载表情热词
        WeShineEmojiManager.getInstance().loadSearchHotWords();
        WeShineEmojiManager.getInstance().loadHotEmojis();
        chatHeadComponent.reportRoomExposure();
    }

    @Override
    public void onShareFiled() {
        toast(ResUtil.getString(R.string.share_failed));
    }

    /**
     * Stores both flags and marks relations as loaded. The send-limit tip and the add-friend
     * entrance show unless both are true, the add button is enabled while not friends, and the
     * input panel gets the mutual flag. For example, likeA true and friend false shows the tip,
     * shows the entrance, enables the button and sets mutual to false.
     */
    @Override
    public void onShowRelations(boolean isLikeA, boolean isFriend) {
        this.isFriend = isFriend;
        this.isLikeA = isLikeA;
        mIsInitRelations = true;
        showAddFriendView();
        if (privateChatListComponent != null) {
            privateChatListComponent.showSendMsgLimitTip(!isLikeA || !isFriend);
        }
        chatHeadComponent.showAddFriendEntrance(!isLikeA || !isFriend);
        chatHeadComponent.setAddFriendButtonEnable(!isFriend);

        this.privateChatListComponent.setFollow(isLikeA, isFriend);
        boolean isMutualLikeRelationship = isFriend && isLikeA;
        bottomInputPanelComponent.setMutualLikeRelation(isMutualLikeRelationship);

        setPreViewMargin();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the conversation entered in onCreate.
        RYMessageUtil.leaveConversation(conversationType, String.valueOf(mTargetId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadStateEvent(UploadStateEvent event) {
        // Only a successful upload refreshes list avatars; other states are ignored.
        if (event.getUploadState() == UploadState.ONSUCCESS) {
            if (privateChatListComponent != null) {
                privateChatListComponent.updateAvatar();
            }
        }
    }

    @Override
    public void onVoiceDownloadComplete(MagicVoiceShareBean magicVoiceShareBean) {
        showMagicShareDialog(magicVoiceShareBean);
    }

    /**
     * Toggles playback for three content types: voice media, magic voice media and voice bottle
     * messages. For the two media types, a failed message plays its local path and any other plays
     * its remote URL. Tapping the item that is already loaded stops or resumes it, except while it
     * is preparing. Tapping another item buffers it before playing. Each tap marks the message
     * LISTENED both in memory and in IM storage.
     */
    public void onVoiceMessageItemViewClick(final IMessage message, BaseQuickAdapter adapter, View view, int position) {
        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first));
            return;
        }

        if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
            ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天));
            return;
        }

        IM5MsgContent mediaMessageContent = message.getContent();
        if (mediaMessageContent instanceof VoiceMediaMessageContent) {
            //取出消息里的附加内容
            String uri;
            //发送失败的读取本地路径
            if (message.getStatus() == MessageStatus.FAILED) {
                uri = ((VoiceMediaMessageContent) mediaMessageContent).getLocalPath();
            } else {
                uri = ((VoiceMediaMessageContent) mediaMessageContent).getRemoteUrl();
            }
            // An empty path means there is nothing to play, and the listened mark is not written.
            if (TextUtils.isEmpty(uri)) {
                return;
            }

            String playingUrl = ZYVoicePlayer.getInstance().getPlayingUrl();

            //播放中的点击停止或继续播放
            if (playingUrl != null && playingUrl.equals(uri)) {

                //播放器还在准备中不响应点击
                if (ZYVoicePlayer.getInstance().isPreparing()) {
                    return;
                }

                if (ZYVoicePlayer.getInstance().isPlaying()) {

                    ZYVoicePlayer.getInstance().stopPlay();
                } else {
                    ZYVoicePlayer.getInstance().playUrl(uri, false);
                }
            } else {
                //非当前播放的语音，缓冲完成后播放
                ZYVoicePlayer.getInstance().playUrlAfterBufferFinish(uri, false);
            }

            //更新未读状态
            String ex = message.getLocalExtra();
            // Derives a new local extra carrying the LISTENED status and writes it back to the
            // message and to storage, so the unread dot stays cleared.
            ex = Utils.getLocalExtra(ex, IMReceivedStatus.LISTENED);
            message.setLocalExtra(ex);
            IMAgent.getInstance().setMessageLocalExtra(IM5ConversationType.PRIVATE, message.getMsgId(), ex);
        }

        IM5MsgContent mediaMessageContent2 = message.getContent();
        if (mediaMessageContent2 instanceof MagicVoiceMediaMessageContent) {
            //取出消息里的附加内容
            String uri2;
            //发送失败的读取本地路径
            if (message.getStatus() == MessageStatus.FAILED) {
                uri2 = ((MagicVoiceMediaMessageContent) mediaMessageContent2).getLocalPath();
            } else {
                uri2 = ((MagicVoiceMediaMessageContent) mediaMessageContent2).getRemoteUrl();
            }
            if (TextUtils.isEmpty(uri2)) {
                return;
            }

            String playingUrl = ZYVoicePlayer.getInstance().getPlayingUrl();

            //播放中的点击停止或继续播放
            if (playingUrl != null && playingUrl.equals(uri2)) {

                //播放器还在准备中不响应点击
                if (ZYVoicePlayer.getInstance().isPreparing()) {
                    return;
                }

                if (ZYVoicePlayer.getInstance().isPlaying()) {

                    ZYVoicePlayer.getInstance().stopPlay();
                } else {
                    ZYVoicePlayer.getInstance().playUrl(uri2, false);
                }
            } else {
                //非当前播放的语音，缓冲完成后播放
                ZYVoicePlayer.getInstance().playUrlAfterBufferFinish(uri2, false);
            }

            //更新魔法语音已读状态
            String ex = message.getLocalExtra();
            ex = Utils.getLocalExtra(ex, IMReceivedStatus.LISTENED);
            message.setLocalExtra(ex);
            IMAgent.getInstance().setMessageLocalExtra(IM5ConversationType.PRIVATE, message.getMsgId(), ex);
        }

        if (message.getContent() instanceof VoiceBottleMessage) {
            //取出消息里的附加内容
            String uri = ((VoiceBottleMessage) message.getContent()).getFileUrl();
            // Bottle messages only check for null; the file URL is used as is.
            if (uri == null) {
                return;
            }
            String playingUrl = ZYVoicePlayer.getInstance().getPlayingUrl();

            //播放中的点击停止或继续播放
            if (playingUrl != null && playingUrl.equals(uri)) {

                //播放器还在准备中不响应点击
                if (ZYVoicePlayer.getInstance().isPreparing()) {
                    return;
                }

                if (ZYVoicePlayer.getInstance().isPlaying()) {

                    ZYVoicePlayer.getInstance().stopPlay();
                } else {
                    ZYVoicePlayer.getInstance().playUrl(uri, false);
                }
            } else {
                //非当前播放的语音，缓冲完成后播放
                ZYVoicePlayer.getInstance().playUrlAfterBufferFinish(uri, false);
            }
            //更新语音瓶子语音已读状态
            String ex = message.getLocalExtra();
            ex = Utils.getLocalExtra(ex, IMReceivedStatus.LISTENED);
            message.setLocalExtra(ex);
            IMAgent.getInstance().setMessageLocalExtra(IM5ConversationType.PRIVATE, message.getMsgId(), ex);

        }
    }

    @Override
    public void removeUserToBlackListFail() {
        ShowUtils.toast(getResources().getString(R.string.cancel_add_user_black_list_fail));
    }

    @Override
    public void removeUserToBlackListSuccess() {
        // Unblocking re-enables sending. With a known user it also removes the local block and
        // posts RemoveBlockEvent for the user id.
        isInBlackList = false;
        setCanSendMessage(true);
        if (mTargetUser != null) {
            BlackListManager.getInstance().removeBlackListUser(mTargetUser.id);
            EventBus.getDefault().post(new RemoveBlockEvent(mTargetUser.id));
        }
        ShowUtils.toast(getResources().getString(R.string.cancel_add_user_black_list_success));
    }

    @Override
    public void renderUserInfo(ZYComuserModelPtlbuf.user userinfo) {
        if (chatUserModel == null) {
            chatUserModel = ViewModelProviders.of(PrivateChatActivity.this).get(ChatUserModel.class);
        }

        // Updates the shared model and the list with fresh server data; unlike renderUserMessage,
        // it does not keep the user as mTargetUser.
        User user = new User(userinfo);
        chatUserModel.setUser(user, System.currentTimeMillis());
        privateChatListComponent.updateFriendUserModel(user, chatUserModel);
        privateChatListComponent.modifyFriendUserModel();
        chatHeadComponent.renderUserInfo(userinfo);
    }

    @Override
    public void renderUserMessage(ZYComuserModelPtlbuf.user userinfo, String usercardImage, String userTitle, String usernickName) {
        if (chatUserModel == null) {
            chatUserModel = ViewModelProviders.of(PrivateChatActivity.this).get(ChatUserModel.class);
        }

        User user = new User(userinfo);
        // The only place mTargetUser is set; the blacklist, friend and back paths depend on it.
        mTargetUser = user;
        chatUserModel.setUser(user, System.currentTimeMillis());
        privateChatListComponent.updateFriendUserModel(user, chatUserModel);
        privateChatListComponent.modifyFriendUserModel();
        chatHeadComponent.renderUserMessage(userinfo, usercardImage, userTitle, usernickName);

        // A non-zero status shows a closure notice that cannot be dismissed by touch. Both its
        // button and the back key call onBackPressed, and onKey returns false so the key event is
        // not consumed.
        if (userinfo.getStatus() != 0) {
            showDialog("", getResources().getString(R.string.dialog_closure_title), getResources().getString(R.string.dialog_sure), new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            }, false).getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        onBackPressed();
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void sendBottleMsg() {
        // Does nothing before the list component exists.
        if (privateChatListComponent != null) {
            privateChatListComponent.sendBottleVoiceMessage();
        }
    }

    @Override
    public void setAddFriendButtonEnable(boolean enable) {
        chatHeadComponent.setAddFriendButtonEnable(enable);
    }

    @Override
    public void onFriendRequestResult(boolean success) {
        // A sent request keeps the button off; a failed one lets the user try again.
        setAddFriendButtonEnable(!success);
    }

    public void setCanSendMessage(boolean canSend) {
        bottomInputPanelComponent.setSendBtnEnabled(canSend);
    }

    @Override
    public void setCreateSessionStatus(boolean needCreateSession) {
        if (privateChatListComponent != null) {
            privateChatListComponent.setCreateSessionStatus(needCreateSession);
        }
    }

    /**
     * A new dialog is created each time and kept in reportDialog so the success handler can
     * dismiss it. Any selection reports with action "green_convention".
     */
    @Override
    public void showAccusationMenu(String source) {
        reportDialog = ReportDialog.Companion.newInstance(PrivateChatActivity.this);
        reportDialog.showDialog(PrivateChatActivity.this);
        reportDialog.setOnReportSelectCallback((type, promptMessage) -> {
            onAccusationSelected(type, promptMessage, "green_convention");
            return null;
        });
    }

    public void showCopyDialog(final CharSequence text) {
        showPosiNaviDialog(getResources().getString(R.string.chat_message_long_click_copy), "", getResources().getString(R.string.dialog_cancel), getString(R.string.im_private_chat_activity_copy), new Runnable() {
            @Override
            public void run() {
                // Copies the text as plain text labelled with the app name, and confirms with a
                // toast only when a clipboard service exists.
                ClipboardManager clipboardManager = (ClipboardManager) ApplicationContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (null != clipboardManager) {
                    ClipData clipData = ClipData.newPlainText(getResources().getString(R.string.app_name), text);
                    clipboardManager.setPrimaryClip(clipData);
                    toast(getResources().getString(R.string.has_copy_chat_content));
                }
            }
        });
    }

    @Override
    public void showLoadingDialog() {
        showProgressDialog(com.dorvinia.squeak.base.R.style.ProgressDialogKeyBoard, false, null);
    }

    /**
     * Builds the menu from the current flags: profile always, unfriend only for mutual friends,
     * unblock or block depending on the blacklist flag, report, then cancel. A friend who is not
     * blocked gets five entries, which fits the initial capacity. Each choice dismisses the dialog
     * with state loss allowed.
     */
    public void showMoreDialog() {
        ArrayList<TYBottomListBaseInfo> list = new ArrayList<>(5);
        list.add(new TYBottomListBaseInfo(getResources().getString(R.string.go_user_center), MORE_ITEM_VIEW_PROFILE));
        if (isFriend && isLikeA) {
            list.add(new TYBottomListBaseInfo(getResources().getString(R.string.删除好友), MORE_ITEM_UNFRIEND));
        }
        if (isInBlackList) {
            list.add(new TYBottomListBaseInfo(getResources().getString(R.string.unblock), MORE_ITEM_UNBLOCK));
        } else {
            list.add(new TYBottomListBaseInfo(getResources().getString(R.string.add_user_black_list), MORE_ITEM_BLOCK));
        }
        list.add(new TYBottomListBaseInfo(getResources().getString(R.string.accusation_user), MORE_ITEM_REPORT));
        list.add(new TYBottomCancelInfo());
        TYBottomListDialog dialog = TYBottomListDialog.Companion.newInstance(list);
        dialog.setOnItemClickListener((position, info) -> {
            switch (info.getId()) {
                case MORE_ITEM_VIEW_PROFILE:
                    clickMoreViewProfile();
                    break;
                case MORE_ITEM_UNFRIEND:
                    clickMoreUnFriend();
                    break;
                case MORE_ITEM_BLOCK:
                    clickMoreBlock();
                    break;
                case MORE_ITEM_UNBLOCK:
                    clickMoreUnBlock();
                    break;
                case MORE_ITEM_REPORT:
                    clickMoreReport();
                    break;
                default:
                    break;
            }
            dialog.dismissAllowingStateLoss();
            return Unit.INSTANCE;
        });
        dialog.showDialog(this);
    }

    /**
     * Receives network states from the host service through its binder stub. Every state is
     * recorded in netState, and only state 0 shows the no-network toast.
     */
    class NetWorkChangeListener extends IOnNetworkChange.Stub {

        @Override
        public void fireState(int state) throws RemoteException {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/activitys/PrivateChatActivity$NetWorkChangeListener");
            LogzTagUtils.d("fireState state=%s", state);
            netState = state;
            switch (state) {
                case 0:
                    //网络断开
                    toast(getResources().getString(R.string.no_net));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showToast(String msg) {
        // Empty messages are ignored, so callers can pass server text without checking it.
        if (!TextUtils.isEmpty(msg)) {
            ShowUtils.toast(msg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPreviewStateChanged(ChatPreviewViewStatusEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserAvatar(RequestUserWearInfo event) {
        // Only positive ids are requested; the reply reaches the wear observer in onCreate, which
        // refreshes avatars.
        if (event.getUserId() > 0) {
            checkUserWearModel.getUserWears(event.getUserId());
        }
    }

    @Override
    public void onShowUserInfo(ZYComuserModelPtlbuf.user user) {
        // 不做处理
    }
}
