/*
 * Shows the chat conversation list: a RecyclerView whose adapter holds ZYConversation items below
 * a header (the enjoy-me entrance, the friend-list link and the connection title) and above an
 * empty or error view. The presenter loads the stored list, syncs it with the IM server and sends
 * results back through the IView callbacks. EventBus subscribers and a chat-draft listener then
 * edit the adapter's own list in place and refresh it. Views and the adapter must exist before the
 * presenter is created and asked for data, because its callbacks write straight into them.
 * Becoming visible or resuming also drives the notification prompts, a throttled refresh of banned
 * users and the refresh of the party header.
 */
package com.dorvinia.squeak.im.im.view.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zentezo.im5.agent.IMAgent;
import com.zentezo.im5.agent.auth.OnConnectStatusListener;
import com.zentezo.im5.agent.message.IMReceivedStatus;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.zentezo.im5.sdk.message.MsgDirection;
import com.zentezo.im5.sdk.message.model.IM5TextMessage;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog;
import com.dorvinia.squeak.base.base.views.dialogs.SafeDialog;
import com.dorvinia.squeak.base.base.views.fragments.BaseFragment;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.bean.bus.AddUserBlackListEvent;
import com.dorvinia.squeak.common.base.cobubs.CommonCobubUtils;
import com.dorvinia.squeak.common.base.event.ConversationInfoReplaceEvent;
import com.dorvinia.squeak.common.base.event.FriendTagUpdateEvent;
import com.dorvinia.squeak.common.base.event.LikeUserUpdateEvent;
import com.dorvinia.squeak.common.base.event.NewFansEvent;
import com.dorvinia.squeak.common.base.event.RefreshPartyListEvent;
import com.dorvinia.squeak.common.base.event.RiskUserEvent;
import com.dorvinia.squeak.common.base.event.RongYunConnectStateChangedEvent;
import com.dorvinia.squeak.common.base.manager.friendtag.FriendTagManager;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.manager.user.RiskUserManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.CollectionUtils;
import com.dorvinia.squeak.common.base.utils.DebugUtil;
import com.dorvinia.squeak.common.base.utils.GeneralQueryUserInfosEvent;
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil;
import com.dorvinia.squeak.common.base.utils.PermissionUtil;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.im.Utils;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.database.dao.conversation.ConversationDao;
import com.dorvinia.squeak.im.base.database.db.ZYConversation;
import com.dorvinia.squeak.im.base.listeners.ReceiveMessageListenerImpl;
import com.dorvinia.squeak.im.base.utils.RYMessageUtil;
import com.dorvinia.squeak.im.im.component.ConversationPartyingComponent;
import com.dorvinia.squeak.im.im.component.IConversationListComponent;
import com.dorvinia.squeak.im.im.component.IConversationPartyComponent;
import com.dorvinia.squeak.im.im.dialog.ListDialogUtils;
import com.dorvinia.squeak.im.im.event.ConversationDeleteEvent;
import com.dorvinia.squeak.im.im.event.ConversationUpdateEvent;
import com.dorvinia.squeak.im.im.event.EnjoyMeUpdateEvent;
import com.dorvinia.squeak.im.im.event.RongConversationChangeEvent;
import com.dorvinia.squeak.im.im.manager.ChatDraftManager;
import com.dorvinia.squeak.im.im.presenter.ConversationListPresenter;
import com.dorvinia.squeak.im.im.view.activitys.PerformanceActivity;
import com.dorvinia.squeak.im.im.view.adapter.ChatListAdapter;
import com.dorvinia.squeak.im.im.view.widgets.animators.SlideInLeftAnimator;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

import io.rong.pushperm.RongPushPremissionsCheckHelper;
import io.rong.pushperm.perm.PermissionType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's view and as the adapter's click listener, so row clicks and delete taps
 * come back here carrying the adapter position in the view's tag.
 */
