/*
 * Backs a one-to-one chat screen. It loads the newest local page, older local pages and remote
 * pages of messages through the IM SDK, then filters, sorts and marks them with time headers
 * before the view renders them on the main handler. Live messages are merged into the adapter
 * data: image send results and recall notices update existing rows, rows already present are
 * matched by msgId, and anything else is appended. Shared flags decide whether the input box is
 * locked, shown or hidden (posted as EventBus events), whether a bottle reply or a session still
 * has to be created, and whether a one-off tips row is added. loadLastestMessages is expected to
 * run first, because the first-load flags it clears gate the "no data" handling that later remote
 * and history loads rely on.
 */
package com.dorvinia.squeak.im.im.presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.appsflyer.AppsFlyerLib;
import com.zentezo.im5.agent.IMAgent;
import com.zentezo.im5.agent.common.UUIDUtil;
import com.zentezo.im5.agent.message.IMRecallNotifyMessage;
import com.zentezo.im5.agent.message.IMReceivedStatus;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MediaMessageCallback;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.zentezo.im5.sdk.message.MsgDirection;
import com.zentezo.im5.sdk.message.model.IM5ImageMessage;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.message.model.IM5TextMessage;
import com.previewlibrary.event.OnEventActivityFinish;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceMediaMessageContent;
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceShareBean;
import com.dorvinia.squeak.common.base.bean.im.PartyInvitationMessage;
import com.dorvinia.squeak.common.base.bean.im.SendImgResultMessage;
import com.dorvinia.squeak.common.base.bean.im.SystemTipsMessage;
import com.dorvinia.squeak.common.base.bean.im.UserStateReplyMsg;
import com.dorvinia.squeak.common.base.bean.im.VoiceBottleMessage;
import com.dorvinia.squeak.common.base.bean.im.VoiceMediaMessageContent;
import com.dorvinia.squeak.common.base.bean.im.ZYEmoticonContent;
import com.dorvinia.squeak.common.base.event.ChatInputViewStatusEvent;
import com.dorvinia.squeak.common.base.event.ChatPreviewViewStatusEvent;
import com.dorvinia.squeak.common.base.event.LockChatSendEvent;
import com.dorvinia.squeak.common.base.manager.friendlist.viewmodel.ChatListFilterUtils;
import com.dorvinia.squeak.common.base.manager.friendlist.viewmodel.FilterIllegalIMMessageResult;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.CollectionUtils;
import com.dorvinia.squeak.common.base.utils.DebugUtil;
import com.dorvinia.squeak.common.base.utils.IMCobubUtil;
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.im.Utils;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.utils.RYMessageUtil;
import com.dorvinia.squeak.im.im.contract.IPrivateChatListComponent;
import com.dorvinia.squeak.im.im.event.AfContentViewHelper;
import com.dorvinia.squeak.im.im.helper.RYMessageHelper;
import com.dorvinia.squeak.im.im.log.IMTracker;
import com.dorvinia.squeak.im.im.model.PrivateChatListModelImpl;
import com.dorvinia.squeak.im.im.view.model.ChatListAnimatorViewModel;
import com.dorvinia.squeak.im.network.IMSceneWrapper;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the presenter called by the view and as the callback of its own model, so all load
 * state lives in this one instance. Loading methods store their SDK observer in a field, and each
 * new load replaces the previous observer.
 */
public class PrivateChatListPresenterImpl implements IPrivateChatListComponent.IPresenter, IPrivateChatListComponent.IModel.ICallback {
    /**
     * 获取历史消息的参数
     */
    private static final int MESSAGE_COUNT = 40;
    /**
     * 获取远程历史消息的参数
     */
    private static final int REMOTE_MESSAGE_COUNT = 40;
    /**
     * 间隔时间线,超过这个时间线,那么就显示时间
     */
    private static final int SHOW_TIME_DURATION = 300000;
    private static final int TEMPORARY_CONVERSTION_MAX_COUNT = 3;

    /**
     * Both texts are resolved once, when the class is initialised, from the application context.
     */
    private static final String GREEN_TIPS_CONTENT = ApplicationContext.getContext().getString(R.string.rule);
    private static final String SAY_HI_CONTENT = ApplicationContext.getContext().getString(R.string.im_layout_only_enjoy_greetings_have_been_sent_to_each_other);

    /**
     * Either field may be null, so every callback that touches the view checks mView first.
     */
    private IPrivateChatListComponent.IView mView = null;
    private IPrivateChatListComponent.IModel mModel = null;
    private IM5ConversationType mConversationType;//会话类型
    /**
     * These three public flags are overwritten on each run of handleBottleInputView from the
     * filter result, so they describe the data last passed to it.
     */
    public boolean hasEachChat = false;//是否有相互聊天记录
    public boolean hasBottleChat = false;//是否有捞船回复
    public boolean hasPromptTip = false;//是否有聊一句提醒
    private boolean hasSayHello = false;//是否有打招呼聊天
    /**
     * When true, the next qualifying message adds one green rules tip, and the flag is cleared as
     * soon as that tip is added.
     */
    private boolean isNeedSendGreenMsg = false;
    /**
     * Set by handleNoData only when the screen was opened from a reply. It is read by
     * needSendBottleVoiceMsg and is cleared when the bottle is sent, when mutual chat exists or
     * when remote data arrives.
     */
    private boolean isNeedSendBottleMsg = false;
    /**
     * Set by handleNoData and read by needCreateSession; any path that finds a real conversation
     * resets it to false.
     */
    private boolean isNeedCreateSession = false;
    /**
     * Size of the first local page after conversion. The remote error callback uses zero here to
     * decide whether the empty-conversation UI is still needed.
     */
    private int mLocalMessageSize = 0;
    /**
     * Both first-load flags must be false before handleBottleInputView will call handleNoData for
     * a list with no valid messages. This keeps the lock UI from showing while one source has not
     * answered yet.
     */
    private boolean isFirstLoadLocalData = true;
    /**
     * Set whenever a non-empty remote page arrives. The next local history page is then
     * deduplicated and rendered through renderRemoteMessages instead of being appended as older
     * history.
     */
    private boolean isNeedFilterHistoryData = false;
    private boolean isFirstLoadRemoteData = true;
    private long mTargetId;//会话Targetid
    private String mTargetIdStr;//会话Targetid
    /**
     * Starts as true, so the input stays unlocked until setFollow reports that the two users do
     * not follow each other.
     */
    private boolean isLikeA = true;//AB是否互相关注
    private int enterUnreadCount = 0;
    /**
     * Set only by onDestroy; the user-info callback checks it before touching the view.
     */
    boolean isDestroyed = false;
    private VoiceBottleMessage mVoiceBottleMessage;
    private HistoryMessagesCallback historyMessagesCallback;
    private LocalHistoryMessagesCallback localHistoryMessagesCallback;
    private RemoteNewestMessages remoteNewestMessages;
    private String mSource;
    private String mSceneName;
    private int mVoiceType;
    /**
     * Start and end of the newest-page load; their difference is reported as a load-time event in
     * HistoryMessagesCallback.
     */
    private long mStartLoadDataTime;
    private long mLoadDataFinishTime;

    private static final String TAG = "privateChat";
    /**
     * Upper limit on how many party notice setting tips one logged-in user is shown. The running
     * count is kept in shared preferences, under a key that ends with the session uid.
     */
    private final int mInsertReceivePartyNoticeMsgCount = 3;
    /**
     * Obtained from the activity's ViewModelProvider, so it is shared with anything else in the
     * same activity that asks for this ViewModel class.
     */
    private final ChatListAnimatorViewModel mChatListAnimatorViewModel;

    /**
     * The target id is kept both as a long and as a string, because the SDK loaders take the
     * string form and the helpers take the long.
     */
    public PrivateChatListPresenterImpl(BaseActivity activity, IPrivateChatListComponent.IView view, IM5ConversationType conversationType, long targetId, String source, String sceneName,
                                        int voiceType,int unreadCont) {
        this.mView = view;
        this.mModel = new PrivateChatListModelImpl(this);
        this.mConversationType = conversationType;
        this.mTargetId = targetId;
        this.mTargetIdStr = String.valueOf(targetId);
        this.mSource = source;
        this.mSceneName = sceneName;
        this.mVoiceType = voiceType;
        this.enterUnreadCount = unreadCont;
        mChatListAnimatorViewModel = new ViewModelProvider(activity).get(ChatListAnimatorViewModel.class);
    }

    /**
     * Builds a rules tip that exists only on this device. Its sender is the current user, but its
     * direction is RECEIVE, it uses tips style 2, and "receivedStatus" is set to READ in its local
     * extra.
     */
    private IMessage buildGreenTipsMessage(long createTime) {
        IMessage greenMsg = IM5Message.obtain();
        SystemTipsMessage systemMessage = new SystemTipsMessage(GREEN_TIPS_CONTENT, 2);
        greenMsg.setCreateTime(createTime);
        greenMsg.setFromId(ZySessionDbHelper.getSession().getSessionUid() + "");
        greenMsg.setMessageDirection(MsgDirection.RECEIVE);
        greenMsg.setContent(systemMessage);
        try {
            JSONObject jsonObject = new JSONObject();
            // If building the JSON fails, the message is still returned, only without a local
            // extra.
            jsonObject.put("receivedStatus", IMReceivedStatus.READ);
            greenMsg.setLocalExtra(jsonObject.toString());
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/PrivateChatListPresenterImpl");
            LogzTagUtils.e(e);
        }
        return greenMsg;
    }

