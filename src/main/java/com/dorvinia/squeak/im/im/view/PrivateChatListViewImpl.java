/*
 * Hosts the message list of a one-to-one chat screen. It builds a RecyclerView whose adapter maps
 * numeric view types to send, receive and system item models, and it asks a presenter for the
 * newest local messages. It then pulls local or remote history as the user pulls down at the top,
 * prepending each page. It also manages three optional banners from ViewStubs: the add-friend
 * card, the join-room bar and a close countdown. Their measured heights set the list's top
 * padding. The class reports exposure and click analytics, opens an image preview and saves
 * images. The constructor wires views, starts loading and registers on EventBus, and
 * onActivityDestroyed undoes the registration; the Callback interface hands room joining and
 * magic-voice sending back to the host.
 */
package com.dorvinia.squeak.im.im.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zentezo.im5.agent.IMAgent;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.zentezo.im5.sdk.message.MsgDirection;
import com.zentezo.im5.sdk.message.model.IM5ImageMessage;
import com.zentezo.im5.sdk.message.model.IM5TextMessage;
import com.previewlibrary.GPreviewBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.middleware.imagepicker.listener.ImagePickerPreviewStateListener;
import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.cylavik.plugin.imagepicker.utils.ApplicationUtil;
import com.dorvinia.cylavik.plugin.imagepicker.utils.FileUtils;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.ui.ViewUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate;
import com.dorvinia.squeak.base.base.proxy.TiyaIOThreadExecutor;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.ToastUitls;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.CheckRoomStatusModel;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.adapter.TYBaseMultiAdapter;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.UserViewInfo;
import com.dorvinia.squeak.common.base.bean.im.ApplicationPushNews;
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceMediaMessageContent;
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceShareBean;
import com.dorvinia.squeak.common.base.bean.im.PartyInvitationMessage;
import com.dorvinia.squeak.common.base.bean.im.ShareRandomRoomMsg;
import com.dorvinia.squeak.common.base.bean.im.ShowUserSignatureMessage;
import com.dorvinia.squeak.common.base.bean.im.UserStateReplyMsg;
import com.dorvinia.squeak.common.base.bean.im.VoiceBottleMessage;
import com.dorvinia.squeak.common.base.bean.im.VoiceMediaMessageContent;
import com.dorvinia.squeak.common.base.cobubs.RecyclerViewExposeHelper;
import com.dorvinia.squeak.common.base.cobubs.RecyclerViewItemVisibleHelper;
import com.dorvinia.squeak.common.base.event.ChatShrinkUserInfoEvent;
import com.dorvinia.squeak.common.base.event.UserCancelionEvent;
import com.dorvinia.squeak.common.base.event.WearChatBubbleEvent;
import com.dorvinia.squeak.common.base.manager.MatchManager;
import com.dorvinia.squeak.common.base.manager.im.ChatBubbleManager;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.CollectionUtils;
import com.dorvinia.squeak.common.base.utils.IMCobubUtil;
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.RVExposureEnhanceHelper;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.viewmodel.ShowTags;
import com.dorvinia.squeak.common.base.views.tag.TagFlowLayout;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.utils.RYMessageUtil;
import com.dorvinia.squeak.im.im.contract.IPrivateChatListComponent;
import com.dorvinia.squeak.im.im.dialog.MoodRepliedAnimDialog;
import com.dorvinia.squeak.im.im.helper.RYMessageHelper;
import com.dorvinia.squeak.im.im.manager.ChatListLayoutManager;
import com.dorvinia.squeak.im.im.models.ChatUserModel;
import com.dorvinia.squeak.im.im.presenter.PrivateChatListPresenterImpl;
import com.dorvinia.squeak.im.im.view.activitys.PrivateChatActivity;
import com.dorvinia.squeak.im.im.view.eventreport.ModelEventReportHelper;
import com.dorvinia.squeak.im.im.view.items.ChatGeneralCommandMessageModel;
import com.dorvinia.squeak.im.im.view.items.ChatGroupNoticeItemModel;
import com.dorvinia.squeak.im.im.view.items.ChatReceiveActivityGroupModel;
import com.dorvinia.squeak.im.im.view.items.ChatReceiveAssistanceNewsModel;
import com.dorvinia.squeak.im.im.view.items.ChatReceiveAssistanceReportModel;
import com.dorvinia.squeak.im.im.view.items.ChatReceiveEmojiModel;
import com.dorvinia.squeak.im.im.view.items.ChatReceiveGifImageModel;
import com.dorvinia.squeak.im.im.view.items.ChatReceiveImageModel;
import com.dorvinia.squeak.im.im.view.items.ChatReceiveMagicVoiceItemModel;
import com.dorvinia.squeak.im.im.view.items.ChatReceivePartyInviteItemModel;
import com.dorvinia.squeak.im.im.view.items.ChatReceiveShareGroupItemModel;
import com.dorvinia.squeak.im.im.view.items.ChatReceiveShareRandomRoomItemModel;
import com.dorvinia.squeak.im.im.view.items.ChatReceiveStrangeMsgModel;
import com.dorvinia.squeak.im.im.view.items.ChatReceiveSystemTipItemModel;
import com.dorvinia.squeak.im.im.view.items.ChatReceiveTextItemModel;
import com.dorvinia.squeak.im.im.view.items.ChatReceiveUserMoodReplyModel;
import com.dorvinia.squeak.im.im.view.items.ChatReceiveUserSignatureItemModel;
import com.dorvinia.squeak.im.im.view.items.ChatReceiveVoiceItemModel;
import com.dorvinia.squeak.im.im.view.items.ChatSendActivityGroupModel;
import com.dorvinia.squeak.im.im.view.items.ChatSendBottleVoiceMsgModel;
import com.dorvinia.squeak.im.im.view.items.ChatSendEmojiModel;
import com.dorvinia.squeak.im.im.view.items.ChatSendGifImageModel;
import com.dorvinia.squeak.im.im.view.items.ChatSendImageModel;
import com.dorvinia.squeak.im.im.view.items.ChatSendMagicVoiceItemModel;
import com.dorvinia.squeak.im.im.view.items.ChatSendPartyInviteItemModel;
import com.dorvinia.squeak.im.im.view.items.ChatSendShareGroupItemModel;
import com.dorvinia.squeak.im.im.view.items.ChatSendShareRandomRoomItemModel;
import com.dorvinia.squeak.im.im.view.items.ChatSendSystemTipItemModel;
import com.dorvinia.squeak.im.im.view.items.ChatSendTextItemModel;
import com.dorvinia.squeak.im.im.view.items.ChatSendUserMoodReplyModel;
import com.dorvinia.squeak.im.im.view.items.ChatSendUserSignatureItemModel;
import com.dorvinia.squeak.im.im.view.items.ChatSendVoiceItemModel;
import com.dorvinia.squeak.im.im.view.items.ChatSystemGeneralModel;
import com.dorvinia.squeak.im.im.view.items.ChatSystemGreetItemModel;
import com.dorvinia.squeak.im.im.view.items.ChatUserTagInfoMsgModel;
import com.dorvinia.squeak.im.im.view.items.CountedSystemTipsItemModel;
import com.dorvinia.squeak.im.im.view.items.OnSystemTipItemListener;
import com.dorvinia.squeak.im.im.view.model.ChatListAnimatorViewModel;
import com.dorvinia.squeak.im.im.view.widgets.ImCloseCountDownView;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserGrowingModelPtlbuf;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view half of the private-chat list contract and as the listener for several item
 * models. Clicks coming from item models are mostly forwarded to mOnItemClickListener, and they
 * are dropped when no listener is set.
 */