public class ConversationListFragment extends BaseFragment
        implements IConversationListComponent.IView, ChatListAdapter.ChatListListener {

    /**
     * Request code for both settings screens opened by requestsNotifyPermission; onActivityResult
     * reacts only to this code.
     */
    private static final int REQUEST_NOTIFY = 1;
    /**
     * Static, so the enjoy-me unread count outlives a single view; -1 means nothing to show.
     * onCreateView resets it, the tag-info callback sets it, and onResume rebuilds the badge from
     * it.
     */
    public static int currentUnreadCount = -1;
    /**
     * Static, so the first-open prompt logic in showOpenNotificationDialog runs at most once per
     * process, even if the fragment is recreated.
     */
    private static boolean isFirstOpenChatList = true;

    private View rootView;
    private View emptyView;
    private IconFontTextView iftvError;
    private View tvFriendList;
    private TextView tvChatTitle;
    private TextView tvFriendStatus;
    private View tvErrorRetry;
    private TextView tvErrorTips;
    private RecyclerView rvConversations;
    private ChatListAdapter adapter;
    private ChatDraftManager.OnChatDraftChangeListener onChatDraftChangeListener;
    private IConversationListComponent.IPresenter mPresenter;
    private IConversationPartyComponent.IView mConversationPartyComponent;
    private RelativeLayout mRlNotifyOpen;
    private IconFontTextView mIftNotifyClose;
    private View itemHeader;
    private TextView tvNewFansNewTipView;
    private SafeDialog dialogNotification = null;
    /**
     * Replaced on every delete tap; a set that is still running is cancelled first so two confirm
     * animations never overlap.
     */
    AnimatorSet deleteBtnAnimSet = new AnimatorSet();
    private ViewGroup rlContent;
    /**
     * Cleared when the user leaves for a chat or the friend list, so the next freshRisk call on
     * return skips one refresh and sets the flag back.
     */
    private boolean mCanFreshRisk = true;
    /**
     * Time the list was last hidden or paused; freshRisk requests ban data only when more than
     * 5000 ms have passed since then.
     */
    private long mRiskUserFreshTime;
    /**
     * Set to false once the user closes the notification banner; showNotifyView then keeps the
     * banner hidden.
     */
    private boolean mIsShowNotify = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_im_conversations, container, false);
        // Resets the shared count so a badge from an earlier view is not shown until new tag info
        // arrives.
        currentUnreadCount = -1;
        // Must run before the presenter is created, since initData below triggers callbacks that
        // use the adapter and the empty-view texts built here.
        initView();
        mPresenter = new ConversationListPresenter(this);
        initData();
        // Registers for EventBus and draft changes only after the adapter exists, because every
        // handler reads adapter.getDatas().
        registerConversationChange();
        rlContent = rootView.findViewById(R.id.rlContent);
        StatusBarUtil.compatStatusBar(getContext(), rlContent);
        // The party component is bound to the header inflated in initView, so it can only be built
        // after that.
        mConversationPartyComponent = new ConversationPartyingComponent(itemHeader, this);
        rootView.findViewById(R.id.cobub_mask).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the mask turns off bounce reporting; returning false lets the touch
                // pass on to the views below.
                CommonCobubUtils.BounceDirectResultManager.getInstance().setNeedReport(false);
                return false;
            }
        });
        mPresenter.requestGetEnjoyMeUserListEntranceTagInfo();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in onCreateView but removal only here, so the subscribers stay
        // active between onDestroyView and onDestroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 会话列表用户数据变更(缓存更新了)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventConversationListUserInfos(GeneralQueryUserInfosEvent event) {
        // For each refreshed user, the stored conversation is updated only when the new card image
        // and nickname are both non-empty and either the stored values are empty or differ.
        // Example: stored title "A", new nickname "B" with a portrait gives a saved row with title
        // "B".
        for (int i = 0; i < event.getUsers().size(); i++) {
            User user = (User) event.getUsers().get(i);
            long userId = user.id;
            ZYConversation conversation = ConversationDao.getInstance().getConversation(userId);
            if (conversation != null) {
                if (!TextUtils.isNullOrEmpty(user.cardImage) && !TextUtils.isNullOrEmpty(user.nickname) &&
                        (TextUtils.isNullOrEmpty(conversation.portrait) || TextUtils.isNullOrEmpty(conversation.title) || !user.cardImage.contentEquals(conversation.portrait) || !user.nickname.contentEquals(conversation.title))
                ) {
                    conversation.portrait = user.cardImage;
                    conversation.title = user.nickname;
                    ConversationDao.getInstance().replaceConversation(conversation);
                    // false keeps the item in its current place; users with no conversation leave
                    // the list unchanged.
                    onConversationChange(conversation, false);
                }
            }
        }
        // One refresh after the loop instead of one per changed user.
        adapter.notifyDatasChange();
    }

    /**
     * 双向好友关系变更了
     * 会话列表单项item数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDoubleRelationFriend(ZYSoundpairBusinessPtlbuf.PushDoubleRelationFriend data) {
        // Only the first row whose id matches the other user is rebound, at its index in the data
        // list.
        adapter.notifyTempConvChange();
        List<ZYConversation> list = adapter.getDatas();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).id == data.getOtherUserId()) {
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRongIMConnectionStatus(RongYunConnectStateChangedEvent event) {
        if (event != null) {
            OnConnectStatusListener.ConnectionStatus status = event.getConnectionStatus();
            Ln.d("initRongYunListener onChanged connectionStatus=%s", status);
            // Only a successful connection starts the server sync; every other status just changes
            // the title.
            if (status == OnConnectStatusListener.ConnectionStatus.CONNECTED) {
                // 通知服务器同步列表中的会话
                mPresenter.syncRongCloudConversationList();
            }
            // Default title, kept for any status the switch below does not handle.
            String string = getString(R.string.im_conversation_list_fragment_chat);
            switch (status) {
                case CONNECTED://连接成功
                    Ln.d("rongyun 链接成功");
                    string = getString(R.string.im_conversation_list_fragment_chat);
                    break;
                case CONNECTING://连接中
                    Ln.d("rongyun 正在链接");
                    string = getString(R.string.im_conversation_list_fragment_chat_in_connection);
                    break;
                case UNCONNECTED://断开连接
                    Ln.d("rongyun 断开连接");
                    string = getString(R.string.im_conversation_list_fragment_chat_no_connection);
                    break;
                case SERVER_INVALID://域名不正确
                    Ln.d("rongyun 域名不正确");
                    string = getString(R.string.im_conversation_list_fragment_chat_no_connection);
                    // Debug builds show a more specific reason; release builds show the generic
                    // no-connection text.
                    if (ApplicationUtils.IS_DEBUG) {
                        string = "聊天（融云域名不正确）";
                    }
                    break;
                case TOKEN_INCORRECT://token不正确
                    Ln.d("rongyun token不正确");
                    string = getString(R.string.im_conversation_list_fragment_chat_no_connection);
                    if (ApplicationUtils.IS_DEBUG) {
                        string = "聊天（token不正确）";
                    }
                    break;
                case NETWORK_UNAVAILABLE://网络不可用
                    Ln.d("rongyun 网络不可用");
                    string = getString(R.string.im_conversation_list_fragment_chat_no_connection);
                    if (ApplicationUtils.IS_DEBUG) {
                        string = getString(R.string.im_conversation_list_fragment_chat_network_unavailable);
                    }
                    break;
                case KICKED_OFFLINE_BY_OTHER_CLIENT://其他设备登录
                    Ln.d("rongyun 其他设备登录");
                    string = getString(R.string.im_conversation_list_fragment_chat_other_devices_are_logged_in);
                    if (ApplicationUtils.IS_DEBUG) {
                        string = getString(R.string.im_conversation_list_fragment_chat_other_devices_are_logged_in);
                    }
                    break;
            }
            // The header title is the only place the connection state is shown to the user.
            setTvHeaderTitle(string);
        }
    }

    /**
     * 会话列表用户数据变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventConversationInfoReplace(ConversationInfoReplaceEvent event) {
        ZYComuserModelPtlbuf.user user = event.getUser();
        long userId = user.getUserId();
        ZYConversation conversation = ConversationDao.getInstance().getConversation(userId);
        if (conversation != null) {
            // Same update rule as onEventConversationListUserInfos, but the values come from the
            // protocol user model: both new fields must be non-empty and something must differ.
            if (!TextUtils.isNullOrEmpty(user.getPortrait()) && !TextUtils.isNullOrEmpty(user.getNickname()) &&
                    (TextUtils.isNullOrEmpty(conversation.portrait) || TextUtils.isNullOrEmpty(conversation.title) || !user.getPortrait().contentEquals(conversation.portrait) || !user.getNickname().contentEquals(conversation.title))
            ) {
                conversation.portrait = user.getPortrait();
                conversation.title = user.getNickname();
                ConversationDao.getInstance().replaceConversation(conversation);
                onConversationChange(conversation, false);
            }
        }
        adapter.notifyDatasChange();
    }

    /**
     * 会话列表单项item数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddUserBlackList(AddUserBlackListEvent data) {
        // Updates the first matching row's black-list flag and clears its unread count; the notify
        // position adds the header count because adapter positions include the header.
        if (adapter != null && data != null) {
            List<ZYConversation> list = adapter.getDatas();
            for (int i = 0; i < list.size(); i++) {
                ZYConversation conv = list.get(i);
                if (data.targetId == conv.id) {
                    conv.isBlack = data.isBlackList;
                    conv.unreadCount = 0;
                    adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFriendTagUpdate(FriendTagUpdateEvent event) {
        if (adapter != null) {
            Ln.d("好友关系标签更新");
            adapter.notifyDatasChange();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventConversationUpdate(ConversationUpdateEvent event) {
        if (adapter != null) {
            Ln.d("conversation更新");
            adapter.notifyTempConvChange();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventConversationDelete(ConversationDeleteEvent event) {
        if (adapter != null) {
            Ln.d("conversation删除");
            // Removes the conversation from the IM SDK, the local table and the draft store before
            // touching the in-memory list.
            RYMessageUtil.deleteRYConversation(IM5ConversationType.PRIVATE, Long.toString(event.targetId));
            ConversationDao.getInstance().delete(event.targetId);
            ChatDraftManager.getInstance().remove(event.targetId);

            List<ZYConversation> list = adapter.getDatas();
            Iterator<ZYConversation> iterator = list.iterator();
            // The iterator removes the first match without breaking the loop's indexing; the list
            // is refreshed once after it.
            while (iterator.hasNext()) {
                ZYConversation conv = iterator.next();
                if (conv.id == event.targetId) {
                    iterator.remove();
                    break;
                }
            }
            adapter.notifyTempConvChange();
        }
    }

    /**
     * 封禁用户更新，移除对应的会话
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRiskUserEvent(RiskUserEvent event) {
        Ln.d("ConversationListFragment onEventRiskUserEvent");
        // Nothing happens when the list is empty, since no conversation could match a banned user.
        if (adapter != null && adapter.getDatas() != null && adapter.getDatas().size() != 0) {
            synchronized (this) {
                Ln.d("ConversationListFragment onEventRiskUserEvent start");
                if (event != null && event.getUsers() != null && event.getUsers().size() > 0) {
                    List<User> risks = event.getUsers();
                    List<ZYConversation> removeItem = new ArrayList<>();
                    for (User risk : risks) {
                        // A non-zero status is treated as banned; for each banned user the first
                        // matching conversation is deleted from the SDK, the presenter and the
                        // drafts.
                        if (risk != null && risk.getStatus() != 0) {
                            if (adapter.getDatas() != null && adapter.getDatas().size() > 0) {
                                for (ZYConversation conv : adapter.getDatas()) {
                                    if (risk.getId() == conv.id) {
                                        DebugUtil.toast("ConversationListFragment " + conv.title + "封禁用户id" + conv.id);
                                        Ln.d("ConversationListFragment " + conv.title + "封禁用户id" + conv.id);
                                        RYMessageUtil.deleteRYConversation(IM5ConversationType.PRIVATE, String.valueOf(conv.id));
                                        mPresenter.delete(conv.id);
                                        ChatDraftManager.getInstance().remove(conv.id);
                                        // Matches are collected and removed after the loops,
                                        // because removing from the list while the for-each loop
                                        // walks it would throw ConcurrentModificationException.
                                        removeItem.add(conv);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (removeItem.size() > 0) {
                        adapter.getDatas().removeAll(removeItem);
                        adapter.notifyDatasChange();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBlockChange(LikeUserUpdateEvent event) {
        // Only operate value 3 with a user present removes that user's conversation; other values
        // are ignored.
        if (event.operate == 3 && event.user != null) {
            long userid = event.user.id;
            List<ZYConversation> list = adapter.getDatas();
            for (int i = 0; i < list.size(); i++) {
                ZYConversation conv = list.get(i);
                if (conv.id == userid) {
                    list.remove(conv);
                    adapter.notifyDatasChange();
                    break;
                }
            }
        }
    }

    /**
     * 会话列表 新的单项item数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRongConversationChange(RongConversationChangeEvent event) {
        if (event != null && event.conv != null) {
            Ln.d("融云收到新会话");
            // true moves the conversation to the top, inserting it there if it was not yet in the
            // list.
            onConversationChange(event.conv, true);
            adapter.notifyDatasChange();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshPartyList(RefreshPartyListEvent data) {
        // Party users are reloaded on every event, but the visible refresh runs only while the
        // fragment is resumed.
        if (mConversationPartyComponent != null) {
            mConversationPartyComponent.onRefreshPartyingUser();
            if (isResumed()) {
                mConversationPartyComponent.onRefreshVisible(true);
            }
        }
    }

    // ---------------------------- 业务代码块start ----------------------------
    private void registerConversationChange() {
        // The guard keeps a second call from registering twice, which would deliver each event
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        onChatDraftChangeListener = new ChatDraftManager.OnChatDraftChangeListener() {
            @Override
            public void onChatDraft(long userId) {
                // Rebinds only the row of the user whose draft changed, offset by the header
                // count; exceptions are logged so that a draft change arriving while the list is
                // in flux cannot crash the screen.
                try {
                    List<ZYConversation> list = adapter.getDatas();
                    for (int i = 0; i < list.size(); i++) {
                        if (userId == list.get(i).id) {
                            adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                            break;
                        }
                    }
                } catch (Exception e) {
                    Logz.e(e);
                }
            }
        };
        ChatDraftManager.getInstance().addOnChatDraftChangeListener(onChatDraftChangeListener);
    }

    /**
     * Merges a changed conversation into the adapter list without notifying; callers refresh
     * afterwards. With isMoveTop the old entry is removed and the new one put at index 0; without
     * it the entry is replaced in place and unknown ids are dropped. Example: [A,B,C] with B' on
     * top gives [B',A,C], in place gives [A,B',C], and D in place leaves [A,B,C].
     */
    private void onConversationChange(ZYConversation conversation, boolean isMoveTop) {
        if (conversation == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        synchronized (this) {
            List<ZYConversation> list = adapter.getDatas();
            int position = -1;
            for (int i = 0; i < list.size(); i++) {
                ZYConversation temp = list.get(i);
                if (temp.id == conversation.id) {
                    // Keeps the existing portrait when the incoming conversation has none, so the
                    // avatar does not go blank.
                    if (TextUtils.isNullOrEmpty(conversation.portrait) && !TextUtils.isNullOrEmpty(temp.portrait)) {
                        conversation.portrait = temp.portrait;
                    }
                    position = i;
                    break;
                }
            }
            if (isMoveTop) {
                if (position != -1) {
                    list.remove(position);
                }
                list.add(0, conversation);
            } else {
                if (position != -1) {
                    list.set(position, conversation);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (onChatDraftChangeListener != null) {
            // The manager is a singleton, so the listener, which holds the adapter, is removed
            // together with the view.
            ChatDraftManager.getInstance().removeOnChatDraftChangeListener(onChatDraftChangeListener);
        }
    }

    private void initData() {
        // The local list loads at once; the server sync runs now only if already connected,
        // otherwise the CONNECTED event starts it later.
        mPresenter.loadConversationListData();
        if (IMAgent.getInstance().getCurrentConnectionStatus() ==
                OnConnectStatusListener.ConnectionStatus.CONNECTED) {
            // 通知服务器同步列表中的会话
            mPresenter.syncRongCloudConversationList();
        }
        mPresenter.requestGetNewFansCount();
    }

    @Override
    public void setConversationListData(List<ZYConversation> list) {
        // Puts the empty view into its no-conversation state and hides retry, undoing any earlier
        // no-network state.
        tvErrorTips.setText(ResUtil.getString(R.string.conversation_list_empty_tips));
        iftvError.setText(ResUtil.getString(R.string.ic_empty));
        iftvError.setVisibility(View.VISIBLE);
        tvErrorRetry.setVisibility(View.GONE);
        // A null or empty result leaves the adapter data as it was, so the empty view shows only
        // when the adapter has no items.
        if (!CollectionUtils.isNullOrEmpty(list)) {
            adapter.setDatas(list);
        }
        // 这里处理构造一个 Tiya team 的消息数据，并写进 数据库
        if (SharedPreferencesUtils.isNewUser()) {
            Ln.d("构造一个 Tiya team 消息");
            IMessage messageContent = IM5Message.obtain();
            messageContent.setMessageDirection(MsgDirection.RECEIVE);
            messageContent.setConversationType(IM5ConversationType.PRIVATE);
            messageContent.setContent(IM5TextMessage.obtain(ResUtil.getString(R.string.string_tiya_team_welcom_msg)));
            messageContent.setTargetId(String.valueOf(12345));
            messageContent.setFromId(String.valueOf(12345));
            messageContent.setCreateTime(System.currentTimeMillis());
            messageContent.setStatus(MessageStatus.SUCCESS);
            try {
                JSONObject messageExt = new JSONObject();
                messageExt.put("receivedStatus", IMReceivedStatus.READ);
                messageContent.setLocalExtra(messageExt.toString());
            } catch (JSONException e) {
                Logz.e(e);
            }
            ReceiveMessageListenerImpl.handleRYMessage(messageContent, 0);
            SharedPreferencesUtils.setNewUser(false);
        }

    }

    @Override
    public void renderNoNetwork() {
        // Switches the empty view to the network-error state with retry visible, and also shows a
        // toast.
        iftvError.setVisibility(View.VISIBLE);
        tvErrorRetry.setVisibility(View.VISIBLE);
        ShowUtils.toast(ResUtil.getString(R.string.network_fail));
        tvErrorTips.setText(ResUtil.getString(R.string.no_net));
        iftvError.setText(ResUtil.getString(R.string.ic_no_net));
    }

    @Override
    public void renderMyFriendRelationLabel() {
        adapter.notifyDatasChange();
    }

    @Override
    public void onClickChatItem(View view) {
        // Repeated fast clicks on the same view id are ignored.
        if (!ButtonUtils.isFastDoubleClick(view.getId())) {
            // The tag holds the adapter position, which counts the header; getRealItemPosition
            // turns it into an index in the data list.
            int position = (Integer) view.getTag();
            int realPosition = adapter.getRealItemPosition(position);
            ZYConversation conv = adapter.getDatas().get(realPosition);
            // messageType 1 opens the system chat and keeps its unread count; any other type
            // clears the unread count, logs analytics and opens the private chat.
            if (conv.messageType == 1) {
                NavActivityUtils.startSystemChatActivity(getContext(), conv.id, conv.title);
            } else {
                conv.unreadCount = 0;
                try {
                    adapter.notifyItemChanged(position);
                } catch (Exception e) {
                    Logz.e(e);
                }
                if (OfficialHelperUtil.isOfficialHelperAccount(conv.userId)) {
                    ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_OFFICIAL_TIYA_TEAM_CLICK", "source", "CHATLIST");
                }
                if (FriendTagManager.getInstance().getTagInfoFromMemById(conv.id) != null) {
                    ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATLIST_CONVERSATION_CLICK", "tag",
                            FriendTagManager.getInstance().getTagInfoFromMemById(conv.id).firstLabelName, "targetId", conv.id);
                }
                // Leaving for a chat skips the next ban refresh, so returning does not send a
                // request right away.
                mCanFreshRisk = false;
                NavActivityUtils.startPrivateChatActivity(getContext(), conv.id, conv.title, conv.portrait, "COME_FROM_CONVERSATION_LIST");
            }
        }
    }

    @Override
    public void onClickDelete(View view) {
        int position = (Integer) view.getTag();
        // The holder is null when the row is not laid out; the tap is then ignored.
        final ChatListAdapter.ViewHolder viewHolder = (ChatListAdapter.ViewHolder) rvConversations.findViewHolderForAdapterPosition(position);
        if (viewHolder != null && viewHolder.iftv_delete != null && viewHolder.tv_sure_delete != null) {

            viewHolder.iftv_delete.setVisibility(View.INVISIBLE);
            viewHolder.tv_sure_delete.setVisibility(View.VISIBLE);
            // The confirm label stays empty while the button scales from half to full width over
            // 200 ms, and gets its text only in onAnimationEnd.
            viewHolder.tv_sure_delete.setText("");
            if (this.deleteBtnAnimSet != null && this.deleteBtnAnimSet.isRunning()) {
                deleteBtnAnimSet.cancel();
                deleteBtnAnimSet = null;
            }
            this.deleteBtnAnimSet = new AnimatorSet();
            ObjectAnimator zhiboAnim = ObjectAnimator.ofFloat(viewHolder.tv_sure_delete, "scaleX", 0.5f, 1f).setDuration(200);
            this.deleteBtnAnimSet.play(zhiboAnim);
            this.deleteBtnAnimSet.start();
            this.deleteBtnAnimSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (viewHolder.tv_sure_delete != null) {
                        viewHolder.tv_sure_delete.setText(getString(R.string.im_conversation_list_fragment_determine_deletion));
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    @Override
    public synchronized void onClickSureDelete(View view) {
        // Deleting needs a network connection; without one only a toast is shown and the row
        // stays.
        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            toast(ResUtil.getString(R.string.common_no_net_hint));
        } else {
            int position = (Integer) view.getTag();
            int realPosition = adapter.getRealItemPosition(position);

            List<ZYConversation> list = adapter.getDatas();
            // The bounds check ignores a tag that no longer points inside the list.
            if (realPosition < list.size()) {
                ZYConversation conv = list.get(realPosition);
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATLIST_DELETECHAT_RESULT", "targetId", conv.id);

                RYMessageUtil.deleteRYConversation(IM5ConversationType.PRIVATE, String.valueOf(conv.id));
                mPresenter.delete(conv.id);
                // The row is removed from the list, then the removal and the range after it are
                // notified, so rows below rebind and their tags get their new positions.
                list.remove(realPosition);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(position, list.size());
                ChatDraftManager.getInstance().remove(conv.id);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Does nothing until the view exists. Becoming visible refreshes the entrance, the
        // temporary conversations and the party header, and may prompt or refresh bans; becoming
        // hidden records the time for the ban throttle.
        super.setUserVisibleHint(isVisibleToUser);
        Ln.d("setUserVisibleHint isVisibleToUser=%s",isVisibleToUser);
        if (getView() != null) {
            if (isVisibleToUser) {
                if (mPresenter != null) {
                    mPresenter.requestGetEnjoyMeUserListEntranceTagInfo();
                }
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATLIST_EXPOSURE");
                adapter.notifyTempConvChange();
                if (mConversationPartyComponent != null) {
                    mConversationPartyComponent.onRefreshPartyingUser();
                    if (isResumed()) {
                        mConversationPartyComponent.onRefreshVisible(true);
                    }
                }
                showOpenNotificationDialog();
                freshRisk();
            } else {
                mRiskUserFreshTime = System.currentTimeMillis();
            }
        }
    }

    private void showOpenNotificationDialog() {
        // Notifications that are already enabled reset the per-user prompt counter to 0, so if
        // they are turned off later the schedule starts again from the first showing.
        if (PermissionUtil.isNotifyOpen()) {
            SharedPreferencesUtils.setFirstOpenChatListTimes("OPEN_NOTIFICATION" + ZySessionDbHelper.getSession().getSessionUid(), 0);
        }
        // Only the first call in a process gets past here. isNeedShowNotify runs first and raises
        // the counter once per process; the auto-start prompt is tried only when the notification
        // prompt is not shown.
        if (isFirstOpenChatList) {
            isFirstOpenChatList = false;
            if (isNeedShowNotify() && !PermissionUtil.isNotifyOpen()) {
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_PUSH_NOTIFICATION_TIPS_EXPOSURE");
                Dialog dialog = CommonDialog.createOpenNotificationDialog(getContext(), new Runnable() {
                            @Override
                            public void run() {
                                ZYUmsAgentUtil.onEvent("EVENT_CHAT_REMINDER_MESSAGE_PUSH_CLICK", "actionType", "open");
                                requestsNotifyPermission();
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                ZYUmsAgentUtil.onEvent("EVENT_CHAT_REMINDER_MESSAGE_PUSH_CLICK", "actionType", "close");
                            }
                        }, ResUtil.getString(R.string.dialog_open_notification), ResUtil.getString(R.string.open_notification));
                // The wrapper is created once and reused, so later calls show the SafeDialog built
                // on the first call.
                if (dialogNotification == null) {
                    dialogNotification = new SafeDialog(getBaseActivity(), dialog);
                }
                dialogNotification.show();
            } else if (isNeedShowAutoStart()) {
                // The auto-start dialog appears when the permission check reports CLOSED or
                // NO_SUPPORT; any other result shows nothing.
                switch (RongPushPremissionsCheckHelper.checkPermisson(getContext(), PermissionType.PERM_AUTO_START)) {
                    case CLOSED:
                    case NO_SUPPORT:
                        showAutoStartDialog();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void showAutoStartDialog() {
        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_SELF_START_EXPOSURE");
        Dialog dialog =
                CommonDialog.createOpenNotificationDialog(getContext(), new Runnable() {
                            @Override
                            public void run() {
                                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_SELF_START_CLICK", "actionType", "open");
                                // Logs whether the helper could open the auto-start settings
                                // screen.
                                if (RongPushPremissionsCheckHelper.goToSetting(getContext(), PermissionType.PERM_AUTO_START)) {
                                    ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_SELF_START_GOSETTING_RESULT", "actionType", "success");
                                } else {
                                    ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_SELF_START_GOSETTING_RESULT", "actionType", "fail");
                                }
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_SELF_START_CLICK", "actionType", "close");
                            }
                        }, ResUtil.getString(R.string.dialog_open_auto_start), ResUtil.getString(R.string.open_auto_start));
        if (dialogNotification == null) {
            dialogNotification = new SafeDialog(getBaseActivity(), dialog);
        }
        dialogNotification.show();
    }

    /**
     * 是否需要自启动推送权限提醒 只弹一次
     */
    private boolean isNeedShowAutoStart() {
        // Only when AppManager reports that app. The preference defaults to true and is written
        // false as soon as it reads true, so this returns true at most once while the stored
        // preferences last.
        boolean isNeed = false;
        if (AppManager.INSTANCE.isTiya()) {
            isNeed = SharedPreferencesUtils.getBoolean("IS_NEED_SHOW_AUTO_START", true);
            if (isNeed) {
                SharedPreferencesUtils.putBoolean("IS_NEED_SHOW_AUTO_START", false);
            }
        }
        return isNeed;
    }

    /**
     * 是不是需要展示通知的dialog,第 1，2，6，9 次显示，从第 16 次开始每隔 7 次显示一次
     */
    private boolean isNeedShowNotify() {
        // The counter is kept per session uid and raised on every call. It returns true at counts
        // 1, 2, 6 and 9, then from 16 on every 7th count: 16, 23, 30. Example: stored 15 becomes
        // 16, and (16 - 9) % 7 == 0, so true.
        long uid = ZySessionDbHelper.getSession().getSessionUid();
        int times = SharedPreferencesUtils.getFirstOpenChatListTimes("OPEN_NOTIFICATION" + uid) + 1;
        SharedPreferencesUtils.setFirstOpenChatListTimes("OPEN_NOTIFICATION" + uid, times);
        if (times == 1 || times == 2 || times == 6 || times == 9) {
            return true;
        }
        if (times >= 16) {
            if ((times - 9) % 7 == 0) {
                return true;
            }
        }
        return false;
    }

    private void showTutorial() {
        // The tutorial is shown only when the friend-list view has a rect, the tutorial flag is
        // set and the fragment is visible.
        if (ViewUtils.getViewRect(tvFriendList) != null) {
            if (SharedPreferencesUtils.getIsShowChatListTutorial() && getUserVisibleHint()) {
                ModuleServiceUtil.HostService.module.showTutorialView(getActivity(), ViewUtils.getViewRect(tvFriendList), 2);
            }
        }
    }

    // ---------------------------- 业务代码块end ----------------------------

    // ---------------------------- View代码块start ----------------------------
    private void initView() {
        rvConversations = rootView.findViewById(R.id.rv_conversation_list);
        mRlNotifyOpen = rootView.findViewById(R.id.rlNotifyOpen);
        mIftNotifyClose = rootView.findViewById(R.id.iftNotifyClose);

        // The banner opens the notification settings directly.
        mRlNotifyOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestsNotifyPermission();
            }
        });

        mIftNotifyClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the banner turns it off for this view and runs the first-open prompt
                // logic.
                mIsShowNotify = false;
                showOpenNotificationDialog();
            }
        });

        // Empty view and header are built first because initRv attaches both to the adapter.
        initEmptyView();

        initItemHeader();

        initRv();
    }

    private void initIMTestView() {
        // Makes two test buttons visible: one opens PerformanceActivity, the other opens a
        // two-item list whose choice goes to handleSelector.
        Button btnTestEnter = rootView.findViewById(R.id.btnTestEnter);
        btnTestEnter.setVisibility(View.VISIBLE);
        btnTestEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PerformanceActivity.start(getActivity());
            }
        });

        Button mSwitchIM5EnvironmentView = rootView.findViewById(R.id.test_im_switch);
        mSwitchIM5EnvironmentView.setVisibility(View.VISIBLE);
        mSwitchIM5EnvironmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] envTypes = new String[]{"初始化", "provider"};
                Dialog dialog = ListDialogUtils.listDialog(getActivity(), "融云与im5切换", envTypes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logz.tag("xxxx").d("mSwitchIM5EnvironmentView which" + which);
                        handleSelector(which);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Choice 0 opens a three-item list mapping indexes 0, 1 and 2 to switchInit(1), (2) and (3);
     * choice 1 opens a two-item list mapping 0 and 1 to switchProvider(1) and (2). Other values do
     * nothing.
     */
    private void handleSelector(int which) {
        switch (which) {
            case 0:
                String[] envTypes = new String[]{"融云", "im5", "All"};
                Dialog dialog = ListDialogUtils.listDialog(getActivity(), "融云与im5切换", envTypes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logz.tag("xxxx").d("mSwitchIM5EnvironmentView which" + which);
                        switch (which) {
                            case 0:
                                Utils.switchInit(1);
                                break;
                            case 1:
                                Utils.switchInit(2);
                                break;
                            case 2:
                                Utils.switchInit(3);
                                break;
                        }
                    }
                });
                dialog.show();
                break;
            case 1:
                String[] envTypes2 = new String[]{"融云", "im5"};
                Dialog dialog2 = ListDialogUtils.listDialog(getActivity(), "融云与im5切换", envTypes2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logz.tag("xxxx").d("mSwitchIM5EnvironmentView which" + which);
                        switch (which) {
                            case 0:
                                Utils.switchProvider(1);
                                break;
                            case 1:
                                Utils.switchProvider(2);
                                break;
                        }
                    }
                });
                dialog2.show();
                break;
        }

    }

    private void initRv() {
        rvConversations.setBackground(ResUtil.getDrawable(R.drawable.im_shape_list_bg));
        // Nested scrolling is turned off so the list does not pass its scroll to a scrolling
        // parent.
        rvConversations.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rvConversations.setLayoutManager(manager);
        adapter = new ChatListAdapter(getContext(), false);
        rvConversations.setAdapter(adapter);
        adapter.setChatListListener(this);
        rvConversations.setItemAnimator(new SlideInLeftAnimator());
        ((SimpleItemAnimator) rvConversations.getItemAnimator()).setSupportsChangeAnimations(false);
        // The header goes in before the empty view; every position offset in this class assumes
        // this header.
        adapter.addHeaderView(itemHeader);
        adapter.setEmptyView(emptyView);
    }

    private void initEmptyView() {
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.item_conversation_list_error, rlContent);
        // Height is the display height minus 250 dp minus the navigation bar when one exists.
        // Example: 2000 px display, density 3 (750 px) and a 120 px bar give 1130 px.
        ConstraintLayout.LayoutParams constraintLayout = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.getDisplayHeight(getContext()) - ViewUtils.dipToPx(250) - (ViewUtils.hasNavBar(getContext()) ? ViewUtils.getNavigationBarHeight(getContext()) : 0));
        emptyView.setLayoutParams(constraintLayout);
        tvErrorRetry = emptyView.findViewById(R.id.tv_error_retry);
        tvErrorTips = emptyView.findViewById(R.id.tv_error_tips);
        iftvError = emptyView.findViewById(R.id.iftv_error);

        tvErrorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides itself until the next error state shows it again, then asks the
                // presenter to reload.
                tvErrorRetry.setVisibility(View.INVISIBLE);
                mPresenter.sendITRequestGetBlackListScene();
            }
        });
    }

    private void initItemHeader() {
        // Inflated without a parent because the adapter hosts it as a header.
        itemHeader = LayoutInflater.from(getContext()).inflate(R.layout.im_conversation_header, null);
        tvFriendStatus = itemHeader.findViewById(R.id.tvFrientStatus);
        ImageView ivEnjoyMe = itemHeader.findViewById(R.id.ivEnjoyMeHeader);
        // Default image, shown until tag info gives a URL.
        LZImageLoader.getInstance().displayImage(R.mipmap.ic_default_enjoy_me, ivEnjoyMe, ImageOptionsModel.mCircleImageOptions);
        tvChatTitle = itemHeader.findViewById(R.id.tvChatTitle);
        tvFriendList = itemHeader.findViewById(R.id.tvFriendList);
        tvFriendList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickFriend();
            }
        });
        // Removes itself on the first layout pass and does nothing else.
        tvFriendList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvFriendList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        itemHeader.findViewById(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavActivityUtils.startEnjoyMeActivity(getActivity());
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_LIKEME_ENTRANCE_CLICK");
            }
        });
        tvNewFansNewTipView = itemHeader.findViewById(R.id.v_red);
    }

    private void onClickFriend() {
        // Clicks within 500 ms under shared id -1 are dropped.
        if (ButtonUtils.isFastDoubleClick(-1, 500)) {
            return;
        }
        ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATLIST_FRIENDLIST_CLICK");
        mCanFreshRisk = false;
        boolean isHaveNewFriend = false;
        // The friend screen is told whether the new-fans dot was showing; the dot is then hidden.
        if (tvNewFansNewTipView.getVisibility() == View.VISIBLE) {
            isHaveNewFriend = true;
        }
        NavActivityUtils.startMyFriendActivity(getContext(), isHaveNewFriend);
        renderNewFriend(0);
    }

    /**
     * 设置标题
     */
    public void setTvHeaderTitle(String title) {
        tvChatTitle.setText(title);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRongMessageReceive(EnjoyMeUpdateEvent event) {
        if (mPresenter != null) {
            mPresenter.requestGetEnjoyMeUserListEntranceTagInfo();
        }
    }

    @Override
    public void getEnjoyMeUserListEntranceTagInfo(ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserListEntranceTagInfo responseTagInfo) {
        // A null response leaves the header unchanged. Missing title or content fields are shown
        // as empty text.
        if (responseTagInfo != null) {
            ((TextView) itemHeader.findViewById(R.id.tvTitle)).setText(responseTagInfo.hasTagTitle() ? responseTagInfo.getTagTitle() : "");
            ((TextView) itemHeader.findViewById(R.id.subTitle)).setText(responseTagInfo.hasTagContent() ? responseTagInfo.getTagContent() : "");
            if (responseTagInfo.hasUnreadCount() && responseTagInfo.getUnreadCount() > 0) {
                int unreadCount = responseTagInfo.getUnreadCount();
                // Counts of 100 or more show "99+", lower positive counts show the number: 150
                // gives "99+", 42 gives "42". A missing or zero count hides the badge and stores
                // -1.
                if (responseTagInfo.getUnreadCount() >= 100) {
                    setUnreadCount(99 + "+");
                } else {
                    setUnreadCount("" + unreadCount);
                }
                ConversationListFragment.currentUnreadCount = responseTagInfo.getUnreadCount();
            } else {
                ConversationListFragment.currentUnreadCount = -1;
                tvFriendStatus.setVisibility(View.GONE);
            }
            // The same response is posted on EventBus for other subscribers.
            EventBus.getDefault().post(responseTagInfo);
            ImageView ivEnjoyMe = itemHeader.findViewById(R.id.ivEnjoyMeHeader);
            LZImageLoader.getInstance().displayImage(responseTagInfo.getTagImageUrl(), ivEnjoyMe, ImageOptionsModel.mCircleImageOptions);
            View layoutCard = itemHeader.findViewById(R.id.flCardImage);
            // The portrait card is hidden when there are no portraits; otherwise up to three slots
            // are filled and unfilled ones hidden.
            if (responseTagInfo.getPortraitList() == null || responseTagInfo.getPortraitList().size() == 0) {
                layoutCard.setVisibility(View.GONE);
            } else {
                layoutCard.setVisibility(View.VISIBLE);
                displayPortraitUrl(responseTagInfo.getPortraitList(), 0, (ImageView) itemHeader.findViewById(R.id.iv1));
                displayPortraitUrl(responseTagInfo.getPortraitList(), 1, (ImageView) itemHeader.findViewById(R.id.iv2));
                displayPortraitUrl(responseTagInfo.getPortraitList(), 2, (ImageView) itemHeader.findViewById(R.id.iv3));
            }
        }
    }

    /**
     * An index outside the list is caught and leaves url null, so that view is hidden. Example:
     * two portraits hide iv3.
     */
    private void displayPortraitUrl(List<String> list, int cardIndex, ImageView imageView) {
        if (imageView != null) {
            String url = null;
            try {
                url = list.get(cardIndex);
            } catch (Exception e) {
                // no-op
            }
            if (!TextUtils.isEmpty(url)) {
                imageView.setVisibility(View.VISIBLE);
                LZImageLoader.getInstance().displayImage(url, imageView, ImageOptionsModel.mCircleImageOptions);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setCanFreshRisk(boolean canFreshRisk) {
        // Lets the presenter allow or skip the next ban refresh.
        mCanFreshRisk = canFreshRisk;
    }

    /**
     * 刷新封禁用户
     */
    private void freshRisk() {
        Ln.d("ConversationListFragment freshRisk");
        // A cleared flag skips exactly one refresh and is set back.
        if (!mCanFreshRisk) {
            mCanFreshRisk = true;
            return;
        }
        // Requests only with a non-empty list and more than 5000 ms since the list was last hidden
        // or paused; the request carries every conversation id.
        if (adapter != null && adapter.getDatas() != null && adapter.getDatas().size() != 0 && System.currentTimeMillis() - mRiskUserFreshTime > 5000) {
            Ln.d("ConversationListFragment freshRisk freshTime");
            List<Long> idLists = new ArrayList<>();
            for (ZYConversation conversation : adapter.getDatas()) {
                idLists.add(conversation.id);
            }
            if (!CollectionUtils.isNullOrEmpty(idLists)) {
                Ln.d("ConversationListFragment freshRisk request riskUserManager");
                RiskUserManager.getInstance().forceUpdateRiskByIds(idLists);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Entrance info and list rows are refreshed on every resume, visible or not.
        mPresenter.requestGetEnjoyMeUserListEntranceTagInfo();
        adapter.notifyDatasChange();
        if (getActivity() != null) {
            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Clears all of this app's notifications, since the user is now looking at the
                // chat list.
                notificationManager.cancelAll();
            }
        }
        if (getUserVisibleHint()) {
            showOpenNotificationDialog();
            // Moves the recorded pause time back by 5000 ms, so the throttle passes on resume.
            // Example: paused at T and resumed at T+1000 gives a gap of 6000 ms, over 5000.
            mRiskUserFreshTime -= 5000;
            freshRisk();
            // Exposure and the party refresh run only when the host reports that this list is the
            // current page.
            if (ModuleServiceUtil.HostService.module != null && ModuleServiceUtil.HostService.module.isConversationListFragment()) {
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATLIST_EXPOSURE");
                if (mConversationPartyComponent != null) {
                    mConversationPartyComponent.onRefreshVisible(true);
                }
            }
        }
        // Rebuilds the badge from the shared count with the same "99+" cap as the tag-info
        // callback.
        if (ConversationListFragment.currentUnreadCount > 0) {
            if (ConversationListFragment.currentUnreadCount >= 100) {
                setUnreadCount(99 + "+");
            } else {
                setUnreadCount(ConversationListFragment.currentUnreadCount + "");
            }
        } else {
            tvFriendStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a visible pause starts the throttle window.
        if (getUserVisibleHint()) {
            mRiskUserFreshTime = System.currentTimeMillis();
        }
    }

    private void showNotifyView() {
        // The banner shows only while it has not been closed and notifications are off.
        if (mIsShowNotify) {
            if (!PermissionUtil.isNotifyOpen()) {
                mRlNotifyOpen.setVisibility(View.VISIBLE);
            } else {
                mRlNotifyOpen.setVisibility(View.GONE);
            }
        } else {
            mRlNotifyOpen.setVisibility(View.GONE);
        }
    }

    private void requestsNotifyPermission() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // From API 26 the settings screen takes the package through EXTRA_APP_PACKAGE; older
            // versions get it under the "app_package" and "app_uid" extras.
            if (Build.VERSION.SDK_INT >= 26) {
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, ApplicationContext.getPackageName());
                intent.putExtra(Intent.EXTRA_CHANNEL_ID, ApplicationContext.getApplication().getApplicationInfo().uid);
            } else {
                intent.putExtra("app_package", ApplicationContext.getPackageName());
                intent.putExtra("app_uid", ApplicationContext.getApplication().getApplicationInfo().uid);
            }
            startActivityForResult(intent, REQUEST_NOTIFY);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", ApplicationContext.getPackageName(), null));
            startActivityForResult(intent, REQUEST_NOTIFY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NOTIFY) {
            // Once notifications are on, the prompt counter is reset and the dialog dismissed; if
            // they are still off, the dialog is shown again.
            if (PermissionUtil.isNotifyOpen() && dialogNotification != null) {
                SharedPreferencesUtils.setFirstOpenChatListTimes("OPEN_NOTIFICATION" + ZySessionDbHelper.getSession().getSessionUid(), 0);
                dialogNotification.dismiss();
            }
            if (!PermissionUtil.isNotifyOpen()) {
                if (dialogNotification != null) {
                    dialogNotification.show();
                }
            }
        }
    }
    // ---------------------------- View代码块end ----------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewFans(NewFansEvent event) {
        // A forced refresh hides the dot and asks the server for the count; otherwise the pushed
        // count decides the dot directly.
        if (event.forceFresh) {
            renderNewFriend(0);
            mPresenter.requestGetNewFansCount();
        } else {
            renderNewFriend(event.fansCount);
        }
    }

    @Override
    public void renderNewFriend(long count) {
        // Any non-zero count shows the red dot; zero hides it.
        tvNewFansNewTipView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    private void setUnreadCount(String msg) {
        // Empty text hides the badge instead of showing a blank one.
        if (!TextUtils.isEmpty(msg)) {
            tvFriendStatus.setText(msg);
            tvFriendStatus.setVisibility(View.VISIBLE);
        } else {
            tvFriendStatus.setVisibility(View.GONE);
        }
    }
}