    /**
     * Builds a setting hint with message type 10006 and tips style 5. The text, the highlighted
     * button name and the time-header choice come from the caller.
     */
    private IMessage buildSettingTipsMessage(long createTime, String text, String btnName, boolean needShowTime) {
        IMessage message = IM5Message.obtain();
        message.setMsgType(10006);
        SystemTipsMessage systemTipsMessage = new SystemTipsMessage(text, btnName, 5, needShowTime);
        message.setCreateTime(createTime);
        message.setFromId(ZySessionDbHelper.getSession().getSessionUid() + "");
        message.setMessageDirection(MsgDirection.RECEIVE);
        message.setContent(systemTipsMessage);
        // The local extra is built by Utils.getLocalExtra from the fresh message's own extra,
        // setting READ as the received status.
        message.setLocalExtra(Utils.getLocalExtra(message.getLocalExtra(), IMReceivedStatus.READ));
        return message;
    }

    /**
     * 将心情回复消息的接收状态改为已收听
     */
    private void changeMoodReplyMsgReceivedStateToListened(IMessage message, boolean needLog) {
        // Only mood reply content is changed. The LISTENED status is written to the in-memory
        // message and also stored through IMAgent, so it survives a reload; the event is logged
        // only when needLog is set and the sender is not the current user.
        if (!(message.getContent() instanceof UserStateReplyMsg)) {
            return;
        }
        String localExtra = Utils.getLocalExtra(message.getLocalExtra(), IMReceivedStatus.LISTENED);
        message.setLocalExtra(localExtra);
        IMAgent.getInstance().setMessageLocalExtra(message.getConversationType(), message.getMsgId(), localExtra);
        boolean isFromOther = !String.valueOf(ZySessionDbHelper.getSession().getSessionUid()).equals(message.getFromId());
        if (needLog && isFromOther) {
            IMTracker.INSTANCE.logMoodReplyMsgHandledEvent(message.getFromId());
        }
    }

    /**
     * A null list is ignored. Messages whose stored status is already LISTENED are skipped, so
     * each mood reply is marked and logged at most once; all other messages go to the helper,
     * which itself ignores non mood-reply content.
     */
    private void checkAndLogReceivedMoodReply(List<IMessage> messages) {
        if (messages == null) {
            return;
        }
        for (IMessage message : messages) {
            Integer receivedStatus = Utils.getLocalExtra(message.getLocalExtra(), "receivedStatus", Integer.class);
            if (receivedStatus != null && receivedStatus.intValue() == IMReceivedStatus.LISTENED.getValue()) {
                continue;
            }
            changeMoodReplyMsgReceivedStateToListened(message, true);
        }
    }

    /**
     * Returns true for message kinds that must never appear as rows: received system add-friend
     * messages, voice invitations, invisible general system messages, hidden messages, party
     * invitation messages, signature-binding messages and recall commands. Recall notifications
     * are dropped only in the two cases below; every other recall notification passes through so
     * that onReceiveNewMessage can replace the recalled image.
     */
    private boolean isNeedFilterMessage(IMessage imMessage) {//接收到的系统加好友消息
        if (imMessage.getMessageDirection() == MsgDirection.RECEIVE) {
            if (RYMessageHelper.isSystemAddFriendMessage(imMessage)) {
                return true;
            }
        }
        if (RYMessageHelper.isVoiceInvitationMessage(imMessage)) {
            return true;
        }
        if (RYMessageHelper.isSystemGeneralMessage(imMessage) && !RYMessageHelper.isSystemGeneralMessageVisual(imMessage)) {//不可见系消息
            return true;
        }
        if(RYMessageHelper.isHiddenMsg(imMessage)){
            return true;
        }
        if(RYMessageHelper.isPartyInvitationMsg(imMessage)){
            return true;
        }
        if (RYMessageHelper.isSentUserSignature(imMessage)) {
            //绑定签名消息不在聊天室显示
            return true;
        }
        if (RYMessageHelper.isRecallCommandMessage(imMessage)) {//如果是撤回消息
            return true;
        }

        if (RYMessageHelper.isRecallNotificationMessage(imMessage)) {//如果是撤回通知消息
            final IMRecallNotifyMessage recallNotifyMessage = (IMRecallNotifyMessage) imMessage.getContent();
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/PrivateChatListPresenterImpl");
            LogzTagUtils.i("getOriginalObjectName is %s ,getMessageDirection is %s",
                    recallNotifyMessage.getOriginalObjectName(),
                    imMessage.getMessageDirection());
            //如果撤回通知消息是图片，而且是对方撤回我的，那么不处理
            if ("RC:ImgMsg".equals(recallNotifyMessage.getOriginalObjectName()) &&
                    MsgDirection.RECEIVE == imMessage.getMessageDirection()) {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/PrivateChatListPresenterImpl");
                LogzTagUtils.d("handleRYMessage isRecallNotificationMessage return 接收方");
                return true;
            }
            //我撤回的消息，本地那么不处理
            if ("RC:RcCmd".equals(recallNotifyMessage.getOriginalObjectName()) &&
                    MsgDirection.SEND == imMessage.getMessageDirection()) {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/PrivateChatListPresenterImpl");
                LogzTagUtils.d("handleRYMessage isRecallNotificationMessage return 发送方");
                return true;
            }
        }

        return false;
    }