public class PrivateChatListViewImpl extends BaseMvpComponent
        implements IPrivateChatListComponent.IView, View.OnClickListener, ChatReceiveTextItemModel.OnReceiveTextItemListener, ChatReceiveTextItemModel.OnClickGroupInviteListener, OnSystemTipItemListener, ChatReceiveImageModel.OnReceiveImageItemListener {
    private static final String TAG = "PrivateChatListViewImpl";

    private ViewStub viewStubAddFriend;
    private ViewStub viewStubJoinRoom;
    private ViewStub viewStubCloseCountDown;
    private RecyclerView rvChatList;
    private SmartRefreshLayout mRefreshLayout;

    private View vAddFriend;
    private View viewTempleCloseCountDown;
    private TextView tvRoomName;
    private IconFontTextView iftvAddFriend;
    private IconFontTextView iftvRoomMode;
    private View tvJoinRoom;
    private ImageView ivUserPortrait;
    private View vJoinRoom;
    private TextView switchView;
    private TextView tvUserName;
    private TextView tvUserInfo;
    private View llUserInfo;

    private View vCloseCountDown;
    private ImCloseCountDownView imCloseCountDownView;
    private CheckRoomStatusModel checkRoomStatusModel;

    /**
     * Adapter whose data list holds ChatMessage objects in display order, oldest first. History
     * pages are inserted at index 0, and messages being sent are appended at the end.
     */
    private TYBaseMultiAdapter mListAdapter;
    private IPrivateChatListComponent.IPresenter mPresenter = null;
    /**
     * Becomes true on the first touch of the list and never goes back to false. After that, remote
     * pages no longer force a jump to the bottom.
     */
    private boolean mLoadMore = false;
    /**
     * Stays true until the first remote page is rendered, or until the newest local load already
     * has 40 or more messages. While it is true, a remote page always scrolls to the bottom and
     * triggers a full refresh.
     */
    private boolean isFirstLoadRemoteMessage = true;//是否第一次远程加载历史消息
    private ChatListLayoutManager mLayoutManager;//线性布局管理器
    private RecyclerViewItemVisibleHelper mViewItemVisibleHelper;
    private IPrivateChatListComponent.IView.OnItemClickListener mOnItemClickListener;
    private String mPortraitUrl;
    private ChatUserModel mUserModel;//用户的信息
    private Context mContext;
    private String mUserInfo;
    /**
     * Set the first time the user-info section is expanded, so that the automatic expand in
     * renderShowAddFriendDetailView happens only once.
     */
    private boolean isInit = false;//用户信息是否已经展开过
    private VoiceBottleMessage mVoiceBottleMessage; //漂流瓶语音语音对象

    private MoodRepliedAnimDialog moodReplyAnimDialog;
    /**
     * Preview media rebuilt by openPreview on every call. The preview listener reads it by the
     * index the preview reports, so its order must match the previewInfos list passed to the
     * preview.
     */
    private ArrayList<BaseMedia> mPreviewImages = new ArrayList<>();
    /**
     * Set when local history comes back empty or when a user-tag card has been created. From then
     * on, pull-to-refresh ends through finishALlData without loading anything.
     */
    private boolean mIsLoadAll;
    /**
     * The chat message whose image was tapped last, used for the save-click and save-result
     * analytics of official-helper chats.
     */
    private ChatMessage mImagesMessage;

    private IM5ConversationType mConversationType;
    private long mTargetId;
    private int mAddTag;
    private String mTargetIdStr;
    /**
     * Passed to every newest-message load request so the presenter can take the fake hello message
     * into account.
     */
    private boolean mIsSentFakeHello;
    private String mNickName;
    private String mSource;
    private Callback mCallback;
    private int mVoiceType;
    private Lifecycle mLifecycle;
    /**
     * Start time handed in by the caller and used for the load-time analytics event once the
     * newest messages render.
     */
    private long mStartTime;
    private ChatListAnimatorViewModel mChatListAnimatorViewModel;

    /**
     * true:其他频道的气泡
     */
    private boolean mIsShowOtherBubble;

    /**
     * The order of the steps matters. initView must create the adapter before the presenter starts
     * loading, because load results are rendered into mListAdapter. The bubble flag must be read
     * before initView so that item models created later see it.
     */
    public PrivateChatListViewImpl(BaseActivity baseActivity, View rootView, IM5ConversationType conversationType, long targetId, String nickName, boolean isFakeMsg, int addTag, String source, String callSource, int imCallFrom, Lifecycle lifecycle, Callback callback, int presenter, long startMillis) {
        mChatListAnimatorViewModel = new ViewModelProvider(baseActivity).get(ChatListAnimatorViewModel.class);

        mConversationType = conversationType;
        mTargetId = targetId;
        mAddTag = addTag;
        mTargetIdStr = String.valueOf(targetId);
        mIsSentFakeHello = isFakeMsg;
        mNickName = nickName;
        mLifecycle = lifecycle;
        mSource = source;
        mCallback = callback;
        mVoiceType = imCallFrom;
        // The bubble flag is read before refreshScene is called for the same target, so the value
        // reflects the state before this screen's refresh.
        mIsShowOtherBubble = ChatBubbleManager.getInstance().isShowBubble(mTargetId);
        ChatBubbleManager.getInstance().refreshScene(mTargetId);
        initView(rootView, conversationType, targetId);
        mStartTime = startMillis;

        // Presenter
        mPresenter = new PrivateChatListPresenterImpl(baseActivity, this, conversationType, targetId, source, callSource, imCallFrom, presenter);
        Logz.tag(TAG).i("加载本地最新的数据,当前私聊为:" + IMAgent.getInstance().getProvider() + " 1为融云，2为im5");
        // The result comes back through renderNewestMessages, which may go on to request remote
        // messages.
        mPresenter.loadLastestMessages(mIsSentFakeHello);
        // The check keeps the instance from registering twice. onActivityDestroyed performs the
        // matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Decides whether the user may enter the shown party and how. During an audio conflict it only
     * shows a toast. When a mini party is active and its id matches the shown party, it returns to
     * that room; when the ids differ, it asks before closing the mini party and joining. A group
     * space also asks before leaving. A live room in the activity stack, or an active match, only
     * shows a toast. Otherwise it joins directly.
     */
    private void checkCanJoinParty(ZYPartyBusinessPtlbuf.ResponseGetCurrentPartyByUser data) {
        if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
            ToastUitls.showShortToast(R.string.party_can_not_entry_room_during_calling);
            return;
        }
        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
            // The shown party counts as already joined when its id equals either the meet-room
            // mini party id or the plain mini party id.
            boolean inParty = ModuleServiceUtil.LiveService.module.getMeetRoomMiniPartyId() == data.getPartyId()
                    || ModuleServiceUtil.LiveService.module.getMiniPartyId() == data.getPartyId();
            if (inParty) {
                if (ModuleServiceUtil.LiveService.module.getMeetRoomMiniPartyId() == data.getPartyId()) {
                    ModuleServiceUtil.LiveService.module.backToMeetRoom();
                } else {
                    ModuleServiceUtil.LiveService.module.backToPartyRoom();
                }
            } else {
                // The confirmation dialog needs a BaseActivity context. With any other context the
                // tap does nothing.
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).showPosiNaviDialog(ResUtil.getString(R.string.当前存在正在进行的房间_是否确认退出)
                            , ""
                            , ResUtil.getString(R.string.取消)
                            , ResUtil.getString(R.string.确定)
                            , () -> {
                                ModuleServiceUtil.LiveService.module.closeMiniParty();
                                joinRoom(data);
                            });
                }
            }
        } else if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace() && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showPosiNaviDialog(
                    ResUtil.getString(R.string.此操作会中断当前语音聊天_是否确认)
                    , ""
                    , ResUtil.getString(R.string.取消)
                    , ResUtil.getString(R.string.确定)
                    , new Runnable() {
                        @Override
                        public void run() {
                            // The exit type is set before the space is closed, then the channel is
                            // left, and only then does joinRoom run, inside the confirm action.
                            ModuleServiceUtil.LiveService.moduleKt.setCloseSpaceExitType(4);
                            ModuleServiceUtil.LiveService.moduleKt.closeSpaceMinimizeAndLeaveChannel();
                            joinRoom(data);
                        }
                    });
        } else if (ModuleServiceUtil.LiveService.module.isLiveInActivityStack()) {
            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first));
        } else if (MatchManager.INSTANCE.isInMatch()) {
            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first));
        } else {
            joinRoom(data);
        }
    }

    /**
     * Does not navigate by itself. Entering the room is left to Callback.onJoinPartyRoom, and
     * after that the click analytics event is sent with the party id, the target and the sub-room
     * mode.
     */
    private void joinRoom(ZYPartyBusinessPtlbuf.ResponseGetCurrentPartyByUser data) {
        if (mCallback != null) {
            mCallback.onJoinPartyRoom();
        }
        ZYUmsAgentUtil.onEvent("ContentClick", "$title", "私聊信息页", "$element_type", "Infor_flow", "page_business_type", "1vN", "page_business_id", data.getPartyId(), "$element_content", mTargetId, "page_status", data.getSubPartyRoomMode());
    }

    /**
     * Sends at most one exposure report per instance. The first in-range position it sees sets
     * isExposurePost, even when that message is not a green message. For example, if position 3 is
     * exposed first and is a plain text message, a green tip at position 0 that becomes visible
     * later is never reported.
     */
    private void cobub(int position) {
        if (!AppManager.INSTANCE.isTiya()) {
            return;
        }
        if (this.isExposurePost) {
            return;
        }
        if (position >= 0 && mListAdapter != null && position < mListAdapter.getData().size()) {
            ChatMessage chatMessage = (ChatMessage) mListAdapter.getData().get(position);
            if (chatMessage != null) {
                if (RYMessageHelper.isGreenMessage(chatMessage.getMsg())) {
                    ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_MATCH_SUCCESS_TIPS_EXPOSURE", "targetId", mTargetId);
                }
            }
            isExposurePost = true;
        }
    }

    /**
     * Binds the layout views and hides the countdown template. It then builds the list and
     * attaches both exposure helpers. onActivityCreated is called last and has an empty body.
     */
    private void initView(View view, IM5ConversationType conversationType, long targetId) {
        mContext = view.getContext();
        rvChatList = view.findViewById(R.id.rvChatList);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        // Load-more at the bottom is off. Paging goes only through pull-to-refresh at the top,
        // handled by the refresh listener set in initChatListView.
        mRefreshLayout.setEnableLoadMore(false);
        viewStubAddFriend = view.findViewById(R.id.viewStubAddFriend);
        viewStubJoinRoom = view.findViewById(R.id.viewStubJoinRoom);
        viewStubCloseCountDown = view.findViewById(R.id.viewStubCloseCountDown);
        viewTempleCloseCountDown = view.findViewById(R.id.viewTempleCloseCountDown);
        viewTempleCloseCountDown.setVisibility(View.GONE);
        initChatListView();
        registerCobubs();
        onActivityCreated();
    }

    private void initChatListView() {
        // Maps adapter view types to item models. Receive types are mostly 10x, send types
        // 20x–21x, system, gif and counted-tip types 30x, and other received kinds 40x, with
        // exceptions such as 303 (send signature) and 408 (send activity group). An unknown type
        // returns null.
        LzItemDelegate mItemDelegate = new LzItemDelegate<ChatMessage>() {
            @Override
            public BaseItemModel<ChatMessage> onCreateItemModel(ViewGroup parent, int viewType) {
                switch (viewType) {
                    case 101:
                        // Item models get mUserModel and mIsShowOtherBubble as they are when the
                        // model is created, so setUserModel should run before rows are created.
                        return new ChatReceiveTextItemModel(parent, viewType, mUserModel, PrivateChatListViewImpl.this, mIsShowOtherBubble, PrivateChatListViewImpl.this, mTargetId); // 左侧 Item
                    case 102:
                        return new ChatReceiveVoiceItemModel(parent, viewType, mUserModel, mIsShowOtherBubble);
                    case 103:
                        return new ChatReceiveVoiceItemModel(parent, viewType, mUserModel, mIsShowOtherBubble);
                    case 104:
                        return new ChatReceivePartyInviteItemModel(parent, viewType, mUserModel);
                    case 105:
                        return new ChatReceiveSystemTipItemModel(parent, viewType, PrivateChatListViewImpl.this);
                    case 106:
                        return new ChatReceiveUserSignatureItemModel(parent, viewType, mUserModel);
                    case 107:
                        return new ChatReceiveImageModel(parent, viewType, mUserModel, PrivateChatListViewImpl.this);
                    case 201:
                        return new ChatSendTextItemModel(parent, viewType, mTargetId);
                    case 202:
                        return new ChatSendVoiceItemModel(parent, viewType);
                    case 203:
                        return new ChatSendVoiceItemModel(parent, viewType);
                    case 204:
                        return new ChatSendPartyInviteItemModel(parent, viewType);
                    case 205:
                        return new ChatSendSystemTipItemModel(parent, viewType);
                    case 206:
                        return new ChatSendEmojiModel(parent, viewType, mUserModel);
                    case 207: //本地的图片模型
                        return new ChatSendImageModel(parent, viewType, mUserModel, PrivateChatListViewImpl.this);
                    case 208:
                        return new ChatSendMagicVoiceItemModel(parent, viewType);
                    case 209:
                        return new ChatSendBottleVoiceMsgModel(parent, viewType);
                    case 108:
                        return new ChatReceiveMagicVoiceItemModel(parent, viewType, mUserModel);
                    case 301:
                        return new ChatSystemGreetItemModel(parent, viewType);
                    case 302:
                        return new ChatSystemGeneralModel(parent, viewType, mUserModel);
                    case 401:     //举报助手的消息
                        return new ChatReceiveAssistanceReportModel(parent, viewType, mUserModel);
                    // Type 402 is shared. The official helper chat renders it as a news item, and
                    // any other chat renders it as an activity-group item.
                    case 402: {
                        if (OfficialHelperUtil.isOfficialHelperAccount(mTargetId)) {
                            // 公众号消息
                            return new ChatReceiveAssistanceNewsModel(parent, viewType, mUserModel);
                        } else {
                            return new ChatReceiveActivityGroupModel(parent, viewType, mUserModel); // 左侧 Item 需要获取头像昵称
                        }
                    }
                    case 403:
                        return new ChatReceiveEmojiModel(parent, viewType, mUserModel);
                    case 404: // 接收陌生人通知消息, 需要获取头像昵称
                        return new ChatReceiveStrangeMsgModel(parent, viewType, mUserModel);
                    case 405:
                        return new ChatReceiveShareGroupItemModel(parent, viewType);
                    case 211:
                        return new ChatGroupNoticeItemModel(parent, viewType);
                    case 407:
                        return new ChatReceiveShareRandomRoomItemModel(parent, viewType);
                    case 409:
                        return new ChatReceiveUserMoodReplyModel(parent, viewType);
                    case 210:
                        return new ChatSendShareGroupItemModel(parent, viewType);
                    case 212:
                        return new ChatSendShareRandomRoomItemModel(parent, viewType);
                    case 304:
                        return new CountedSystemTipsItemModel(parent, viewType);
                    case 305:
                        return new ChatSendGifImageModel(parent, viewType);
                    case 306:
                        return new ChatReceiveGifImageModel(parent, viewType, mUserModel, PrivateChatListViewImpl.this);
                    case 213:
                        return new ChatSendUserMoodReplyModel(parent, viewType);
                    case 303:
                        return new ChatSendUserSignatureItemModel(parent, viewType, mUserModel);
                    case 410:
                        return new ChatUserTagInfoMsgModel(parent, viewType, mUserModel);
                    case 411:
                        return new ChatGeneralCommandMessageModel(parent, viewType, mUserModel, mTargetId);
                    case 408:
                        return new ChatSendActivityGroupModel(parent, viewType, mUserModel);
                    default:
                }
                return null;
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The default handling runs first, then the click is forwarded.
                super.onItemClick(adapter, view, position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(adapter, view, position);
                }
            }

            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener's return value decides whether the long click is consumed. Without
                // a listener the default handling decides.
                if (mOnItemClickListener != null) {
                    return mOnItemClickListener.onItemChildLongClick(adapter, view, position);
                } else {
                    return super.onItemChildLongClick(adapter, view, position);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemChildClick(adapter, view, position);
                }
            }

        };
        mListAdapter = new TYBaseMultiAdapter<>(mItemDelegate);
        // Each insertion passes the whole data list to the presenter to decide the bottle input
        // view. This happens when pages are prepended, when the user-tag card is added and when
        // messages are appended.
        mListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                LogzTagUtils.d("mListAdapter onChanged");

            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                LogzTagUtils.d("mListAdapter onItemRangeInserted");
                if (mPresenter != null) {
                    mPresenter.handleBottleInputView(mListAdapter.getData(), false);
                }
            }
        });

        rvChatList.setAdapter(mListAdapter);
        mListAdapter.setOnItemChildClickListener(mItemDelegate);
        mListAdapter.setOnItemClickListener(mItemDelegate);
        mListAdapter.setOnItemLongClickListener(mItemDelegate);
        mListAdapter.setOnItemChildLongClickListener(mItemDelegate);
        mListAdapter.setEnableLoadMore(false);
        mLayoutManager = new ChatListLayoutManager(mContext);
        mLayoutManager.setSpeed(0.8f);
        // Without an item animator, pages that are prepended and items that change appear
        // immediately, with no move or fade animation.
        rvChatList.setItemAnimator(null);
        rvChatList.setLayoutManager(mLayoutManager);
        // Up-fetch is enabled and its fetching flag acts as a lock. The refresh listener only
        // starts a load when isUpFetchEnable is true and isUpFetching is false. Each render method
        // clears the flag again.
        mListAdapter.setUpFetchEnable(true);
        mListAdapter.setStartUpFetchPosition(5);
        mListAdapter.setUpFetching(false);
        mRefreshLayout.setEnableRefresh(true);

        // The first lambda keys each in-range position by the hashCode of its message and returns
        // null out of range. The second lambda treats a null key as not handled and otherwise
        // delegates to oneCallHandleExposure.
        exposureHelper = new RVExposureEnhanceHelper();
        exposureHelper.setRecyclerItemExposeListener(rvChatList, position -> {
            if (position >= 0 && mListAdapter != null && position < mListAdapter.getData().size()) {
                ChatMessage chatMessage = (ChatMessage) mListAdapter.getData().get(position);
                return chatMessage.hashCode();
            }
            return null;
        }, (x, y, position, data) -> {
            if (data == null) {
                return false;
            }
            return oneCallHandleExposure(x, y, position, data);
        });
        // Returning false leaves the touch to the list, so scrolling still works. The only effect
        // is to mark that the user has interacted.
        rvChatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mLoadMore = true;
                return false;
            }
        });
        // Pulling down at the top loads the next page. If every page was already loaded, or a
        // fetch is running, the refresh just finishes. Otherwise the fetching flag is set and a
        // local history load starts before the id of the first message that has a positive msgId.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (mListAdapter.isUpFetchEnable() && !mListAdapter.isUpFetching()) {
                    LogzTagUtils.d("滑动加载状态:符合条件，提前加载数据");
                    if (!mIsLoadAll) {
                        Logz.tag("ChatListLoad").d("开始加载本地历史消息");
                        mListAdapter.setUpFetching(true);
                        List data = mListAdapter.getData();
                        if (!CollectionUtils.isNullOrEmpty(data)) {
                            // Scans from the top and keeps the first positive msgId. Items with a
                            // null message or a non-positive id are skipped. For example, ids [0,
                            // 0, 57, 58] give firstId 57, and the presenter loads messages older
                            // than 57.
                            long firstId = 0;
                            for (int i = 0; i < data.size(); i++) {
                                ChatMessage chatMessage = (ChatMessage) data.get(i);
                                IMessage message = chatMessage.getMsg();
                                //找第一个可以加载历史的id；
                                if (message != null) {
                                    firstId = message.getMsgId();
                                }
                                if (firstId > 0) {
                                    break;
                                }
                            }
                            if (firstId > 0) {
                                mPresenter.loadLocalHistoryMessages(firstId);
                            }
                        } else {
                            // With an empty list, a pull only retries the newest-message load, and
                            // only after the remote history load failed with the network error
                            // case recorded in isNetWorkError.
                            if (isNetWorkError) {
                                mPresenter.loadLastestMessages(mIsSentFakeHello);
                                isNetWorkError = false;
                            }
                        }
                    } else {
                        finishALlData();
                    }
                } else {
                    finishALlData();
                }
            }
        });
        rvChatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll state changes are forwarded to the host listener, when one is set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLayoutManager.findFirstVisibleItemPosition();
            }
        });
        // Visibility helper that drives the one-shot green-tip report in cobub. Its data count
        // excludes headers and footers, which are reported separately so that positions can be
        // mapped to data indexes.
        mViewItemVisibleHelper = new RecyclerViewItemVisibleHelper() {

            @Override
            public void onExposeItemPostionRepeat(RecyclerView recyclerView, int pos) {
            }

            @Override
            public int getDataCounts() {
                return mListAdapter.getData().size();
            }

            @Override
            public int getHeaderLayoutCount() {
                return mListAdapter.getHeaderLayoutCount();
            }

            @Override
            public int getOtherLayoutCount() {
                return getHeaderLayoutCount() + mListAdapter.getFooterLayoutCount();
            }

            @Override
            public boolean onExposeItemPostion(RecyclerView recyclerView, int pos) {
                cobub(pos);
                return true;
            }
        };
        mViewItemVisibleHelper.register(rvChatList, 2, mLifecycle);
    }

    /**
     * Returns false for the official helper account, and false when the list already holds a
     * user-tag message (scanned from the end). Otherwise it returns true only when the user in
     * mUserModel exists and has a card image or a nickname. mUserModel must be set before this
     * runs.
     */
    private boolean shouldShowUserTagInfoCard(List<ChatMessage> messages) {
        // 官方助手账号不显示
        if (OfficialHelperUtil.isOfficialHelperAccount(mTargetId)) {
            return false;
        }
        // 如果当前列表中已经有 UserTag 消息那么就不在显示
        boolean isContains = false;
        if (!messages.isEmpty()) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (RYMessageHelper.isUserTagMessage(messages.get(i).getMsg())) {
                    isContains = true;
                    break;
                }
            }
        }

        // 有头像或昵称的用户才显示
        User user = mUserModel.getUser().getValue();
        return user != null
                && (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(user.cardImage) || !com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(user.nickname))
                && !isContains;
    }

    /**
     * Builds the tag card from the current list and inserts it into local storage as an incoming
     * message. It sets mIsLoadAll, because the card goes at the very top and no older page should
     * be loaded after it. The caller is responsible for placing the returned item at index 0.
     */
    private ChatMessage createAndSendUserTagMessage(List<ChatMessage> messages) {
        IMessage imMessage = RYMessageHelper.buildUserTagMessage(mTargetIdStr, messages);
        RYMessageUtil.insertIncomingMessage(imMessage);
        mIsLoadAll = true;
        return new ChatMessage(imMessage, 1, false);
    }

    @Override
    public void onRefreshImageView(IMessage message) {
        List data = mListAdapter.getData();
        int position = -1;
        for (int i = 0; i < data.size(); i++) {
            ChatMessage chatMessage = (ChatMessage) data.get(i);
            IMessage iMessage = chatMessage.getMsg();
            if (message != null && iMessage.getMsgId() == message.getMsgId()) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            if (mListAdapter != null) {
                mListAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Despite its name, childCount is a data position. Exposure is reported per item type: shared
     * random rooms (407 and 212) need a non-empty party id, 402 is skipped for the official helper
     * account, and 408 is always reported. The method returns true for any in-range position and
     * false otherwise.
     */
    private boolean oneCallHandleExposure(float x, float y, int childCount, Object data) {
        if (childCount >= 0 && mListAdapter != null && childCount < mListAdapter.getData().size()) {
            ChatMessage chatMessage = (ChatMessage) mListAdapter.getData().get(childCount);
            switch (chatMessage.getItemType()) {
                case 407:
                case 212:
                    if (chatMessage.getMsg().getContent() instanceof ShareRandomRoomMsg) {
                        ShareRandomRoomMsg shareRandomRoomMsg = (ShareRandomRoomMsg) chatMessage.getMsg().getContent();
                        if (!TextUtils.isEmpty(shareRandomRoomMsg.getPartyId())) {
                            ZYUmsAgentUtil.onEvent("ContentExposure", "$title", "私聊消息页", "$element_type", "url", "page_business_type", "1vN", "page_business_id", shareRandomRoomMsg.getPartyId(), "$element_content", chatMessage.getMsg().getFromId());
                        }
                    }
                    break;
                case 402:
                    if (!OfficialHelperUtil.isOfficialHelperAccount(mTargetId)) {
                        ModelEventReportHelper.INSTANCE.activityEventExposure(chatMessage);
                    }
                    break;
                case 408:
                    ModelEventReportHelper.INSTANCE.activityEventExposure(chatMessage);
                    break;
                default:
            }
            return true;
        }
        return false;
    }

    /**
     * UIds of official-helper messages already reported as exposed, so each message sends its
     * official exposure event once per screen instance.
     */
    private Set<String> scrollReportedGId = new HashSet<>();

    /**
     * On each exposed position it runs two independent checks. Received messages in the official
     * helper chat send one deduplicated exposure event, built with a batchId and a jump flag
     * parsed from the message extra JSON. Received signature and party-invitation messages send
     * their own exposure events every time they are exposed. Any exception is caught and printed
     * so analytics cannot break scrolling.
     */
    private void registerCobubs() {
        new RecyclerViewExposeHelper().registeRecyclerView(rvChatList, new RecyclerViewExposeHelper.CallBack() {
            @Override
            public void onItemExpose(int pos) {
                try {
                    if (pos >= 0 && mListAdapter != null && pos < mListAdapter.getData().size()) {
                        ChatMessage chatMessage = (ChatMessage) mListAdapter.getData().get(pos);
                        if (chatMessage != null && chatMessage.getMsg().getMessageDirection() == MsgDirection.RECEIVE) {
                            if (OfficialHelperUtil.isOfficialHelperAccount(mTargetId)) {
                                String messageExtra = RYMessageUtil.getMessageExtra(chatMessage.getMsg());
                                String batchId = "";
                                boolean isOfficialIm = false;
                                boolean hasLink = false;
                                if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isNullOrEmpty(messageExtra)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(messageExtra);
                                        if (jsonObject.has("batchId")) {
                                            batchId = jsonObject.getString("batchId");
                                        }
                                        if (jsonObject.has("action")) {
                                            isOfficialIm = true;
                                        }
                                        if (jsonObject.has("styleContent")) {
                                            hasLink = true;
                                        }
                                        // The jump flag stays 1 only for push news whose extra has
                                        // "action", or for a text message whose extra has both
                                        // "action" and "styleContent". For example, a text message
                                        // with "action" but no "styleContent" reports isJump 0.
                                        if (!(chatMessage.getMsg().getContent() instanceof ApplicationPushNews)) {
                                            if (!(chatMessage.getMsg().getContent() instanceof IM5TextMessage) || !hasLink || !isOfficialIm) {
                                                isOfficialIm = false;
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (!scrollReportedGId.contains(chatMessage.getMsg().getUId())) {
                                    ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_OFFICIAL_MESSAGE_EXPOSURE", "groupId", chatMessage.getMsg().getUId(),
                                            "messageType", IMCobubUtil.getObjectName(chatMessage.getMsg()), "batchId",
                                            batchId, "isJump", isOfficialIm ? 1 : 0);
                                    scrollReportedGId.add(String.valueOf(chatMessage.getMsg().getUId()));
                                }
                            }
                        }
                    }
                    if (pos >= 0 && mListAdapter != null && pos < mListAdapter.getData().size()) {
                        ChatMessage chatMessage = (ChatMessage) mListAdapter.getData().get(pos);
                        if (chatMessage != null) {
                            if (chatMessage.getMsg().getMessageDirection() == MsgDirection.RECEIVE && chatMessage.getMsg().getContent() instanceof ShowUserSignatureMessage) {
                                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_EXTENDED_DECLARATION_EXPOSURE", "targetId", mTargetId);
                            }
                            if (chatMessage.getMsg().getMessageDirection() == MsgDirection.RECEIVE && chatMessage.getMsg().getContent() instanceof PartyInvitationMessage) {
                                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_PARTYNOTIFY_EXPOSURE", "targetId", mTargetId);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Scrolls smoothly to the newest message only when the user is near the bottom and the list is
     * idle. With 50 items the guard is 50 - 10 - 1 = 39: a last visible position of 38 skips the
     * scroll, while 39 scrolls. The target position adds the header count to the last data index.
     */
    private void smoothScrollToBottom() {
        int count = mLayoutManager.getItemCount();
        int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
        if (lastVisiblePosition < count - 10 - 1) {
            return;
        }
        //RecyclerView的滚动状态
        if (rvChatList.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        int pos = mListAdapter.getData().size() - 1;
        rvChatList.smoothScrollToPosition(pos + mListAdapter.getHeaderLayoutCount());
    }

    /**
     * Inflates the add-friend stub once and caches its child views. Later calls reuse them. The
     * card stays hidden for the official helper chat. Otherwise it is shown, user info is
     * requested, and the portrait is loaded as a 200x200 circular thumbnail of mPortraitUrl.
     */
    @Override
    @Deprecated
    public void renderShowAddFriendView() {
        if (vAddFriend == null) {
            vAddFriend = viewStubAddFriend.inflate();
            iftvAddFriend = vAddFriend.findViewById(R.id.iftvAddFriend);
            ivUserPortrait = vAddFriend.findViewById(R.id.ivUserPortrait);
            switchView = vAddFriend.findViewById(R.id.iftSwitch);
            tvUserName = vAddFriend.findViewById(R.id.tvUserName);
            tvUserInfo = vAddFriend.findViewById(R.id.tvUserInfo);
            llUserInfo = vAddFriend.findViewById(R.id.llUserInfo);
            ivUserPortrait.setOnClickListener(this);
            iftvAddFriend.setOnClickListener(this);
        }
        if (vAddFriend != null) {
            if (OfficialHelperUtil.isOfficialHelperAccount(mTargetId)) {
                vAddFriend.setVisibility(View.GONE);
            } else {
                vAddFriend.setVisibility(View.VISIBLE);
                mPresenter.loadUserInfo(mTargetId);
                // The padding update is posted so it runs after layout, when the card's measured
                // height, used in getChatListPaddingTop, is known.
                vAddFriend.post(new Runnable() {
                    @Override
                    public void run() {
                        rvChatList.setPaddingRelative(rvChatList.getPaddingLeft(), getChatListPaddingTop(), rvChatList.getPaddingRight(),
                                rvChatList.getPaddingBottom());
                    }
                });
                LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(mPortraitUrl, 200, 200),
                        ivUserPortrait, ImageOptionsModel.mCircleImageOptions);
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_ADDFRIENDBAR_EXPOSURE", "targetId", mTargetId);
            }
        }
    }

    @Override
    public void renderShowAddFriendDetailView(ZYComuserModelPtlbuf.user userInfo) {
        if (switchView != null && llUserInfo != null) {
            if (userInfo != null) {
                if (userInfo.hasHeight() && userInfo.getHeight() != 0) {
                    ((TextView) vAddFriend.findViewById(R.id.tv_height)).setText(userInfo.getHeight() + "cm");
                } else {
                    vAddFriend.findViewById(R.id.ll_height).setVisibility(View.GONE);
                }
                mUserInfo = ResUtil.getString(userInfo.getGender() == 1
                        ? R.string.im_chat_user_info_view_impl_male
                        : R.string.im_chat_user_info_view_impl_female);
                if (userInfo.getAge() > 0) {
                    mUserInfo = mUserInfo + "," + userInfo.getAge();
                }
                if (userInfo.hasConstellation()) {
                    mUserInfo = mUserInfo + "," + userInfo.getConstellation();
                }
                StringBuilder location = new StringBuilder();
                boolean hasLocation = false;
                if (userInfo.hasCountry() && !com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(userInfo.getCountry())) {
                    location.append(userInfo.getCountry());
                    hasLocation = true;
                }
                if (hasLocation) {
                    String locationText = ResUtil.getString(R.string.user_info_location, location.toString());
                    ((TextView) vAddFriend.findViewById(R.id.tv_location)).setText(locationText);
                } else {
                    vAddFriend.findViewById(R.id.ll_location).setVisibility(View.GONE);
                }
                // 职位与公司拼接，两个版本的顺序不同
                String job = userInfo.getJob();
                String company = userInfo.getCompany();
                String jobTitle;
                if (!TextUtils.isEmpty(job)) {
                    jobTitle = job;
                } else {
                    jobTitle = "";
                }
                if (!TextUtils.isEmpty(company)) {
                    if (AppManager.INSTANCE.isZhiya()) {
                        jobTitle = (!TextUtils.isEmpty(job)
                                ? company + ResUtil.getString(R.string.user_info_job_title)
                                : company) + jobTitle;
                    } else {
                        if (!TextUtils.isEmpty(job)) {
                            jobTitle = jobTitle + " " + ResUtil.getString(R.string.user_info_job_title) + " ";
                        }
                        jobTitle = jobTitle + company;
                    }
                }
                if (!TextUtils.isEmpty(jobTitle)) {
                    ((TextView) vAddFriend.findViewById(R.id.tv_job_title)).setText(jobTitle);
                } else {
                    vAddFriend.findViewById(R.id.ll_job_title).setVisibility(View.GONE);
                }
                if (userInfo.hasSchool() && !com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(userInfo.getSchool())) {
                    ((TextView) vAddFriend.findViewById(R.id.tv_school_name)).setText(userInfo.getSchool());
                } else {
                    vAddFriend.findViewById(R.id.ll_school_name).setVisibility(View.GONE);
                }
                String tags = userInfo.getTags();
                View llTag = vAddFriend.findViewById(R.id.llTag);
                LinearLayout llSource = vAddFriend.findViewById(R.id.ll_source);
                TagFlowLayout tagFlowLayout = vAddFriend.findViewById(R.id.newTgTags);
                if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(tags)) {
                    tagFlowLayout.setVisibility(View.VISIBLE);
                    ShowTags showTags = new ShowTags();
                    showTags.setFromType(ShowTags.FROMTYPE.PRIVATE);
                    // When the tag loader reports zero tags, the tag area is hidden and the source
                    // row gets a 12 px top margin so it is not flush against what is above it.
                    // When tags are present, the margin is set to 0.
                    showTags.setListener(new ShowTags.ILoadDataListener() {
                        @Override
                        public void onLoadSuccessSize(int size) {
                            // 没有标签时隐藏标签区域并调整来源的间距
                            if (size == 0) {
                                llTag.setVisibility(View.GONE);
                                setSourceMargin(llSource, 12);
                            } else {
                                llTag.setVisibility(View.VISIBLE);
                                setSourceMargin(llSource, 0);
                            }
                        }
                    });
                    showTags.showTags(tagFlowLayout, tags, true, false);
                } else {
                    llTag.setVisibility(View.GONE);
                    setSourceMargin(llSource, 12);
                }
                TextView tvSource = vAddFriend.findViewById(R.id.tv_source);
                // The source line is set only when a source was passed in. It shows the preview
                // tip text with mNickName.
                if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isNullOrEmpty(mSource)) {
                    if (!"friendhome".equals(mSource) && !"COME_FROM_PARTY_ROOM_DATA_AVATAR".equals(mSource)) {
                        tvSource.setText(ResUtil.getString(R.string.preview_tip_info, mNickName));
                    } else {
                        tvSource.setText(ResUtil.getString(R.string.preview_tip_info, mNickName));
                    }
                }
            }
            // Tapping the switch toggles between the collapsed and expanded states and reports the
            // direction. Expanding forces the section open and hides the soft keyboard when the
            // host is PrivateChatActivity.
            switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (llUserInfo.getVisibility() == View.VISIBLE) {
                        ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_DATACARD_EXPAND_CLICK", "actionType", "fold");
                        shrinkUserInfo();
                    } else {
                        ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_DATACARD_EXPAND_CLICK", "actionType", "expand");
                        expressUserInfo(true);
                        if (view.getContext() instanceof PrivateChatActivity) {
                            ((PrivateChatActivity) view.getContext()).hideSoftKeyboard();
                        }
                    }
                }
            });
            // The card starts collapsed once the presenter sees a message already sent in this
            // list. Otherwise it expands, but only on the first call, through the isInit guard.
            if (mListAdapter != null && mPresenter.isSendMsg(mListAdapter.getData())) {
                shrinkUserInfo();
            } else {
                expressUserInfo(false);
            }
        }
    }

    /**
     * Stores the nickname and portrait. The nickname is read later by expressUserInfo and by the
     * source tip. The portrait is shown right away only if the card is already inflated.
     */
    @Override
    public void renderUserInfo(String nickName, String portraitUrl) {
        this.mNickName = nickName;
        this.mPortraitUrl = portraitUrl;
        if (ivUserPortrait != null) {
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(mPortraitUrl, 200, 200),
                    ivUserPortrait, ImageOptionsModel.mCircleImageOptions);
        }
    }

    @Override
    public synchronized void renderUserTagInfoMessage() {
        if (mListAdapter != null) {
            // 在 IO 线程生成卡片消息，回到主线程插入列表顶部
            TiyaIOThreadExecutor.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    List data = mListAdapter.getData();
                    if (shouldShowUserTagInfoCard(data)) {
                        ChatMessage tagMessage = createAndSendUserTagMessage(data);
                        ApplicationUtils.mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mListAdapter.addData(0, tagMessage);
                            }
                        });
                    }
                }
            });
        }
        finishALlData();
    }

    @Override
    public void renderShowJoinRoomView(ZYPartyBusinessPtlbuf.ResponseGetCurrentPartyByUser data) {
        if (OfficialHelperUtil.isOfficialHelperAccount(mTargetId)) {
            renderHideJoinRoomView();
            return;
        }
        if (vJoinRoom == null) {
            vJoinRoom = viewStubJoinRoom.inflate();
            iftvRoomMode = vJoinRoom.findViewById(R.id.iftvRoomMode);
            tvRoomName = vJoinRoom.findViewById(R.id.tvRoomName);
            tvJoinRoom = vJoinRoom.findViewById(R.id.tvJoinRoom);
        }
        vJoinRoom.post(() -> rvChatList.setPaddingRelative(rvChatList.getPaddingLeft(), getChatListPaddingTop(), rvChatList.getPaddingRight(),
                rvChatList.getPaddingBottom()));
        switch (data.getSubPartyRoomMode()) {
            case 1:
                iftvRoomMode.setText("\ue974");
                break;
            case 2:
                iftvRoomMode.setText("\ue98a");
                break;
            case 3:
                iftvRoomMode.setText("\ue98f");
                break;
            default:
                iftvRoomMode.setText("\ue978");
                break;
        }
        // An empty name leaves whatever text the view already shows, so a previous room name can
        // remain.
        if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(data.getName())) {
            tvRoomName.setText(data.getName());
        }
        tvJoinRoom.setOnClickListener(v -> {
            checkCanJoinParty(data);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ZYUmsAgentUtil.onEvent("ContentExposure", "$title", "私聊消息页", "$element_type", "Infor_flow", "page_business_type", "1vN", "page_business_id", data.getPartyId(), "$element_content", mTargetId, "page_status", data.getSubPartyRoomMode());
    }

    @Override
    public void renderHideAddFriendView() {
        if (vAddFriend != null) {
            vAddFriend.setVisibility(View.GONE);
            rvChatList.setPaddingRelative(rvChatList.getPaddingLeft(), getChatListPaddingTop(), rvChatList.getPaddingRight(),
                    rvChatList.getPaddingBottom());
        }
    }

    @Override
    public void renderHideJoinRoomView() {
        if (vJoinRoom != null) {
            vJoinRoom.setVisibility(View.GONE);
            vJoinRoom.post(() ->
                    rvChatList.setPaddingRelative(rvChatList.getPaddingLeft(), getChatListPaddingTop(), rvChatList.getPaddingRight(),
                            rvChatList.getPaddingBottom()));
        }
    }

    @Override
    public synchronized void renderRemoteMessages(List<ChatMessage> chatMessageList, boolean isCreateUserTagInfoMessage) {
        isNetWorkError = false;
        String s = "renderRemoteMessages" + ":" + chatMessageList;
        LogzTagUtils.d(s);
        if (!CollectionUtils.isNullOrEmpty(chatMessageList)) {
            Logz.tag("ChatListLoad").d("最终显示的数据大小为:" + chatMessageList.size());
            if (mListAdapter != null) {
                List<ChatMessage> data = mListAdapter.getData();
                // 判断是否需要添加 卡片消息
                if (isCreateUserTagInfoMessage && shouldShowUserTagInfoCard(data)) {
                    chatMessageList.add(0, createAndSendUserTagMessage(data));
                }
                mListAdapter.addData(0, chatMessageList);
            }
            if (!mLoadMore) {
                Logz.tag(TAG).d("还没有加载更多之前都需要定位到底部");
                scrollToBottom();
            } else {
                Logz.tag(TAG).d("加载更多就不需要定位到底部了");
            }
            if (isFirstLoadRemoteMessage) {
                scrollToBottom(); // 如果刚进入就一定要定位到底部 防止第一次没有定位到底部
                // The first remote page also gets a full rebind and clears
                // isFirstLoadRemoteMessage, so later pages keep the user's scroll position.
                mListAdapter.notifyDataSetChanged();
                isFirstLoadRemoteMessage = false;
            } else {
                Logz.tag(TAG).d("isFirstLoadRemoteMessage=false,加载更多就不需要定位到底部了");
            }
            mRefreshLayout.finishRefresh();
        }
        mListAdapter.setUpFetching(false);
    }

    @Override
    public synchronized void renderHistoryMessages(List<ChatMessage> chatMessageList) {
        if (!CollectionUtils.isNullOrEmpty(chatMessageList)) {
            if (mListAdapter != null) {
                mListAdapter.addData(0, chatMessageList);
            }
            mRefreshLayout.finishRefresh();
        } else {
            mIsLoadAll = true;
            Logz.tag("ChatListLoad").d("本地加载完成");
            renderUserTagInfoMessage();
        }
        mListAdapter.setUpFetching(false);
    }

    /**
     * Set only by loadRemoteHistoryOnError when page type 3 fails with code -6. It is read by the
     * refresh listener when the list is empty and cleared by renderRemoteMessages.
     */
    private boolean isNetWorkError;

    @Override
    public void loadRemoteHistoryOnError(int pageType, int code, String errorMsg) {
        if (pageType == 3 && code == -6) {
            isNetWorkError = true;
        }
    }

    @Override
    public void renderNewestMessages(List<ChatMessage> chatMessageList) {
        if (!CollectionUtils.isNullOrEmpty(chatMessageList)) {
            Logz.tag(TAG).i(" renderNewestMessages,数据大小为:" + chatMessageList.size());
            if (mListAdapter != null) {
                mListAdapter.setNewData(chatMessageList);
            }

            scrollToBottom();

            ZYUmsAgentUtil.onEvent("CLIENT_LOAD_TOTAL_TIME", "page_total_time", String.valueOf(mStartTime - System.currentTimeMillis()));
        }
        mListAdapter.setUpFetching(false);
        // 决定是否发送魔法声音
        mPresenter.sendShareMagicVoiceMessage(mTargetId, mCallback.getMagicVoiceShareBean());
        if (CollectionUtils.isNullOrEmpty(chatMessageList) || !(chatMessageList.size() >= 40)) {
            //最新的数据加载完成后，而且当前消息没有达到40条；
            Logz.tag(TAG).i(" 本地没有数据,需要远程加载数据");
            //本地没有数据，需要远程拉一下
            mPresenter.loadRemoteNewestMessages(mIsSentFakeHello, 0);
        } else {
            isFirstLoadRemoteMessage = false;
        }
    }

    @Override
    public void scrollToBottom() {
        int lastPosition = mListAdapter.getData().size() + mListAdapter.getHeaderLayoutCount() - 1;
        rvChatList.scrollToPosition(lastPosition);
    }

    @Override
    public void onActivityCreated() {
    }


    @Override
    public void onActivityDestroyed() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mImagePickerPreviewStateListener = null;
        if (moodReplyAnimDialog != null) {
            moodReplyAnimDialog.safeDismissForJava();
            moodReplyAnimDialog = null;
        }
    }

    @Override
    public IBasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    @Override
    public void setOnChatListItemListener(IPrivateChatListComponent.IView.OnItemClickListener listener) {
        if (rvChatList != null) {
            this.mOnItemClickListener = listener;
        }
    }

    @Override
    public void updateAvatar() {
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateVoiceStatus() {
        final int childCount;
        final int lastPosition;
        if (mListAdapter != null) {
            try {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvChatList.getLayoutManager();
                childCount = linearLayoutManager.findFirstVisibleItemPosition();
                lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                List data = mListAdapter.getData();
                if (data.size() == 0) {
                    return;
                }
                for (int i = childCount; i <= lastPosition; i++) {
                    final ChatMessage chatMessage = (ChatMessage) data.get(i);

                    if (chatMessage.getMsg().getContent() instanceof VoiceMediaMessageContent) {
                        mListAdapter.notifyItemChanged(i);
                    }
                    if (chatMessage.getMsg().getContent() instanceof MagicVoiceMediaMessageContent) {
                        mListAdapter.notifyItemChanged(i);
                    }
                    if (chatMessage.getMsg().getContent() instanceof VoiceBottleMessage) {
                        mListAdapter.notifyItemChanged(i);
                    }
                }
            } catch (Exception e) {
                mListAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public int getChatMsgCount() {
        // Returns 0 when there is no adapter, and otherwise the adapter's item count.
        return mListAdapter != null ? mListAdapter.getItemCount() : 0;
    }

    @Override
    public void setFollow(boolean isFollow, boolean isShowToast) {
        mPresenter.setFollow(isFollow, isShowToast);
    }

    @Override
    public void sendBottleVoiceMessage() {
        mPresenter.sendBottleVoiceMessage();
    }

    @Override
    public VoiceBottleMessage getVoiceBottleMsg() {
        return mVoiceBottleMessage;
    }

    @Override
    public void setVoiceBottleMessage(VoiceBottleMessage voiceBottleMessage) {
        this.mVoiceBottleMessage = voiceBottleMessage;
        mPresenter.setVoiceBottleMsg(voiceBottleMessage);
    }

    /**
     * 设置是否需要创建会话
     *
     * @param needCreateSession
     */
    @Override
    public void setCreateSessionStatus(boolean needCreateSession) {
        mPresenter.setCreateSessionStatus(needCreateSession);
    }

    /**
     * @return 是否需要创建会话
     */
    @Override
    public boolean needCreateSession() {
        return mPresenter.needCreateSession();
    }

    /**
     * @return 缓存的漂流瓶语音消息是否有待发送的消息,有待发送就返回true,没有待发送返回false
     */
    @Override
    public boolean needSendBottleVoiceMsg() {
        return mPresenter.needSendBottleVoiceMsg();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivUserPortrait) {
            NavActivityUtils.startFriendCenterActivity(mContext, mTargetId, 1);

        } else if (id == R.id.iftvAddFriend) {
            if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                return;
            }
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK", "targetId", mTargetId, "page", "chatRoom", true);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClickAddFriend();
            }
        }
    }

    /**
     * Adds up the heights of the visible banners above the list: a fixed 32 dp for the countdown,
     * plus the measured heights of the add-friend card and the join-room bar. For example, a 180
     * px card and a 120 px bar with no countdown give 300 px. Measured heights are 0 before
     * layout, which is why most callers post this.
     */
    private int getChatListPaddingTop() {
        int originTop = 0;
        if (vCloseCountDown != null && vCloseCountDown.getVisibility() == View.VISIBLE) {
            originTop += ViewUtils.dipToPx(32);
        }
        if (vAddFriend != null && vAddFriend.getVisibility() == View.VISIBLE) {
            originTop += vAddFriend.getMeasuredHeight();
        }
        if (vJoinRoom != null && vJoinRoom.getVisibility() == View.VISIBLE) {
            originTop += vJoinRoom.getMeasuredHeight();
        }
        return originTop;
    }

    /**
     * 根据事件展开或收起用户信息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRongMessageReceive(ChatShrinkUserInfoEvent event) {
        if (event != null) {
            if (event.mVisible == View.VISIBLE) {
                expressUserInfo(true);
            } else {
                shrinkUserInfo();
            }
        }
    }

    @Override
    public boolean getAddFriendViewVisible() {
        boolean visible = false;
        if (vAddFriend != null && vAddFriend.getVisibility() == View.VISIBLE) {
            visible = true;
        }
        return visible;
    }

    public void shrinkUserInfo() {
        // Collapses only when the card is inflated, shown and currently expanded. The header
        // switches to the add-friend prompt texts and the padding is recomputed after layout,
        // because the card gets shorter.
        if (switchView != null && llUserInfo != null && vAddFriend.getVisibility() == View.VISIBLE && llUserInfo.getVisibility() != View.GONE) {
            switchView.setText("\ue072");
            tvUserName.setText(ResUtil.getString(R.string.添加好友));
            tvUserInfo.setText(ResUtil.getString(R.string.im_im_chat_add_friend_friends_can_open_lianmai));
            llUserInfo.setVisibility(View.GONE);
            vAddFriend.post(new Runnable() {
                @Override
                public void run() {
                    rvChatList.setPaddingRelative(rvChatList.getPaddingLeft(), getChatListPaddingTop(), rvChatList.getPaddingRight(),
                            rvChatList.getPaddingBottom());
                }
            });
        }
    }

    /**
     * Ends the refresh and load-more spinners. The call that marks no more data is wrapped so that
     * a failure there is ignored. The fetching flag is cleared and up-fetch stays enabled, so
     * later pulls still reach the refresh listener, which finishes again because of mIsLoadAll.
     */
    private void finishALlData() {
        Logz.tag("ChatListLoad").d("已经加载完全部数据了");
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        try {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } catch (Throwable ignored) {

        }
        mListAdapter.setUpFetching(false);
        mListAdapter.setUpFetchEnable(true);
    }

    private void expressUserInfo(boolean forceShow) {
        // Opens the section when forced, or the first time without force. It puts back the
        // nickname and the summary text that shrinkUserInfo replaced.
        if (switchView != null && llUserInfo != null && (forceShow || !isInit)) {
            isInit = true;
            switchView.setText("\ue06f");
            tvUserName.setText(mNickName);
            tvUserInfo.setText(mUserInfo);
            llUserInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isViewContains(int rawX, int rawY) {
        return ViewUtils.isViewContains(rvChatList, rawX, rawY);
    }

    @Override
    public void onClickBlock() {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onClickBlock();
        }
    }

    @Override
    public void onClickGroupInvite(String inviterUid) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onClickInviteGroupLink(inviterUid);
        }
    }

    @Override
    public void onClickReport() {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onReportItemClick();
        }
    }

    @Override
    public void onClickGreenTip() {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onGreenTipsClick();
        }
    }

    @Override
    public void onClickGoSetting() {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onClickGoSetting();
        }
    }

    @Override
    public void onClickGroupSetting() {
    }

    /**
     * Item models created from now on receive this model. Rows that already exist are refreshed
     * through notifyUserModify.
     */
    public void setUserModel(ChatUserModel chatUserModel) {
        this.mUserModel = chatUserModel;
    }

    @Override
    public void modifyFriendUserModel() {
        notifyUserModify();
    }

    public void notifyUserModify() {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public BaseQuickAdapter getChatListAdapter() {
        return mListAdapter;
    }

    @Override
    public void removeItem(int position) {
        if (mListAdapter != null) {
            mListAdapter.remove(position);
        }
    }

    @Override
    public void onDeleteMessage(int position) {
        removeItem(position);
    }

    @Override
    public void onSendingMessage(IMessage message) {
        if (mListAdapter != null) {
            mListAdapter.addData(new ChatMessage(message, ChatMessage.DIRECTION_SEND, false));
            scrollToBottom();
        }
    }

    @Override
    public void sendRYMagicMediaMessage(IM5ConversationType conversationType, String targetId, Uri uri, int magicId, String effectId, String effectName, String duration, MessageCallback callback) {
        mCallback.sendRYMagicMediaMessage(conversationType, targetId, uri, magicId, effectId, effectName, duration, callback);
    }

    @Override
    public void showSendMsgLimitTip(boolean isSend) {
        mUserModel.isShowSendMsgLimitTip.setValue(isSend);
        if (mListAdapter != null) {
            List data = mListAdapter.getData();
            if (!CollectionUtils.isNullOrEmpty(data)) {
                ChatMessage chatMessage = (ChatMessage) data.get(0);
                if (410 == chatMessage.getItemType()) {
                    mListAdapter.notifyItemChanged(0);
                }
            }
        }
    }

    public void setScrollingEnabled(boolean enable) {
        mLayoutManager.setScrollEnabled(enable);
    }

    @Override
    public void enableScroll() {
        setScrollingEnabled(true);
    }

    @Override
    public void scrollToBottomAndDisableScroll() {
        scrollToBottom();
        setScrollingEnabled(false);
    }

    @Override
    public void showMoodRepliedAnim(UserStateReplyMsg userStateReplyMsg) {
    }

    @Override
    public void updateFriendUserModel(User user, ChatUserModel userModel) {
        setUserModel(userModel);
        String cardImage = "";
        if (user != null) {
            if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isNullOrEmpty(user.cardImage)) {
                cardImage = user.cardImage;
            }
        }
        if (ivUserPortrait != null) {
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(cardImage, 200, 200),
                    ivUserPortrait, ImageOptionsModel.mCircleImageOptions);
        }
    }

    @Override
    public void onReceiveNewMessage(IMessage message, int leftMessageCount) {
        mPresenter.onReceiveNewMessage(message, leftMessageCount);
        smoothScrollToBottom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventWearChatBubble(WearChatBubbleEvent event) {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBonusInfo(ZYUserGrowingModelPtlbuf.BonusInfo info) {
        // The bonus text is shown as a long toast only on API 24 and above, and only when the text
        // is not empty.
        boolean isNewVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        if (info != null && !com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(info.getContent()) && isNewVersion) {
            ShowUtils.longToast(info.getContent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateUserInfo(UserCancelionEvent event) {
        if (event != null) {
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl("", 200, 200),
                    ivUserPortrait, ImageOptionsModel.mCircleImageOptions);
        }
    }

    /**
     * Requires the add-friend card to be inflated. It shows the label view and sets its text.
     */
    private void setAddFriendLabel(int labelId, String labelData) {
        TextView tvLabel = vAddFriend.findViewById(labelId);
        tvLabel.setVisibility(View.VISIBLE);
        tvLabel.setText(labelData);
    }

    /**
     * Exposure helper created in initChatListView that turns item visibility into calls to
     * oneCallHandleExposure.
     */
    RVExposureEnhanceHelper exposureHelper;
    /**
     * The one-shot guard for cobub. Once set, no further green-tip exposure is checked.
     */
    private boolean isExposurePost = false;

    /**
     * The value is written as a raw pixel top margin, with no dp conversion.
     */
    private void setSourceMargin(LinearLayout linearLayout, int size) {
        ViewGroup.MarginLayoutParams marginParams;
        marginParams = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
        marginParams.topMargin = size;
        linearLayout.setLayoutParams(marginParams);
    }

    /**
     * Splits the comma-separated tags into at most four label views in order; for example, "a,b"
     * fills labels 1 and 2. A null or empty string hides the whole label row. Five or more entries
     * match no branch, so no label is set.
     */
    private void updateTags(String joinTags) {
        String[] joinTagsList = null;
        if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(joinTags)) {
            joinTagsList = joinTags.split(",");
        }
        if (joinTagsList == null || joinTagsList.length == 0) {
            vAddFriend.findViewById(R.id.ll_label).setVisibility(View.GONE);
        } else {
            if (joinTagsList.length == 1) {
                setAddFriendLabel(R.id.tv_label_1, joinTagsList[0]);
            } else if (joinTagsList.length == 2) {
                setAddFriendLabel(R.id.tv_label_1, joinTagsList[0]);
                setAddFriendLabel(R.id.tv_label_2, joinTagsList[1]);
            } else if (joinTagsList.length == 3) {
                setAddFriendLabel(R.id.tv_label_1, joinTagsList[0]);
                setAddFriendLabel(R.id.tv_label_2, joinTagsList[1]);
                setAddFriendLabel(R.id.tv_label_3, joinTagsList[2]);
            } else if (joinTagsList.length == 4) {
                setAddFriendLabel(R.id.tv_label_1, joinTagsList[0]);
                setAddFriendLabel(R.id.tv_label_2, joinTagsList[1]);
                setAddFriendLabel(R.id.tv_label_3, joinTagsList[2]);
                setAddFriendLabel(R.id.tv_label_4, joinTagsList[3]);
            }
        }
    }

    /**
     * Preview callbacks for chat images. The preview reports the selected index into
     * mPreviewImages. Saving resumes Glide requests, reports the click (with message details in
     * the official helper chat) and downloads the selected original.
     */
    private ImagePickerPreviewStateListener mImagePickerPreviewStateListener = new ImagePickerPreviewStateListener() {

        private BaseMedia mBaseMedia;

        @Override
        public void onImageSelectedPosition(int position) {
            // The position refers to mPreviewImages, which openPreview built in the same order as
            // the preview's data.
            mBaseMedia = mPreviewImages.get(position);

        }

        @Override
        public void onSaveImageButtonClick() {
            Glide.with(mContext).resumeRequests();
            if (!OfficialHelperUtil.isOfficialHelperAccount(mTargetId)) {
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_PHOTO_SAVE_CLICK");
            } else {
                if (mImagesMessage != null) {
                    ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_OFFICIAL_MESSAGE_SAVE_CLICK", "messageType", IMCobubUtil.getObjectName(mImagesMessage.getMsg()), "groupId", mImagesMessage.getMsg().getUId());
                }
            }
            downloadImage();
        }

        @Override
        public void onLookOriginButtonClick() {

        }

        @Override
        public void onCancelDownloadOriginButtonClick() {

        }

        // Copies the downloaded file into the photo collection, asks the media scanner to index it
        // when a URI is returned, and shows a toast. The result is 1 on success and 0 on an
        // exception. A null file stays at 0 with no toast. The result event differs between the
        // official helper chat and other chats.
        private void sendSaveImageBroadcast(File file) {
            int result = 0;
            String errorType = "unknow reason";
            if (file != null) {
                try {
                    Uri uri = FileUtils.copyToPhotoFile(ApplicationContext.getContext(), file);
                    if (uri != null) {
                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        ApplicationUtil.getContext().sendBroadcast(scannerIntent);
                    }
                    ShowUtils.toast(ResUtil.getString(R.string.save_system_photo_album_en));
                    errorType = "success";
                    result = 1;
                } catch (Exception e) {
                    result = 0;
                    ShowUtils.toast(ResUtil.getString(R.string.im_save_image_failed));
                    LogzTagUtils.e(e);
                }
            }
            if (!OfficialHelperUtil.isOfficialHelperAccount(mTargetId)) {
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_PHOTO_SAVE_RESULT",
                        "result", result, "targetId", mTargetId, "errorType", errorType);
            } else {
                if (mImagesMessage != null) {
                    ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_OFFICIAL_MESSAGE_SAVE_RESULT", "messageType", IMCobubUtil.getObjectName(mImagesMessage.getMsg()), "groupId", mImagesMessage.getMsg().getUId(), "result", result, "errortype", "");
                }
            }
        }

        // Downloads the original of the media last selected in the preview through Glide's file
        // download. It relies on onImageSelectedPosition having set mBaseMedia. A load failure
        // only shows the failure toast.
        private void downloadImage() {
            String originPath = mBaseMedia.originPath;
            Glide.with(mContext)
                    .load(originPath)
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, Transition<? super File> transition) {
                            sendSaveImageBroadcast(resource);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            ShowUtils.toast(ResUtil.getString(R.string.im_save_image_failed));
                        }
                    });

        }

    };

    @Override
    public void openPreview(ChatMessage chatMessage) {
        mImagesMessage = chatMessage;
        int index = 0;
        mPreviewImages.clear();
        List adapterData = mListAdapter.getData();
        ArrayList<UserViewInfo> previewInfos = new ArrayList<>();
        for (int i = 0; i < adapterData.size(); i++) {

            ChatMessage itemChatMessage = (ChatMessage) adapterData.get(i);
            if (itemChatMessage.getMsg().getContent() instanceof IM5ImageMessage) {
                IM5ImageMessage imageMessage = (IM5ImageMessage) itemChatMessage.getMsg().getContent();
                if (chatMessage.getMsg().getUId().equals(itemChatMessage.getMsg().getUId())) {
                    index = mPreviewImages.size();
                }
                BaseMedia baseMedia = new BaseMedia();
                if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(imageMessage.getLocalPath()) && new File(imageMessage.getLocalPath()).exists()) {
                    baseMedia.originPath = imageMessage.getLocalPath();
                } else if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(imageMessage.getRemoteUrl())) {
                    baseMedia.originPath = imageMessage.getRemoteUrl();
                }

                if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(imageMessage.getThumbUrl()) && new File(Uri.parse(imageMessage.getThumbUrl()).getPath()).exists()) {
                    baseMedia.thumbPath = imageMessage.getThumbUrl();
                }
                baseMedia.mediaId = itemChatMessage.getMsg().getUId();
                mPreviewImages.add(baseMedia);

                UserViewInfo info = new UserViewInfo(baseMedia.originPath);

                Rect bounds = new Rect();
                ImageView thumbView = (ImageView) mListAdapter.getViewByPosition(rvChatList, i, R.id.chat_msg);
                if (thumbView != null) {
                    thumbView.getGlobalVisibleRect(bounds);
                }

                // When there is neither a local file nor a remote URL, the preview falls back to
                // the thumbnail, provided it exists as a local file.
                if (com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(info.getUrl())) {
                    if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(imageMessage.getThumbUrl()) && new File(Uri.parse(imageMessage.getThumbUrl()).getPath()).exists()) {
                        info.setUrl(imageMessage.getThumbUrl());
                    }
                }
                info.setBounds(bounds);
                previewInfos.add(info);
            }
        }
        // The context must be an Activity. If launching fails, the exception is caught and the
        // tapped row is not refreshed.
        try {
            GPreviewBuilder.from((Activity) mContext).setData(previewInfos)
                    .setCurrentIndex(index).setSingleShowType(false)
                    .setType(GPreviewBuilder.IndicatorType.Dot).setSingleShowType(false).setDrag(false, 0.1f)
                    .setFullscreen(false).setSingleFling(true).needDownLoad(true)
                    .setType(GPreviewBuilder.IndicatorType.NULL).start();
            // After the preview starts, the tapped row is refreshed. Its position is looked up by
            // identity in the adapter data.
            rvChatList.getAdapter().notifyItemChanged(adapterData.indexOf(mImagesMessage));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Host hooks: the host enters the party room after the join flow, supplies the magic-voice
     * share data after the newest messages load, and sends magic-voice media on the list's behalf.
     */
    public interface Callback {

        void onJoinPartyRoom();

        MagicVoiceShareBean getMagicVoiceShareBean();

        void sendRYMagicMediaMessage(IM5ConversationType conversationType, String targetId, Uri uri, int magicId, String effectId, String effectName, String duration, MessageCallback callback);
    }

}