    /**
     * Handles a live message. Filtered kinds return at once. Image send results and recall notices
     * update the matching rows in place, a message whose msgId is already listed refreshes that
     * row, and any other message is appended with its time-header flag. Afterwards the green tip
     * check runs for every message type that reached the adapter stage.
     */
    @Override
    public void onReceiveNewMessage(final IMessage message, final int left) {
        if (isNeedFilterMessage(message)) {//接收到的系统加好友消息
            return;
        }
        Logz.tag(TAG).d("onReceiveNewMessage 收到消息");
        Logz.tag(TAG).d("onReceiveNewMessage message %s|%s|%s|%s",
                message.getUserInfo().getUserId(),
                "5094797280232482860",
                message.getUId(),
                message.getCreateTime());

        // The reply animation check runs before the view null check, so it still happens after the
        // view has gone.
        mChatListAnimatorViewModel.checkRepliedMsgIfSvga(mTargetId, message);

        if (mView == null) {
            return;
        }
        BaseQuickAdapter adapter = mView.getChatListAdapter();
        if (adapter != null) {
            final List<ChatMessage> currentChatMessages = adapter.getData();
            // Image send result: each image row whose UID equals the result's image UID is
            // updated. Type 0 means success; any other type marks the row failed and shows the
            // result's extra text as a toast.
            if (message.getContent() instanceof SendImgResultMessage) {//如果是图片发送结果消息
                Logz.tag(TAG).d("onReceiveNewMessage SendImgResultMessage");
                for (int i = 0; i < currentChatMessages.size(); i++) {//遍历所有的消息
                    ChatMessage currentChatMessage = currentChatMessages.get(i);
                    SendImgResultMessage sendImgResultMessage = (SendImgResultMessage) message.getContent();
                    if (currentChatMessage.getMsg().getContent() instanceof IM5ImageMessage && TextUtils.equals(sendImgResultMessage.getImgMsgUID(), currentChatMessage.getMsg().getUId())) {//如果是图片消息，并且发送结果消息和图片id一致
                        int succeedState = 0;
                        if (sendImgResultMessage.getSendSucType() == 0) {//成功
                            currentChatMessage.getMsg().setStatus(MessageStatus.SUCCESS);
                            succeedState = 1;
                            Logz.tag(TAG).d("onReceiveNewMessage SendImgResultMessage 发图结果为成功");
                        } else {//失败
                            currentChatMessage.getMsg().setStatus(MessageStatus.FAILED);
                            ShowUtils.toast(sendImgResultMessage.getExtra());
                            Logz.tag(TAG).d("onReceiveNewMessage SendImgResultMessage 发图结果为失败");
                        }
                        String messageExtra = RYMessageUtil.getMessageExtra(currentChatMessage.getMsg());
                        LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/PrivateChatListPresenterImpl");
                        LogzTagUtils.d("SendImgResultMessage onReceiveNewMessage messageExtra %s", messageExtra);
                        try {
                            JSONObject jsonObject = new JSONObject(messageExtra);
                            // resendEnable is false only for type 1. For example, type 2 gives a
                            // FAILED row that can still be resent, while type 1 gives a FAILED row
                            // with resend turned off.
                            jsonObject.put("resendEnable", sendImgResultMessage.getSendSucType() == 1 ? false : true);
                            final IM5ImageMessage imageMessage = (IM5ImageMessage) currentChatMessage.getMsg().getContent();
                            imageMessage.setExtra(jsonObject.toString());
                            currentChatMessage.getMsg().setContent(imageMessage);
                        } catch (JSONException e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/PrivateChatListPresenterImpl");
                            LogzTagUtils.e(e);
                        }
                        LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/PrivateChatListPresenterImpl");
                        LogzTagUtils.d("SendImgResultMessage onReceiveNewMessage 更新UI");
                        // Adapter positions count header views too, so the data index is shifted
                        // by the header count before the row is refreshed.
                        adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                        // Reported result is 1 for success and 0 otherwise; the raw send type
                        // fills both the error type and the error code slots.
                        imCobubEvent(currentChatMessage.getMsg(), succeedState, sendImgResultMessage.getSendSucType(), sendImgResultMessage.getSendSucType());
                    }
                }
            } else if (!RYMessageHelper.isRecallNotificationMessage(message)) {//如果不是撤回通知消息
                // Searches from the end because a repeated message is most likely one of the
                // latest rows. The first match by msgId, counted from the end, is the one updated.
                int messageUidIndex = -1;
                ChatMessage repeatMessage = null;
                for (int i = currentChatMessages.size() - 1; i >= 0; i--) {
                    ChatMessage insideMessage = currentChatMessages.get(i);
                    if (message.getMsgId() == insideMessage.getMsg().getMsgId()) {//以msgId匹配重复消息
                        repeatMessage = insideMessage;
                        messageUidIndex = i;
                        break;
                    }
                }
                // A repeat keeps its existing time-header flag and only takes the new message data
                // and direction, where 1 means receive and 2 means send.
                if (repeatMessage != null) {//存在重复消息，那么就更新现在的内容
                    repeatMessage.setData(message, message.getMessageDirection() == MsgDirection.RECEIVE ? 1 : 2, repeatMessage.isNeedShowTime);
                    adapter.notifyItemChanged(messageUidIndex + adapter.getHeaderLayoutCount());
                    Logz.tag(TAG).d("onReceiveNewMessage message repeatMessage is %s,message is %s", repeatMessage.getMsg().getContent(), message.getContent());
                } else {
                    int msgDirection = message.getMessageDirection() == MsgDirection.RECEIVE ? 1 : 2;
                    boolean isNeedShowTime = false;
                    long createTime = message.getCreateTime();
                    // An empty list always shows a header. Otherwise the gap to the last row
                    // decides: last row at 10:00:00 and new message at 10:04:59 gives 299000 ms
                    // and no header, while 10:05:00 shows one. Math.abs means an older message is
                    // judged by the same gap.
                    if (CollectionUtils.isNullOrEmpty(currentChatMessages)) {
                        isNeedShowTime = true;
                    } else {
                        ChatMessage lastChatMessage = currentChatMessages.get(currentChatMessages.size() - 1);
                        long lastMessageTime = lastChatMessage.getMsg().getCreateTime();
                        long span = Math.abs(createTime - lastMessageTime);
                        if (span >= SHOW_TIME_DURATION) {
                            isNeedShowTime = true;
                        }
                    }
                    adapter.addData(new ChatMessage(message, msgDirection, isNeedShowTime));
                    Logz.tag(TAG).d("onReceiveNewMessage message add");

                    //收到现场邀请消息时，插入一条现场邀请推送设置提示消息（有插入次数上限）
                    int mInsertReceivePartyNticeCount = SharedPreferencesUtils.getInt("INSERT_RECEIVE_PARTY_NOTICE_SETTING_MSG_"
                            + ZySessionDbHelper.getSession().getSessionUid(), 0);
                    // A party invitation adds a setting hint while fewer than three have been
                    // shown to this user. The hint is stamped 1 ms after the invitation, added
                    // right after it and counted in preferences.
                    if (mInsertReceivePartyNticeCount < mInsertReceivePartyNoticeMsgCount && message.getContent() instanceof PartyInvitationMessage) {
                        IMessage tipsMessage = buildSettingTipsMessage(message.getCreateTime() + 1,
                                ResUtil.getString(R.string.go_setting_receive_party_notice_tips),
                                ResUtil.getString(R.string.go_setting_receive_party_notice_highlight_text), true);
                        adapter.addData(new ChatMessage(tipsMessage, 1, false));
                        SharedPreferencesUtils.putInt("INSERT_RECEIVE_PARTY_NOTICE_SETTING_MSG_"
                                + ZySessionDbHelper.getSession().getSessionUid(), ++mInsertReceivePartyNticeCount);
                    }
                }
            } else {//如果是撤回消息通知消息
                //替换成已撤回图片
                LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/PrivateChatListPresenterImpl");
                // Recall branch: each image row whose UID equals the recall notice's UID gets the
                // notice as its content, so it is drawn as a recalled item.
                LogzTagUtils.i("onReceiveNewMessage 是撤回消息 %s", message.getUId());
                for (int i = 0; i < currentChatMessages.size(); i++) {//遍历所有的消息
                    ChatMessage currentChatMessage = currentChatMessages.get(i);
                    IMRecallNotifyMessage recallNotifyMessage = (IMRecallNotifyMessage) message.getContent();
                    if (currentChatMessage.getMsg().getContent() instanceof IM5ImageMessage && TextUtils.equals(message.getUId(), currentChatMessage.getMsg().getUId())) {//如果是图片消息
                        final IM5ImageMessage rcRealMessage = (IM5ImageMessage) currentChatMessage.getMsg().getContent();
                        LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/PrivateChatListPresenterImpl");
                        LogzTagUtils.i("更新这个content为新的内容哦");
                        currentChatMessage.getMsg().setContent(recallNotifyMessage);
                        LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/PrivateChatListPresenterImpl");
                        LogzTagUtils.d("IMRecallNotifyMessage onReceiveNewMessage 更新UI 关闭正在预览的图片");
                        // Any open preview of that image is closed by posting a finish event keyed
                        // by the local path when that file exists, or else by the remote URL. If
                        // neither is present, no event is posted.
                        if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(rcRealMessage.getLocalPath()) && new File(rcRealMessage.getLocalPath()).exists()) {//关闭正在预览的图片
                            EventBus.getDefault().post(new OnEventActivityFinish(rcRealMessage.getLocalPath()));
                        } else if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(rcRealMessage.getRemoteUrl())) {
                            EventBus.getDefault().post(new OnEventActivityFinish(rcRealMessage.getRemoteUrl()));
                        }
                        adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                    }
                }
            }
            //处理绿色提示消息
            if (isNeedSendGreenMsg) {
                // Green tip: text, voice, magic voice, emoticon, voice bottle and image-result
                // messages qualify. A received one adds the tip at once; a sent one adds it only
                // when its status is already SUCCESS, otherwise the flag stays set for a later
                // message.
                IM5MsgContent msgContent = message.getContent();
                boolean unRevocableMessage = false;
                if (msgContent != null) {//处理我们应该插入绿色消息
                    //如果是文本消息、语音消息、招呼表情、漂流瓶语音回复
                    if (msgContent instanceof IM5TextMessage && !RYMessageHelper.isSystemGreetMessage(message)) {
                        unRevocableMessage = true;
                    }
                    if (msgContent instanceof IM5TextMessage)
                        unRevocableMessage = true;
                    if (msgContent instanceof VoiceMediaMessageContent) {
                        unRevocableMessage = true;
                    }
                    if (msgContent instanceof MagicVoiceMediaMessageContent) {
                        unRevocableMessage = true;
                    }
                    if (msgContent instanceof ZYEmoticonContent) {
                        unRevocableMessage = true;
                    }
                    if (msgContent instanceof VoiceBottleMessage) {
                        unRevocableMessage = true;
                    }
                    if (msgContent instanceof SendImgResultMessage) {
                        unRevocableMessage = true;
                    }
                }
                if (unRevocableMessage) {//如果有不可撤销消息
                    int chatDirection = message.getMessageDirection() == MsgDirection.RECEIVE ? 1 : 2;
                    Logz.tag(TAG).d("onReceiveNewMessage NeedSendGreenMsg");
                    if (chatDirection == 1) {
                        Logz.tag(TAG).d("onReceiveNewMessage DIRECTION_RECEIVER");
                        isNeedSendGreenMsg = false;
                        //插入绿色消息
                        final IMessage greenMsg = buildGreenTipsMessage(message.getCreateTime() + 1);
                        adapter.addData(new ChatMessage(greenMsg, 1, false));
                        // The tip row is stamped 1 ms after the triggering message and written to
                        // the local store with READ status, so reloads show it in the same place.
                        greenMsg.setLocalExtra(Utils.getLocalExtra(message.getLocalExtra(), IMReceivedStatus.READ));
                        greenMsg.setCreateTime(message.getCreateTime() + 1);
                        RYMessageUtil.insertIncomingMessage(greenMsg);
                    }
                    if (chatDirection == 2) {//发送消息
                        Logz.tag(TAG).d("onReceiveNewMessage DIRECTION_SEND " + message.getStatus());
                        if (message.getStatus() == MessageStatus.SUCCESS) {//如果消息已经发送成功
                            Logz.tag(TAG).d("onReceiveNewMessage DIRECTION_SEND SUCCESS");
                            isNeedSendGreenMsg = false;
                            //插入绿色消息
                            final IMessage greenMsg = buildGreenTipsMessage(message.getCreateTime() + 1);
                            adapter.addData(new ChatMessage(greenMsg, 1, false));
                            greenMsg.setLocalExtra(Utils.getLocalExtra(message.getLocalExtra(), IMReceivedStatus.READ));
                            greenMsg.setCreateTime(message.getCreateTime() + 1);
                            RYMessageUtil.insertIncomingMessage(greenMsg);
                        }
                    }
                }
            }

        }
    }


    /**
     * Sends the stored voice bottle as this user's reply. The need flag is cleared first, so a
     * missing bottle does not lead to a retry. The same random UUID is used as the message UID and
     * as reportGroupId in the extra, which lets the result event be linked back to this send.
     * consumeReply is called right after the send is started, without waiting for the callbacks.
     */
    @Override
    public void sendBottleVoiceMessage() {
        isNeedSendBottleMsg = false;
        if (mVoiceBottleMessage == null) {
            return;
        }
        String extra = null;
        String randomUUID = UUIDUtil.randomUUID().toString();
        String source;
        // This mapping is narrower than getReportSourceName's: here only the reply, 1v1 and
        // party-room-avatar sources are named, and everything else becomes "other".
        if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isNullOrEmpty(mSource) && mSource.equals("matchup_reply")) {
            source = "matchup_reply";
        } else if (isFrom1v1()) {
            source = "fate";
        } else if (isFromPartyRoomAvatar()) {
            source = "partyroom_data_avatar";
        } else {
            source = "other";
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", "android");
            jsonObject.put("type", "chat");
            jsonObject.put("reportGroupId", randomUUID);
            jsonObject.put("reportSource", source);
            extra = jsonObject.toString();
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/PrivateChatListPresenterImpl");
            LogzTagUtils.e(e);
        }
        mVoiceBottleMessage.setExtra(extra);
        RYMessageUtil.sendRYVoiceBottleMessage(IM5ConversationType.PRIVATE, String.valueOf(mTargetId), mVoiceBottleMessage, randomUUID, new MediaMessageCallback() {
            @Override
            public void onAttached(IMessage message) {

            }

            @Override
            public void onSuccess(IMessage message) {
                // Success reports result 1 with zero type and code. onError reports result 0 and
                // passes the SDK's error type and code on.
                imCobubEvent(message, 1, 0, 0);

            }

            @Override
            public void onError(IMessage message, int i, int errorCode, String s) {
                imCobubEvent(message, 0, i, errorCode);

            }

            @Override
            public void onProgress(IMessage message, long l, long l1) {

            }

            @Override
            public void onCanceled(IMessage message) {

            }

        });
        ModuleServiceUtil.PairService.scene.consumeReply(mTargetId);
    }

    /**
     * Sends a shared magic-voice clip through the view. It returns quietly when the bean is null
     * or its file is missing. The extra carries a fresh UUID and the mapped report source, and
     * both callback outcomes report an event with the sound type and result 1 or 0. Any exception
     * thrown while preparing or sending is caught and logged.
     */
    @Override
    public void sendShareMagicVoiceMessage(long targetId, MagicVoiceShareBean bean) {
        if (bean == null) {
            return;
        }
        try {
            String randomUUID = UUIDUtil.randomUUID().toString();
            File shareFile = bean.getShareFile();
            if (shareFile == null || !shareFile.exists()) {
                return;
            }
            String source = getReportSourceName(mSource);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", "android");
            jsonObject.put("type", "chat");
            jsonObject.put("reportGroupId", randomUUID);
            jsonObject.put("reportSource", source);
            String extra = jsonObject.toString();
            int duration = bean.getDuration();
            String soundType = bean.getSoundType();
            bean.getShareFrom();
            Uri uri = Uri.fromFile(shareFile);
            mView.sendRYMagicMediaMessage(IM5ConversationType.PRIVATE, String.valueOf(targetId), uri, duration, extra, randomUUID, soundType, new MediaMessageCallback() {
                @Override
                public void onCanceled(IMessage message) {
                    Logz.tag(TAG).d("onCanceled " + targetId);
                }

                @Override
                public void onError(IMessage message, int errorType, int errorCode, String s) {
                    Logz.tag(TAG).d("onError " + targetId);
                    ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_CHANGER_SEND_RESULT",
                            "passage", RYMessageUtil.getPassage(IM5ConversationType.PRIVATE),
                            "targetId", targetId,
                            "type", soundType,
                            "result", 0,
                            "errorType", errorCode);
                }

                @Override
                public void onProgress(IMessage message, long progress, long max) {
                    Logz.tag(TAG).d("onProgress " + targetId);
                }

                @Override
                public void onSuccess(IMessage message) {
                    Logz.tag(TAG).d("onSuccess " + targetId);
                    ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_CHANGER_SEND_RESULT",
                            "passage", RYMessageUtil.getPassage(IM5ConversationType.PRIVATE),
                            "targetId", targetId,
                            "type", soundType,
                            "result", 1,
                            "errorType", 0);
                }

                @Override
                public void onAttached(IMessage message) {

                }
            });
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/PrivateChatListPresenterImpl");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Each of these checks compares mSource with one fixed source tag; a null mSource gives false.
     */
    private boolean isFrom1v1() {
        return "COME_FROM_PAIR_1V1".equals(mSource);
    }

    private boolean isFromReply() {
        return "matchup_reply".equals(mSource);
    }

    private boolean isFromFriendCenter(){
        return "friendhome".equals(mSource);
    }

    private boolean isFromPartyRoomAvatar() {
        return "COME_FROM_PARTY_ROOM_DATA_AVATAR".equals(mSource);
    }

    /**
     * Returns true if at least one message from the current user has user content: text, bottle,
     * voice, magic voice, emoticon or image. Messages for which IMCobubUtil.getObjectName is
     * non-null are skipped, and an empty list returns false.
     */
    @Override
    public boolean isSendMsg(List<ChatMessage> data) {//是否是发送消息
        if (data.size() <= 0) {
            return false;
        }
        long userUid = ZySessionDbHelper.getSession().getSessionUid();
        for (ChatMessage chatMessage : data) {
            if (chatMessage != null && chatMessage.getMsg() != null && !com.dorvinia.cylavik.sdk.platformtools.TextUtils.isNullOrEmpty(chatMessage.getMsg().getFromId())) {
                if (IMCobubUtil.getObjectName(chatMessage.getMsg()) != null) {
                    continue;
                } else if (chatMessage.getMsg().getFromId().equals(userUid + "")) {
                    if (isSendMessage(chatMessage.getMsg())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True only when the screen was opened from a reply and handleNoData found no conversation.
     */
    @Override
    public boolean needSendBottleVoiceMsg() {
        if (!isFromReply()) {
            return false;
        }
        if (!isNeedSendBottleMsg) {
            return false;
        }
        return true;
    }

    /**
     * Only the reply, 1v1 and friend-home sources can ask for a session, and only while
     * handleNoData's flag is still set.
     */
    @Override
    public boolean needCreateSession() {
        if(!isFromReply() && !isFrom1v1() && !isFromFriendCenter()) {
            return false;
        }
        if (!isNeedCreateSession) {
            return false;
        }
        return true;
    }

    /**
     * Lets the view reset or force the session flag, for example once it has created the session
     * itself.
     */
    @Override
    public void setCreateSessionStatus(boolean state) {
        isNeedCreateSession = state;
    }


    @Override
    public void init(Context context) {

    }

    @Override
    public IBaseModel getModel() {
        return mModel;
    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    /**
     * Only sets the flag. SDK callbacks that are still pending will run later and rely on their
     * own mView and isDestroyed checks.
     */
    @Override
    public void onDestroy() {
        isDestroyed = true;
    }


    /**
     * Only isLike is used to set isLikeA. The input state is then re-evaluated 100 ms later on the
     * main handler with the adapter data at that time; isFirst is false there, so the one-off
     * system tip may be sent.
     */
    @Override
    public void setFollow(boolean isLike, boolean isLikeFor) {
        if (isLike) {
            isLikeA = true;
        } else {
            isLikeA = false;
        }
        if (mView.getChatListAdapter() != null) {
            ApplicationUtils.mMainHandler.postDelayed(() -> handleBottleInputView(mView.getChatListAdapter().getData(), false), 100);
        }
    }

    /**
     * Requests the target's profile with a 30 second timeout and handles the result on the main
     * thread. The add-friend detail view is drawn only when a response exists, the presenter is
     * not destroyed, the view exists and the response code is 0. Failures go to the base observer
     * only.
     */
    @Override
    public void loadUserInfo(long userId) {

        IMSceneWrapper.getInstance().sendITRequestUserInfoScene(userId, "")
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo> result) {
                        if (result.getResp() != null && !isDestroyed) {
                            ZYUserBusinessPtlbuf.ResponseUserInfo responseUserInfo = result.getResp();
                            if (responseUserInfo.getRcode() == 0) {
                                if (mView != null) {
                                    mView.renderShowAddFriendDetailView(responseUserInfo.getUser());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * canSendSystemTipMessage compares the valid-message count with CHECK_KEY_WORD_TYPE_PLAYABLE,
     * whose value is 3.
     */
    public static final int CHECK_MOOD_TYPE_PLAYED = 0;
    public static final int CHECK_MOOD_TYPE_PLAYABLE = 1;
    public static final int CHECK_MOOD_TYPE_MSG_NOT_MATCH = -1;

    public static final int CHECK_KEY_WORD_TYPE_PLAYED = 2;
    public static final int CHECK_KEY_WORD_TYPE_PLAYABLE = 3;

    /**
     * Valid-message count from the latest run of handleBottleInputView.
     */
    int validMessageCount = 0;

    /**
     * Decides the input area's state. The official helper account hides both the input and the
     * preview, and mutual follow unlocks the input and clears both pending flags. Otherwise the
     * filter counts valid messages: mutual chat unlocks the input; zero goes to handleNoData once
     * both first loads are done; 1 or 2 locks the input but keeps it visible; 3 or more unlocks it
     * and hides it.
     */
    @Override
    public void handleBottleInputView(List<ChatMessage> data, boolean isFirst) {
        if (OfficialHelperUtil.isOfficialHelperAccount(mTargetId)) {
            EventBus.getDefault().post(new ChatInputViewStatusEvent(View.GONE));
            EventBus.getDefault().post(new ChatPreviewViewStatusEvent(View.GONE));
            return;
        }
        if (isLikeA) {
            EventBus.getDefault().post(new LockChatSendEvent(false));
            EventBus.getDefault().post(new ChatInputViewStatusEvent(View.VISIBLE));
            EventBus.getDefault().post(new ChatPreviewViewStatusEvent(View.GONE));
            isNeedSendBottleMsg = false;
            isNeedCreateSession = false;
            return;
        }

        FilterIllegalIMMessageResult filterResult = ChatListFilterUtils.INSTANCE.filterIllegalIMMessage(data, mTargetIdStr);
        hasEachChat = filterResult.getHasEachChatTemp();
        hasBottleChat = filterResult.getHasBottleChat();
        hasPromptTip = filterResult.getHasPromptTip();
        validMessageCount = filterResult.getVaildMessageCount();

        if (hasEachChat) {//有相互聊天记录，展示输入框并解锁
            EventBus.getDefault().post(new com.dorvinia.squeak.common.base.event.LockChatSendEvent(false));
            EventBus.getDefault().post(new ChatInputViewStatusEvent(View.VISIBLE));
            isNeedSendBottleMsg = false;
            isNeedCreateSession = false;
        }else if (validMessageCount == 0) { //没有有效消息
            if (!isFirstLoadLocalData && !isFirstLoadRemoteData) {
                handleNoData();
            }
        } else if (validMessageCount < 3) { //有效消息少于3条，锁屏 显示输入框
            EventBus.getDefault().post(new LockChatSendEvent(true));
            EventBus.getDefault().post(new ChatInputViewStatusEvent(View.VISIBLE));
        } else { //有效消息不少于3条，解锁并隐藏输入框
            EventBus.getDefault().post(new LockChatSendEvent(false));
            EventBus.getDefault().post(new ChatInputViewStatusEvent(View.GONE));
            // The system tip is never sent during a first-load call. Example: 3 valid messages, no
            // prompt tip yet and isFirst false, so the tip is sent; at 4 it is not.
            if (!isFirst) {
                if (canSendSystemTipMessage(validMessageCount)) {
                    sendSystemTipMessage();
                }
            }
        }
    }

    /**
     * Sends a real prompt message to the target with a new UUID; every callback is empty, so the
     * outcome is not tracked.
     */
    public void sendSystemTipMessage() {
        String messageUId = UUIDUtil.randomUUID().toString();
        RYMessageUtil.sendRYSystemTipMessage(IM5ConversationType.PRIVATE, String.valueOf(mTargetId), buildSystemTipsMessage(), messageUId, new MediaMessageCallback() {
            @Override
            public void onAttached(IMessage message) {

            }

            @Override
            public void onSuccess(IMessage message) {

            }

            @Override
            public void onError(IMessage message, int errorType, int errorCode, String message1) {

            }

            @Override
            public void onProgress(IMessage message, long progress, long max) {

            }

            @Override
            public void onCanceled(IMessage message) {

            }
        });
    }

    /**
     * True only when the count is exactly 3 and the list holds no prompt tip yet; zero always
     * returns false.
     */
    public boolean canSendSystemTipMessage(int validMessageCount) {
        if (validMessageCount == 0) {
            return false;
        }
        if (validMessageCount == CHECK_KEY_WORD_TYPE_PLAYABLE && !hasPromptTip) {
            return true;
        }
        return false;
    }

    /**
     * Prompt tip content of style 4 with the reply prompt text.
     */
    public SystemTipsMessage buildSystemTipsMessage() {
        return new SystemTipsMessage(ResUtil.getString(R.string.im_reply_receive_prompt_tip), 4);
    }

    /**
     * 没有数据
     */
    private void handleNoData() {
        // Empty-conversation handling. The official helper hides input and preview. When the users
        // do not follow each other, the input is locked but shown, and the preview appears only if
        // the adapter holds no rows. A reply source also arms the bottle send, and the session
        // flag is always armed. When isLikeA is true, nothing changes.
        if (OfficialHelperUtil.isOfficialHelperAccount(mTargetId)) {
            EventBus.getDefault().post(new ChatInputViewStatusEvent(View.GONE));
            EventBus.getDefault().post(new ChatPreviewViewStatusEvent(View.GONE));
        } else if (!isLikeA) {
            EventBus.getDefault().post(new LockChatSendEvent(true));
            EventBus.getDefault().post(new ChatInputViewStatusEvent(View.VISIBLE));
            if(mView != null && mView.getChatListAdapter()!= null && CollectionUtils.isNullOrEmpty(mView.getChatListAdapter().getData())) {
                EventBus.getDefault().post(new ChatPreviewViewStatusEvent(View.VISIBLE));
            }
            if (isFromReply()) {
                isNeedSendBottleMsg = true;//从回复进入，没有消息，那么就需要发送漂流瓶消息
            }
            isNeedCreateSession = true;
        }
    }

    /**
     * 设置漂流瓶消息
     */
    @Override
    public void setVoiceBottleMsg(VoiceBottleMessage mVoiceBottleMessage) {
        // Stored for sendBottleVoiceMessage, which sends nothing while this is null.
        this.mVoiceBottleMessage = mVoiceBottleMessage;

    }

    /**
     * id is the msgId of the oldest row already shown; the SDK returns up to 40 earlier local
     * messages. A new callback replaces the stored one on each call.
     */
    @Override
    public void loadLocalHistoryMessages(long id) {
        localHistoryMessagesCallback = new LocalHistoryMessagesCallback(id);
        IMAgent.getInstance().getHistoryMessages(mConversationType, mTargetIdStr, id, MESSAGE_COUNT, localHistoryMessagesCallback);

    }

    /**
     * 加载最新的消息
     */
    @Override
    public void loadLastestMessages(final boolean isNeedSendFakeHello) {
        // Loads the newest page, where id 0 means "from the latest". isNeedSendFakeHello is
        // carried by the callback into handleLastestMessages.
        LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/PrivateChatListPresenterImpl");
        LogzTagUtils.d("loadLastestMessages " + isNeedSendFakeHello);
        mStartLoadDataTime = System.currentTimeMillis();
        historyMessagesCallback = new HistoryMessagesCallback(isNeedSendFakeHello);
        Logz.tag(TAG).i(" loadLastestMessages,provider=" + IMAgent.getInstance().getProvider());
        IMAgent.getInstance().getHistoryMessages(mConversationType, mTargetIdStr, 0, MESSAGE_COUNT, historyMessagesCallback);
    }

    /**
     * Fetches up to 40 remote messages bounded by firstRealMessageId. The flag is only stored in
     * the observer and passed on to handleRemoteMessages.
     */
    @Override
    public void loadRemoteNewestMessages(boolean isSentFakeHello, long firstRealMessageId) {
        LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/PrivateChatListPresenterImpl");
        LogzTagUtils.d("loadRemoteNewestMessages " + isSentFakeHello);
        remoteNewestMessages = new RemoteNewestMessages(isSentFakeHello);
        Logz.tag(TAG).i(" loadRemoteNewestMessages,远程加载数据");
        IMAgent.getInstance().getRemoteHistoryMessages(mConversationType, mTargetIdStr, 0, firstRealMessageId, REMOTE_MESSAGE_COUNT, remoteNewestMessages);
    }

    /**
     * Observer for remote pages; it carries the flag it was created with.
     */
    private class RemoteNewestMessages implements IM5Observer<List<IMessage>> {

        private boolean isSentFakeHello;

        public RemoteNewestMessages(boolean isSentFakeHello) {
            this.isSentFakeHello = isSentFakeHello;
        }

        @Override
        public void onError(int errorType, int errorCode, String s) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/PrivateChatListPresenterImpl$RemoteNewestMessages");
            LogzTagUtils.d("获取远程消息失败-" + errorCode);
            //当本地没有消息的时候，有可能是创建了会话，但是没有发送消息，那么需要显示锁屏
            if (mLocalMessageSize == 0) {
                // Remote failure with an empty first local page still reaches handleNoData, so the
                // locked input and the preview can appear without remote data.
                handleNoData();
            }
        }

        /**
         * The remote reply-animation check runs only for the first remote page. It is still called
         * when the list is null or empty.
         */
        @Override
        public void onEvent(List<IMessage> iMessages) {
            if (DebugUtil.isDebugMode()) {
                if (iMessages != null && iMessages.size() > 0) {
                    Logz.tag("xiaowen").d("远程消息个数为:" + iMessages.size());
                    for (IMessage iMessage : iMessages) {
                        Logz.tag("xiaowen").d("远程消息id为:" + iMessage.getMsgId());
                    }
                }
            }
            handleRemoteMessages(iMessages, isSentFakeHello);
            if(!isFirstCheckRemoteMoodReplied){
                mChatListAnimatorViewModel
                        .checkRepliedMsgIfSvga(mTargetId, iMessages,
                                FLAG_MOOD_REPLIED_FROM_REMOTE_LIST);
                isFirstCheckRemoteMoodReplied = true;
            }
        }
    }


    /**
     * Observer for the newest local page. Errors are only logged, so the first-load flags stay
     * unchanged when this load fails.
     */
    private class HistoryMessagesCallback implements IM5Observer<List<IMessage>> {

        private boolean isNeedSendFakeHello;

        public HistoryMessagesCallback(boolean isSendFakeHello) {
            this.isNeedSendFakeHello = isSendFakeHello;
        }

        @Override
        public void onError(int i, int i1, String s) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/PrivateChatListPresenterImpl$HistoryMessagesCallback");
            LogzTagUtils.d("获取最新消息失败-" + i1);
        }

        @Override
        public void onEvent(List<IMessage> iMessages) {
            mLoadDataFinishTime = System.currentTimeMillis();
            if (iMessages != null) {
                Logz.tag(TAG)
                        .i(" HistoryMessagesCallback加载成功,数据大小为:" + iMessages.size());
            }

            // The reported value is the load time in milliseconds, taken from the two timestamps.
            ZYUmsAgentUtil.onEvent("CLIENT_LOAD_SDKDATA_TIME", "loaddatatime", String.valueOf(mLoadDataFinishTime - mStartLoadDataTime));

            if (DebugUtil.isDebugMode()) {
                if (iMessages != null && iMessages.size() > 0) {
                    for (IMessage iMessage : iMessages) {
                    }
                }
            }

            // Without a view the page is dropped, and neither the first-load state nor the
            // animation check is run.
            if (mView != null) {
                Logz.tag(TAG)
                        .i(" HistoryMessagesCallback加载成功,开始渲染数据");
                handleLastestMessages(iMessages, isNeedSendFakeHello);
                if(!isFirstCheckLocalMoodReplied) {
                    mChatListAnimatorViewModel.checkRepliedMsgIfSvga(mTargetId, iMessages, FLAG_MOOD_REPLIED_FROM_LOCAL_LIST);
                    isFirstCheckLocalMoodReplied = true;
                }
            }
        }
    }

    /**
     * Observer for older local pages; it keeps the oldest id it asked from, so it can fall back to
     * the server.
     */
    private class LocalHistoryMessagesCallback implements IM5Observer<List<IMessage>> {
        private long oldestMessageId;

        public LocalHistoryMessagesCallback(long oldestMessageId) {
            this.oldestMessageId = oldestMessageId;
        }

        @Override
        public void onError(int i, int i1, String s) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/PrivateChatListPresenterImpl$LocalHistoryMessagesCallback");
            LogzTagUtils.d("获取历史消息失败-" + i1);

        }

        @Override
        public void onEvent(List<IMessage> iMessages) {
            if (DebugUtil.isDebugMode()) {
                if (iMessages != null && iMessages.size() > 0) {
                    Logz.tag("xiaowen").d("加载的消息个数为:" + iMessages.size());
                    for (IMessage iMessage : iMessages) {
                        Logz.tag("xiaowen").d("本地消息id为:" + iMessage.getMsgId());
                    }
                }
            }
            // An empty or null page means no older local data, so the same range is asked from the
            // server with the fake-hello flag off.
            if (mView != null) {
                if (iMessages != null && iMessages.size() >= 1) {
                    handleLocalHistoryMessages(iMessages);
                } else {
                    //本地没有更早的消息，从远程加载
                    loadRemoteNewestMessages(false, oldestMessageId);
                }

            }
        }
    }

    /**
     * Types treated as real user content; system tips, result messages and custom notices return
     * false.
     */
    private boolean isSendMessage(IMessage message) {
        if (message.getContent() instanceof IM5TextMessage) { //文本消息
            return true;
        }
        if (message.getContent() instanceof VoiceBottleMessage) { //漂流瓶回复
            return true;
        }
        if (message.getContent() instanceof VoiceMediaMessageContent) { //语音消息
            return true;
        }
        if (message.getContent() instanceof MagicVoiceMediaMessageContent) { //魔法语音
            return true;
        }
        if (message.getContent() instanceof ZYEmoticonContent) { //招呼表情
            return true;
        }
        if (message.getContent() instanceof IM5ImageMessage) { //图片消息
            return true;
        }
        return false;
    }


    /**
     * 处理远程的消息
     */
    private synchronized void handleRemoteMessages(List<IMessage> fromRemoteList, boolean isSentFakeHello) {
        // Processes a remote page. It is synchronized with the other two page handlers because all
        // three change the same flags and lists. An empty or null page only asks the view for the
        // user tag info row.
        Logz.tag(TAG).d("loadRemoteNewestMessages null");
        if (fromRemoteList != null && !fromRemoteList.isEmpty()) {
            // Marks the next local history page for deduplication against what this remote page
            // shows.
            isNeedFilterHistoryData = true;
            Logz.tag(TAG).d("loadRemoteNewestMessages " + fromRemoteList.size());
            // Green tip handling runs on the raw page before filtering, so a tip added here also
            // goes through filtering and sorting.
            insertGreenMessage(fromRemoteList);//插入绿色消息
            final List<IMessage> filterMessages = filterMessages(fromRemoteList, false);//过滤消息
            if (mView == null) {
                return;
            }
            final BaseQuickAdapter chatListAdapter = mView.getChatListAdapter();

            if (chatListAdapter != null) {
                final List<ChatMessage> currentChatMessages = chatListAdapter.getData();
                Logz.tag(TAG).d("currentChatMessages " + currentChatMessages.size());
                final List<ChatMessage> remoteChatMessages = mergeMessagesIsShowTimeBySentTime(filterMessages);//需要渲染的数据
                if (remoteChatMessages != null) {
                    Logz.tag(TAG).d("remoteChatMessages " + remoteChatMessages.size());
                }

                if (!CollectionUtils.isNullOrEmpty(remoteChatMessages)) {//如果历史消息为空，不用插入时间了
                    // Duplicates are removed through the set, which relies on ChatMessage
                    // equality. The set loses order, so the list is sorted by create time again
                    // and the time headers are recomputed.
                    final Set<ChatMessage> mergeRemoteChatMessages = new HashSet<>();//去除重复的消息
                    mergeRemoteChatMessages.addAll(remoteChatMessages);
                    final List<ChatMessage> finalRemoteChatMessages = new ArrayList<>(mergeRemoteChatMessages);
                    sortChatMessagesByChatSentTime(finalRemoteChatMessages);//按照时间重新排序
                    final List<ChatMessage> mergedChatMessages = mergeChatMessagesIsShowTimeBySentTime(finalRemoteChatMessages);//合成是否显示时间段数据
                    // Only the first remote page that yields rows clears the bottle and session
                    // flags, hides the preview and re-checks the input with isFirst true. After
                    // that the flag is cleared even if the page had no rows.
                    if (isFirstLoadRemoteData) {//第一次加载远程消息
                        if (!CollectionUtils.isNullOrEmpty(mergedChatMessages)) {
                            isNeedSendBottleMsg = false;//取消发送漂流瓶消息
                            isNeedCreateSession = false;
                            EventBus.getDefault().post(new ChatPreviewViewStatusEvent(View.GONE));
                            handleBottleInputView(mergedChatMessages, true);
                        }
                        isFirstLoadRemoteData = false;//记录远程消息状态初始化完毕
                    }
                    ApplicationUtils.mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Logz.tag("xiaowen").d("加载远程消息，原来的消息大小为:" + currentChatMessages.size() + " 最终消息大小为:" + mergedChatMessages.size());
                            //是否分页处理
                            boolean isLastPage = CollectionUtils.isNullOrEmpty(mergedChatMessages) || mergedChatMessages.size() < 20;
                            // A page with fewer than 20 rows is reported as the last one: 15 rows
                            // ends paging, 25 rows does not.
                            if (mView != null) {
                                mView.renderRemoteMessages(mergedChatMessages, isLastPage);
                            }
                        }
                    });
                } else {
                    if (mView != null) {
                        mView.renderUserTagInfoMessage();
                    }
                }
            }
        } else {
            if (mView != null) {
                mView.renderUserTagInfoMessage();
            }
        }
    }


    /**
     * Decides the green rules tip for a freshly loaded page. The official helper never gets one. A
     * full page (40 or more) means more history exists, so the flag is cleared. With a short page,
     * an existing green message clears the flag and marks hello as sent; otherwise a server hello
     * or system greet only marks hello. If the flag is still set, one tip is appended.
     */
    private void insertGreenMessage(List<IMessage> data) {//插入一条绿色提示消息
        if (OfficialHelperUtil.isOfficialHelperAccount(mTargetId)) {
            isNeedSendGreenMsg = false;
            return;
        }

        if (CollectionUtils.isNullOrEmpty(data)) {
            return;
        }

        if (data.size() < MESSAGE_COUNT) {
            for (IMessage message : data) {
                if (RYMessageHelper.isGreenMessage(message)) {//如果有绿色消息，那么直接不插入绿色消息了
                    isNeedSendGreenMsg = false;
                    hasSayHello = true;
                    return;
                }
            }
            for (IMessage message : data) {//处理是否有服务端打招呼和用户打招呼
                if(message.getContent() == null){
                    continue;
                }
                if (RYMessageHelper.isServerHelloMessage(message)) {
                    hasSayHello = true;
                    break;
                } else if (RYMessageHelper.isSystemGreetMessage(message)) {
                    hasSayHello = true;
                    break;
                }
            }
            Logz.tag(TAG).d("loadLastestMessages insertGreenMessage");
            if (isNeedSendGreenMsg) {
                isNeedSendGreenMsg = false;
                // The tip is stamped 1 ms after the list's first element as given, appended to the
                // same list and stored locally, so the caller's later sort puts it in place.
                IMessage tempMsg = data.get(0);
                final IMessage greenTips = buildGreenTipsMessage(tempMsg.getCreateTime() + 1);
                data.add(greenTips);
                greenTips.setLocalExtra(Utils.getLocalExtra(greenTips.getLocalExtra(), IMReceivedStatus.READ));
                greenTips.setCreateTime(tempMsg.getCreateTime() + 1);
                RYMessageUtil.insertIncomingMessage(greenTips);
            }
        } else {//到达加载的最大数量
            Logz.tag(TAG).d("loadLastestMessages 已经 insertGreenMessage");
            isNeedSendGreenMsg = false;
        }
    }

    /**
     * Tell the animation view model which source a list came from: local page 0, remote page 1,
     * live message 2.
     */
    private static final int FLAG_MOOD_REPLIED_FROM_LOCAL_LIST = 0;
    private static final int FLAG_MOOD_REPLIED_FROM_REMOTE_LIST = 1;
    private static final int FLAG_MOOD_REPLIED_FROM_NEW_RECEIVE = 2;

    /**
     * Make sure each list source is passed to the reply-animation check only once per screen.
     */
    private boolean isFirstCheckLocalMoodReplied = false;
    private boolean isFirstCheckRemoteMoodReplied = false;

    /**
     * Handles an older local page: it filters, sorts ascending and converts it to rows with time
     * headers. If a remote page arrived before it, the page is instead deduplicated within itself,
     * given fresh headers and sent through renderRemoteMessages as the last page.
     */
    private synchronized void handleLocalHistoryMessages(List<IMessage> messages) {//处理本地的历史消息
        if (messages != null) {
            Logz.tag(TAG).d("handleLocalHistoryMessages " + messages.size());
        }
        messages = filterMessages(messages, false);
        sortMessagesBySentTime(messages);
        final List<ChatMessage> mergeMessages = mergeMessagesIsShowTimeBySentTime(messages);
        // The flag is cleared before the empty and null-view checks, so only the first local page
        // after a remote page takes this path.
        if (isNeedFilterHistoryData) {//需要判断是否有重复消息
            Logz.tag(TAG).d("handleLocalHistoryMessages " + "needFilterHistoryData");
            isNeedFilterHistoryData = false;
            if (CollectionUtils.isNullOrEmpty(mergeMessages)) {
                return;
            }
            if (mView == null) {
                return;
            }
            BaseQuickAdapter chatListAdapter = mView.getChatListAdapter();
            if (chatListAdapter != null) {
                final Set<ChatMessage> mergeRemoteMessages = new HashSet<>();//去重之后的消息
                mergeRemoteMessages.addAll(mergeMessages);//合成数据
                final List<ChatMessage> finalRemoteChatMessages = new ArrayList<>(mergeRemoteMessages);
                sortChatMessagesByChatSentTime(finalRemoteChatMessages);//按照时间重新排序
                final List<ChatMessage> mergedChatMessages = mergeChatMessagesIsShowTimeBySentTime(finalRemoteChatMessages);//合成时间数据
                Logz.tag(TAG).d("handleLocalHistoryMessages " + "FilterHistoryData" + mergedChatMessages.size());
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.renderRemoteMessages(mergedChatMessages, true);
                    }
                });
            }

        } else {//不需要判断是否有重复消息
            if (mergeMessages == null) {
                return;
            }
            if (mView == null) {
                return;
            }
            final BaseQuickAdapter chatListAdapter = mView.getChatListAdapter();
            if (chatListAdapter != null) {
                final List<ChatMessage> data = chatListAdapter.getData();//现在的消息
                // Rows whose msgId is already in the adapter are dropped, each checked from the
                // newest row backwards. An empty result is still posted to the view.
                Iterator<ChatMessage> mergeMessagesIterator = mergeMessages.iterator();
                while (mergeMessagesIterator.hasNext()) {
                    ChatMessage chatMessage = mergeMessagesIterator.next();
                    for (int i = data.size() - 1; i >= 0; i--) {
                        ChatMessage currentChatMessage = data.get(i);
                        if (chatMessage.getMsg().getMsgId() == currentChatMessage.getMsg().getMsgId()) {//如果有重复的消息
                            mergeMessagesIterator.remove();//避免抛出异常
                            break;
                        }
                    }
                }
            }
            ApplicationUtils.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.renderHistoryMessages(mergeMessages);
                }
            });

        }
    }


    /**
     * Changes the given list in place and returns that same list. Every call in this file passes
     * isFirst as false. A run of sent system greets keeps only its first item, because the greet
     * flag is updated even for removed items: greet, greet, greet becomes greet.
     */
    private List<IMessage> filterMessages(List<IMessage> messages, boolean isFirst) {
        Iterator<IMessage> imMessageIterator = messages.iterator();

        boolean lastMessageSystemGreetMessage = false;

        while (imMessageIterator.hasNext()) {
            IMessage IMessage = imMessageIterator.next();

            boolean isSentSystemGreetMessage = RYMessageHelper.isSentSystemGreetMessage(IMessage);
            if (isFirst && isSentSystemGreetMessage) {//假数据里面的系统打招呼表情
                imMessageIterator.remove();

            } else if (isSentSystemGreetMessage && lastMessageSystemGreetMessage) {
                imMessageIterator.remove();

            } else if (isNeedFilterMessage(IMessage)) {
                imMessageIterator.remove();

            } else if (RYMessageHelper.isSendRCImgResultMessage(IMessage)) {//图片发送结果消息
                // The inner scan reads by index and only sets fields, never removing anything, so
                // the outer iterator stays valid.
                for (int i = 0; i < messages.size(); i++) {
                    final SendImgResultMessage sendImgResultMessage = (SendImgResultMessage) IMessage.getContent();//获取图片结果消息
                    IMessage currentMsg = messages.get(i);
                    if (currentMsg.getContent() instanceof IM5ImageMessage && TextUtils.equals(currentMsg.getUId(), sendImgResultMessage.getImgMsgUID())) {//如果是图片消息
                        // Same rule as the live path: type 0 means success; every other type marks
                        // the image failed, and only type 1 turns resend off. A bad extra is
                        // skipped quietly.
                        if (sendImgResultMessage.getSendSucType() == 0) {//成功
                            currentMsg.setStatus(MessageStatus.SUCCESS);
                            IMessage.setStatus(MessageStatus.SUCCESS);
                        } else {//失败
                            currentMsg.setStatus(MessageStatus.FAILED);
                            IMessage.setStatus(MessageStatus.FAILED);
                        }
                        final String messageExtra = RYMessageUtil.getMessageExtra(currentMsg);
                        try {
                            final JSONObject jsonObject = new JSONObject(messageExtra);
                            jsonObject.put("resendEnable", sendImgResultMessage.getSendSucType() == 1 ? false : true);
                            final IM5ImageMessage imageMessage = (IM5ImageMessage) currentMsg.getContent();
                            imageMessage.setExtra(jsonObject.toString());
                        } catch (JSONException e) {
                        }
                        break;
                    }
                }

                // The result message is always removed, whether or not it found its image.
                imMessageIterator.remove();

            } else if (RYMessageHelper.isImgMsgMessage(IMessage) && IMessage.getMessageDirection() == MsgDirection.SEND) {//屏蔽本地保存的发图消息

                imMessageIterator.remove();
            }

            // Set from the current item even when it was removed, so a run of greets collapses to
            // its first item.
            lastMessageSystemGreetMessage = isSentSystemGreetMessage;
        }

        return messages;
    }

    /**
     * Checks are made in this order, so the first match wins. Only "SOURCE_LIKE_ME" is read from
     * the from argument; every other check reads mSource. Example: mSource "SOURCE_MATCH_SUCCESS"
     * gives "matches_like", and "chatlist" gives "partyroom_data_avatar".
     */
    private String getReportSourceName(String from) {
        String source;
        if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isNullOrEmpty(mSource) && mSource.equals("matchup_reply")) {
            source = "matchup_reply";
        } else if (isFrom1v1()) {
            source = "fate";
        } else if ("friendhome".equals(mSource)) {
            source = "friendhome";
        } else if ("SOURCE_MATCH_SUCCESS".equals(mSource)) {
            source = "matches_like";
        } else if ("SOURCE_LIKE_ME".equals(from)) {
            source = "likeme";
        } else if ("chatlist".equals(mSource)) {
            source = "partyroom_data_avatar";
        } else {
            source = "other";
        }
        return source;
    }

    /**
     * Reports a send result. The group id is read from the message extra and stays empty when the
     * extra is missing or not valid JSON. A result of 1 also logs a content-view event through the
     * AppsFlyer SDK and increases the AfContentViewHelper count.
     */
    private void imCobubEvent(IMessage message, int result, int succeedType, int succeedCode) {
        if (message == null) {
            return;
        }
        String reportGroupId = "";
        try {
            String messageExtra = RYMessageUtil.getMessageExtra(message);
            if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(messageExtra)) {
                JSONObject jsonObject = new JSONObject(messageExtra);
                reportGroupId = jsonObject.optString("reportGroupId");
            }
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/PrivateChatListPresenterImpl");
            LogzTagUtils.e(e);
        }
        String source = getReportSourceName(mSource);

        ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_SEND_MESSAGE_RESULT",
                "passage", RYMessageUtil.getPassage(IM5ConversationType.PRIVATE),
                "messageType", IMCobubUtil.getObjectName(message),
                "groupId", reportGroupId,
                "targetId", message.getTargetId(),
                "result", result,
                "errorType", succeedType,
                "errorCode", succeedCode,
                "messageUId", message.getUId(),
                "source", source,
                "type", "im");
        if (result == 1) {
            AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_content_view", null);
            AfContentViewHelper.INSTANCE.increase();
        }
    }

    private void sortMessagesBySentTime(List<IMessage> data) {
        Collections.sort(data, new Comparator<IMessage>() {
            @Override
            public int compare(IMessage o1, IMessage o2) {
                // Only the sign of the long difference is returned. Casting it to int would be
                // wrong for large gaps: 3000000000 ms would become negative.
                long difference = o1.getCreateTime() - o2.getCreateTime();
                if (difference == 0) {
                    return 0;
                } else {
                    return difference > 0 ? 1 : -1;
                }
            }
        });
    }

    /**
     * Same comparison with the sign flipped, giving newest first.
     */
    private void sortMessagesBySentTimeDesc(List<IMessage> data) {
        Collections.sort(data, new Comparator<IMessage>() {
            @Override
            public int compare(IMessage o1, IMessage o2) {
                long difference = 0 - (o1.getCreateTime() - o2.getCreateTime());
                if (difference == 0) {
                    return 0;
                } else {
                    return difference > 0 ? 1 : -1;
                }
            }
        });
    }

    /**
     * Same ascending order, applied to rows by their message create time.
     */
    private void sortChatMessagesByChatSentTime(List<ChatMessage> data) {
        Collections.sort(data, new Comparator<ChatMessage>() {
            @Override
            public int compare(ChatMessage o1, ChatMessage o2) {
                long difference = o1.getMsg().getCreateTime() - o2.getMsg().getCreateTime();
                if (difference == 0) {
                    return 0;
                } else {
                    return difference > 0 ? 1 : -1;
                }
            }
        });
    }


    /**
     * Builds rows from messages in the given order. The first message's gap is measured from 0, so
     * any real timestamp of 300000 ms or more gets a header. When two sent system greets are
     * adjacent, the later one is removed from the input list after its row has been added.
     */
    private List<ChatMessage> mergeMessagesIsShowTimeBySentTime(List<IMessage> messages) {
        List<ChatMessage> chatMessages = new ArrayList<>();
        long lastSentAt = 0;
        Iterator<IMessage> iterator = messages.iterator();
        IMessage lastMessage = null;
        while (iterator.hasNext()) {
            IMessage IMessage = iterator.next();
            boolean isNeedShowTime = false;
            final int direction = IMessage.getMessageDirection() == MsgDirection.RECEIVE ? 1 : 2;
            final long sentAt = IMessage.getCreateTime();
            long span = Math.abs(sentAt - lastSentAt);
            if (span >= SHOW_TIME_DURATION) {
                isNeedShowTime = true;
            }
            chatMessages.add(new ChatMessage(IMessage, direction, isNeedShowTime));

            if (RYMessageHelper.isSentSystemGreetMessage(IMessage) && lastMessage != null && RYMessageHelper.isSentSystemGreetMessage(lastMessage)) {
                iterator.remove();
            }
            lastSentAt = sentAt;
            lastMessage = IMessage;
        }
        return chatMessages;
    }


    /**
     * Recomputes the time headers of rows in place and returns the same list. The first row always
     * gets a header through the zero check, and of any adjacent sent system greets only the first
     * row stays.
     */
    private List<ChatMessage> mergeChatMessagesIsShowTimeBySentTime(List<ChatMessage> messages) {
        long lastSentAt = 0;
        Iterator<ChatMessage> iterator = messages.iterator();
        ChatMessage lastMessage = null;
        while (iterator.hasNext()) {
            ChatMessage chatMessage = iterator.next();
            boolean isNeedShowTime = false;
            final long sentAt = chatMessage.getMsg().getCreateTime();
            long span = Math.abs(sentAt - lastSentAt);
            if (lastSentAt == 0 || span >= SHOW_TIME_DURATION) {
                isNeedShowTime = true;
            }
            chatMessage.isNeedShowTime = isNeedShowTime;
            if (RYMessageHelper.isSentSystemGreetMessage(chatMessage.getMsg()) && lastMessage != null && RYMessageHelper.isSentSystemGreetMessage(lastMessage.getMsg())) {
                iterator.remove();
            }
            lastSentAt = sentAt;
            lastMessage = chatMessage;
        }
        return messages;
    }

    /**
     * Handles the newest local page. It may add a fake hello, then appends the party notice hint
     * and the green tip, and filters, sorts and converts the page. Only the first call sets
     * mLocalMessageSize and the input state. The rows are always posted to the view.
     */
    private synchronized void handleLastestMessages(List<IMessage> messages, final boolean isNeedSendFakeHello) {//处理最新消息数据
        if (isNeedSendFakeHello) {//需要插入打招呼提示消息
            // The fake hello is a local SEND tips row of style 3 stamped with the current time. It
            // is appended to the list and stored locally, so later loads contain it.
            IMessage fromMsg = IM5Message.obtain();
            SystemTipsMessage msgContent = new SystemTipsMessage(SAY_HI_CONTENT, 3);
            fromMsg.setCreateTime(System.currentTimeMillis());
            fromMsg.setFromId(ZySessionDbHelper.getSession().getSessionUid() + "");
            fromMsg.setMessageDirection(MsgDirection.SEND);
            fromMsg.setContent(msgContent);
            fromMsg.setTargetId(mTargetIdStr);
            messages.add(fromMsg);
            RYMessageUtil.insertIncomingMessage(fromMsg);//插入本地消息
        }
        checkMessagesSourceAndInsertSettingHint(messages);
        checkInsertReceivePartyNoticeSetting(messages);//插入现场邀请通知设置信息
        insertGreenMessage(messages);//插入绿色提示消息
        List<IMessage> filterMessages = filterMessages(messages, false);
        Logz.tag(TAG).d("loadLastestMessages filteredMessages" + filterMessages.size());
        sortMessagesBySentTime(filterMessages);
        List<ChatMessage> chatMessages = mergeMessagesIsShowTimeBySentTime(filterMessages);
        Logz.tag(TAG).d("loadLastestMessages mergeMessagesIsShowTimeBySentTime" + filterMessages.size());

        // On the first load with no rows, handleNoData runs directly. The filter path could not do
        // it, because the remote first-load flag is still set.
        if (isFirstLoadLocalData) {
            isFirstLoadLocalData = false;
            if (!CollectionUtils.isNullOrEmpty(chatMessages)) {
                mLocalMessageSize = chatMessages.size();
                handleBottleInputView(chatMessages, true);
            } else {
                mLocalMessageSize = 0;
                handleNoData();
            }
        }
        Logz.tag(TAG).i("本地的数据大小为:" + mLocalMessageSize);
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mView.renderNewestMessages(chatMessages);
            }
        });
    }

    /**
     * 检查少量消息中对方消息的来源
     */
    private void checkMessagesSourceAndInsertSettingHint(List<IMessage> messages){
        // Runs only for pages with fewer than 5 messages. It reads each received message's extra
        // and returns at the first "reportSource" equal to "other", "friendhome" or "fate". The
        // list itself is left unchanged, and parse errors are printed and skipped.
        if(messages.size() < 5) {
            if(!CollectionUtils.isNullOrEmpty(messages)) {
                for(int i = 0; i < messages.size(); i ++) {
                    IMessage imMessage = messages.get(i);
                    if(imMessage.getMessageDirection() == MsgDirection.RECEIVE) {
                        IM5MsgContent content = imMessage.getContent();
                        if (content != null) {
                            String msgExtra = content.getExtra();
                            if (msgExtra != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(msgExtra);
                                    if (jsonObject.has("reportSource")) {
                                        String reportSource = jsonObject.optString("reportSource", "");
                                        if ("other".equals(reportSource) || "friendhome".equals(reportSource)) {
                                            jsonObject.optBoolean("mutual_like", true);
                                            return;
                                        }
                                        if ("fate".equals(reportSource)) {
                                            return;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //插入现场邀请设置信息
    private void checkInsertReceivePartyNoticeSetting(List<IMessage> messages) {
        // Only the list's first element is checked. If it is a party invitation and this user has
        // seen fewer than three hints, a hint stamped 1 ms later is appended and the preference
        // count goes up: a stored 2 becomes 3, and then no further hints are added. The same count
        // is shared with the live-message path.
        int mInsertReceivePartyNticeCount = SharedPreferencesUtils.getInt("INSERT_RECEIVE_PARTY_NOTICE_SETTING_MSG_"
                + ZySessionDbHelper.getSession().getSessionUid(), 0);
        //第一条消息为现场邀请消息时，插入现场邀请推送设置提示消息
        if (!CollectionUtils.isNullOrEmpty(messages) && mInsertReceivePartyNticeCount < mInsertReceivePartyNoticeMsgCount) {
            IMessage firstReceiveMsg = messages.get(0);
            if (firstReceiveMsg != null && firstReceiveMsg.getContent() != null && firstReceiveMsg.getContent() instanceof PartyInvitationMessage) {
                IMessage tipsMessage = buildSettingTipsMessage(firstReceiveMsg.getCreateTime() + 1,
                        ResUtil.getString(R.string.go_setting_receive_party_notice_tips),
                        ResUtil.getString(R.string.go_setting_receive_party_notice_highlight_text), true);
                messages.add(tipsMessage);
                SharedPreferencesUtils.putInt("INSERT_RECEIVE_PARTY_NOTICE_SETTING_MSG_"
                        + ZySessionDbHelper.getSession().getSessionUid(), ++mInsertReceivePartyNticeCount);
            }
        }
    }
}
