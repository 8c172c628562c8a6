/*
 * Presenter for a one-to-one chat screen. The view calls it to send text, emoji, media and
 * magic-voice messages, to resend or delete messages, to download a magic voice for sharing, and
 * to change blacklist and friend state; PrivateChatMainModelImpl reports user and relation data
 * back through the ICallback methods, which forward it to the view. Message sends go through
 * RYMessageUtil, and when the view asks for a session first, createTempSessionIfNeed does that
 * preparation and then runs the send via OnSendScenesCallback. Server requests are scene
 * observables bound to the view's DESTROY event, and most of their observers treat only a present
 * rcode of 0 as success. The two message callbacks report the send results they receive to
 * ZYUmsAgentUtil, with a source name mapped from mSource.
 */
package com.dorvinia.squeak.im.im.presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.zentezo.im5.agent.IMAgent;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MediaMessageCallback;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceMediaMessageContent;
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceShareBean;
import com.dorvinia.squeak.common.base.event.ChatPreviewViewStatusEvent;
import com.dorvinia.squeak.common.base.event.ChatShrinkUserInfoEvent;
import com.dorvinia.squeak.common.base.manager.audio.guide.AudioGuideManager;
import com.dorvinia.squeak.common.base.manager.user.FriendRelationManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.IMCobubUtil;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.im.base.utils.RYMessageUtil;
import com.dorvinia.squeak.im.im.contract.IChatHeadComponent;
import com.dorvinia.squeak.im.im.contract.IPrivateChatMainComponent;
import com.dorvinia.squeak.im.im.model.PrivateChatMainModelImpl;
import com.dorvinia.squeak.im.im.view.model.MagicVoiceShareManager;
import com.dorvinia.squeak.im.network.IMSceneWrapper;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the presenter the view calls and as the model's ICallback, so the model created in
 * the constructor reports straight back into this object.
 */
public class PrivateChatMainPresenterImpl implements IPrivateChatMainComponent.IPresenter, IPrivateChatMainComponent.IModel.ICallback {

    /**
     * The view this presenter drives; some paths check it for null before use and others call it
     * directly.
     */
    IPrivateChatMainComponent.IView mView = null;
    IPrivateChatMainComponent.IModel mModel = null;
    public static final int A_LIKE_B = 1;
    public static final int B_LIKE_A = 2;
    public static final int A_LINK_B = 3;
    public static final int A_NO_LINK_B = 0;

    /**
     * The chat partner's id; it is given to the model at construction and to
     * AudioGuideManager.chatWho after every send started while the view is non-null.
     */
    private long mTargetUserId;
    private int mAddTag;
    /**
     * Raw entry source string; getReportSourceName maps it for analytics, while chatWho receives
     * it unchanged.
     */
    private String mSource;

    public PrivateChatMainPresenterImpl(IPrivateChatMainComponent.IView view, long userId, int addTag, String source) {
        mTargetUserId = userId;
        mAddTag = addTag;
        mView = view;
        mSource = source;
        // Runs after mTargetUserId is assigned so the model gets the real id; passing this makes
        // the model's results arrive in onUpdateUserInfo, onUpdateUserMessage,
        // onUpdateAddFriendEntranceState and onMutualConcern.
        mModel = new PrivateChatMainModelImpl(this, mTargetUserId);
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void onUpdateUserInfo(ZYComuserModelPtlbuf.user userInfo) {
        mView.renderUserInfo(userInfo);
    }

    @Override
    public void goUserCenter(long mTargetUserId) {
        mView.goUserCenter(mTargetUserId);
    }

    @Override
    public void deleteMessage(IMessage message) {
        // Deletes exactly one message, identified by its msgId within its own conversation type
        // and target; no callback is passed, so the outcome is not observed here.
        IMAgent.getInstance().deleteMessages(message.getConversationType(), message.getTargetId(),
                new long[]{message.getMsgId()}, null);
    }

    @Override
    public void sendMessageAgain(IMessage message) {
        // The same IMessage object is reused for the resend, with its msgId set to 0 before it is
        // handed back to RYMessageUtil.sendRYMessage.
        message.setMsgId(0);
        RYMessageUtil.sendRYMessage(message.getConversationType(), message, RYMessageUtil.getRyMsgType(message),
                "", null, true);
    }

    @Override
    public void getUserInfo(long userId) {
        mModel.getUserInfo(userId);
    }

    @Override
    public void getRelationLabel(long userId) {

    }

    /**
     * Callback the view obtains through getRongYunMsgCallBack and passes into the send methods;
     * both outcomes log the same event name and differ only in result, errorType and errorCode.
     */
    protected MessageCallback rongYunMsgCallback = new MessageCallback() {

        @Override
        public void onError(IMessage message, int i, int i1, String s) {
            // The view is told about the error code before the null check, so the UI reacts even
            // when no message object comes back; only the analytics step needs the message.
            mView.handleSendMessageError(i1);
            if (message == null) return;
            String sourceName = getReportSourceName(mSource);
            // Failure report: result 0, errorType i, errorCode i1, groupId from the message extra,
            // and the mapped source, e.g. mSource "COME_FROM_PAIR_1V1" is reported as "fate".
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_SEND_MESSAGE_RESULT", "messageType", IMCobubUtil.getObjectName(message), "groupId", getGroupId(message), "targetId", message.getTargetId(), "result", 0, "errorType", i, "errorCode", i1, "messageUId", message.getUId(), "passage", "rongyun", "source", sourceName, "type", "im");
            // In debug builds only, and only for the three listed error codes, a toast shows the
            // raw code and message text.
            if (ApplicationUtils.IS_DEBUG && (i1 == -3 || i1 == 30001 || i1 == 30003)) {
                ShowUtils.toast("errorType" + i1 + " " + s);
            }
        }

        @Override
        public void onSuccess(IMessage message) {
            if (message == null) return;
            String sourceName = getReportSourceName(mSource);
            // Success report with the same keys as the failure report, but with result 1 and both
            // error fields 0.
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_SEND_MESSAGE_RESULT", "messageType", IMCobubUtil.getObjectName(message), "groupId", getGroupId(message), "targetId", message.getTargetId(), "result", 1, "errorType", 0, "errorCode", 0, "messageUId", message.getUId(), "passage", "rongyun", "source", sourceName, "type", "im");
        }

        @Override
        public void onAttached(IMessage message) {

        }
    };

    /**
     * Media-send counterpart with the same error and success reporting; attach, progress and
     * cancel notifications are ignored.
     */
    MediaMessageCallback rongYunImgMsgCallback = new MediaMessageCallback() {
        @Override
        public void onError(IMessage imMessage, int i, int i1, String s) {
            mView.handleSendMessageError(i1);
            if (imMessage == null) return;
            String sourceName = getReportSourceName(mSource);
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_SEND_MESSAGE_RESULT", "messageType", IMCobubUtil.getObjectName(imMessage), "groupId", getGroupId(imMessage), "targetId", imMessage.getTargetId(), "result", 0, "errorType", i, "errorCode", i1, "messageUId", imMessage.getUId(), "passage", "rongyun", "source", sourceName, "type", "im");
            if (ApplicationUtils.IS_DEBUG && (i1 == -3 || i1 == 30001 || i1 == 30003)) {
                ShowUtils.toast("errorType" + i1 + " " + s);
            }
        }

        @Override
        public void onSuccess(IMessage imMessage) {
            if (imMessage == null) return;
            String sourceName = getReportSourceName(mSource);
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_SEND_MESSAGE_RESULT", "messageType", IMCobubUtil.getObjectName(imMessage), "groupId", getGroupId(imMessage), "targetId", imMessage.getTargetId(), "result", 1, "errorType", 0, "errorCode", 0, "messageUId", imMessage.getUId(), "passage", "rongyun", "source", sourceName, "type", "im");
        }

        @Override
        public void onAttached(IMessage imMessage) {

        }

        @Override
        public void onProgress(IMessage imMessage, long l, long l1) {

        }

        @Override
        public void onCanceled(IMessage imMessage) {

        }
    };

    @Override
    public MessageCallback getRongYunMsgCallBack() {
        return rongYunMsgCallback;
    }

    @Override
    public MediaMessageCallback getRongYunImgMsgCallBack() {
        return rongYunImgMsgCallback;
    }

    /**
     * Reads the message extra as JSON and returns its reportGroupId. For example, an extra of
     * {"reportGroupId":"42"} gives "42". An empty extra, a missing key (optString yields ""), or
     * text that fails to parse (logged) all give "".
     */
    private String getGroupId(IMessage imMessage) {
        try {
            String extra = RYMessageUtil.getMessageExtra(imMessage);
            if (!TextUtils.isEmpty(extra)) {
                return new JSONObject(extra).optString("reportGroupId");
            }
        } catch (JSONException exception) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/PrivateChatMainPresenterImpl");
            LogzTagUtils.e(exception);
        }
        return "";
    }

    // 只用来做ums上报
    private String getReportSourceName(String source) {
        if ("matchup_reply".equals(source)) {
            return "matchup_reply";
        } else if ("COME_FROM_PAIR_1V1".equals(source)) {
            return "fate";
        } else if ("friendhome".equals(source)) {
            return "friendhome";
        } else if ("SOURCE_MATCH_SUCCESS".equals(source)) {
            return "matches_like";
        } else if ("SOURCE_LIKE_ME".equals(source)) {
            return "likeme";
        } else if ("COME_FROM_PARTY_ROOM_DATA_AVATAR".equals(source)) {
            return "partyroom_data_avatar";
        }
        return "other";
    }

    @Override
    public void sendRYMagicMediaMessage(IM5ConversationType conversationType, String targetId, Uri uri, int width, String content, String pushContent, String type, MessageCallback callback) {
        // All four send methods share this shape: nothing happens when mView is null. When the
        // view needs a session, the send runs inside createTempSessionIfNeed. Otherwise the
        // preview and shrunk user-info views are hidden through EventBus and the message is sent
        // directly.
        if (mView != null) {
            if (mView.needCreateSession()) {
                createTempSessionIfNeed(new OnSendScenesCallback() {
                    @Override
                    public void onSuccess() {
                        RYMessageUtil.sendRYMagicMediaMessage(conversationType, targetId, uri, width, content, pushContent, type, callback);
                    }
                });
            } else {
                EventBus.getDefault().post(new ChatPreviewViewStatusEvent(View.GONE));
                EventBus.getDefault().post(new ChatShrinkUserInfoEvent(View.GONE));
                RYMessageUtil.sendRYMagicMediaMessage(conversationType, targetId, uri, width, content, pushContent, type, callback);
            }
            // Runs after the send has been started in either branch, because
            // createTempSessionIfNeed invokes its callback synchronously.
            AudioGuideManager.INSTANCE.chatWho(mTargetUserId, mSource);
        }
    }

    @Override
    public void sendRYMediaMessage(IM5ConversationType conversationType, String targetId, Uri uri, int mediaType, String content, String pushContent, MessageCallback callback) {
        if (mView != null) {
            if (mView.needCreateSession()) {
                createTempSessionIfNeed(new OnSendScenesCallback() {
                    @Override
                    public void onSuccess() {
                        RYMessageUtil.sendRYMediaMessage(conversationType, targetId, uri, mediaType, content, pushContent, callback);
                    }
                });
            } else {
                // In the direct branch this media path posts no preview or shrink events, unlike
                // the text, emoji and magic paths.
                RYMessageUtil.sendRYMediaMessage(conversationType, targetId, uri, mediaType, content, pushContent, callback);
            }
            AudioGuideManager.INSTANCE.chatWho(mTargetUserId, mSource);
        }
    }

    @Override
    public void sendRYTextMessage(IM5ConversationType conversationType, String targetId, String content, String extra1, String extra2, MessageCallback callback) {
        if (mView != null) {
            if (mView.needCreateSession()) {
                createTempSessionIfNeed(new OnSendScenesCallback() {
                    @Override
                    public void onSuccess() {
                        RYMessageUtil.sendRYTextMessage(conversationType, targetId, content, extra1, extra2, callback);
                    }
                });
            } else {
                EventBus.getDefault().post(new ChatPreviewViewStatusEvent(View.GONE));
                EventBus.getDefault().post(new ChatShrinkUserInfoEvent(View.GONE));
                RYMessageUtil.sendRYTextMessage(conversationType, targetId, content, extra1, extra2, callback);
            }
            AudioGuideManager.INSTANCE.chatWho(mTargetUserId, mSource);
        }
    }

    @Override
    public void sendRYEmojiMessage(IM5ConversationType conversationType, String targetId, String emoji, String pushContent, String content, String superEmojiTypeAndStickerId, String ida, String idb, MessageCallback callback) {
        if (mView != null) {
            if (mView.needCreateSession()) {
                createTempSessionIfNeed(new OnSendScenesCallback() {
                    @Override
                    public void onSuccess() {
                        RYMessageUtil.sendRYEmojiMessage(conversationType, targetId, emoji, pushContent, content, superEmojiTypeAndStickerId, ida, idb, callback);
                    }
                });
            } else {
                EventBus.getDefault().post(new ChatPreviewViewStatusEvent(View.GONE));
                EventBus.getDefault().post(new ChatShrinkUserInfoEvent(View.GONE));
                RYMessageUtil.sendRYEmojiMessage(conversationType, targetId, emoji, pushContent, content, superEmojiTypeAndStickerId, ida, idb, callback);
            }
            AudioGuideManager.INSTANCE.chatWho(mTargetUserId, mSource);
        }
    }

    /**
     * Clears the view's create-session status, hides the preview, and sends a bottle message if
     * the view asks for one. Only then does it run the caller's send, so any bottle message is
     * started before the user's own message.
     */
    public void createTempSessionIfNeed(OnSendScenesCallback onSendScenesCallback) {
        mView.setCreateSessionStatus(false);
        EventBus.getDefault().post(new ChatPreviewViewStatusEvent(View.GONE));
        if (mView != null && mView.needSendBottleMsg()) {
            mView.sendBottleMsg();
        }
        // Called immediately on the same thread, not after any server reply.
        onSendScenesCallback.onSuccess();
    }

    @Override
    public void downloadMagicVoice(MagicVoiceMediaMessageContent content) {
        // A null content ends the flow at once: the loading dialog is hidden and the view is told
        // the share failed.
        if (content == null) {
            mView.hideLoadingDialog();
            mView.onShareFiled();
            return;
        }
        String fileUrl = null;
        if (content.getFileUrl() == null) {
            if (mView != null) {
                mView.hideLoadingDialog();
                mView.onShareFiled();
            }
            return;
        } else {
            Uri fileUriLocalPath = content.getFileUrl();
            // content.getFileUrl() is known non-null here, so fileUrl is the URI's string form
            // passed to the downloader.
            fileUrl = fileUriLocalPath == null ? "" : fileUriLocalPath.toString();
        }

        // A fresh manager is created for each download, so every call gets its own callback and
        // isComplete flag.
        MagicVoiceShareManager mMagicVoiceShareManager = new MagicVoiceShareManager();
        mMagicVoiceShareManager.downloadMagic(content.getName(), fileUrl, content.getMDuration(), content.getSoundType(), new MagicVoiceShareManager.MagicCallBack() {
            // Guards onCompleted so the view gets the loading-hide and the downloaded bean at most
            // once, even if the manager reports completion repeatedly.
            private boolean isComplete = false;

            @Override
            public void onStarted() {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/PrivateChatMainPresenterImpl$8");
                LogzTagUtils.d("MagicVoiceShareManager onStarted");
                if (mView != null) {
                    mView.showLoadingDialog();
                }
            }

            @Override
            public void onCompleted(MagicVoiceShareBean bean) {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/PrivateChatMainPresenterImpl$8");
                LogzTagUtils.d("MagicVoiceShareManager onCompleted");
                if (!isComplete) {
                    isComplete = true;
                    if (mView != null) {
                        mView.hideLoadingDialog();
                        mView.onVoiceDownloadComplete(bean);
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {
                // Download failure is shown to the view in the same way as missing content: hide
                // the loading dialog, then onShareFiled.
                if (mView != null) {
                    mView.hideLoadingDialog();
                    mView.onShareFiled();
                }
            }
        });
    }

    public void sendAddUserBlackListScene(long userId) {
        // bindActivityLife ties the request to the view's DESTROY event, so the subscription ends
        // when the screen is destroyed.
        IMSceneWrapper.getInstance().sendITRequestAddBlackListScene(userId)
                .bindActivityLife(mView, ActivityEvent.DESTROY)
                .asObservable()
                .subscribe(createAddBlackListObs());
    }

    private void sendRemoveUserBlackListScene(long userId) {
        IMSceneWrapper.getInstance().sendITRequestRemoveBlackListScene(userId)
                .bindActivityLife(mView, ActivityEvent.DESTROY)
                .asObservable()
                .subscribe(createRemoveUserBlackListObs());
    }


    private SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseAddBlacklist>> createAddBlackListObs() {
        return new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseAddBlacklist>>() {
            @Override
            public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseAddBlacklist> result) {
                ZYIMBusinessPtlbuf.ResponseAddBlacklist op = result.getResp();
                // Only a present rcode equal to 0 counts as success; other codes and request
                // failures leave the view untouched.
                if (op.hasRcode() && op.getRcode() == 0) {
                    mView.addUserToBlackListSuccess();
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {

            }
        };
    }

    private SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseRemoveBlacklist>> createRemoveUserBlackListObs() {
        return new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseRemoveBlacklist>>() {
            @Override
            public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseRemoveBlacklist> result) {
                handleRemoveBlackListSucceed(result.getResp());
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {

            }
        };
    }

    /**
     * Package-visible final handler; success requires rcode present and 0, and then the view is
     * told the user was removed from the blacklist.
     */
    final void handleRemoveBlackListSucceed(ZYIMBusinessPtlbuf.ResponseRemoveBlacklist op) {
        if (op.hasRcode() && op.getRcode() == 0) {
            mView.removeUserToBlackListSuccess();
        }
    }

    boolean mIsSessionCreated = false;

    /**
     * 判断是否互相喜欢
     *
     * @param userId
     */
    @Override
    public void getRelations(long userId, boolean isBlackListStateChecked) {
        // The model performs the lookup; its answer comes back later through this class's
        // ICallback methods rather than as a return value.
        mModel.getRelations(userId, isBlackListStateChecked);
    }


    @Override
    public void onUpdateAddFriendEntranceState(boolean state) {
        mView.setAddFriendButtonEnable(state);
    }

    /**
     * 主动发起添加关注好友请求
     */
    private void sendAddFriendScene(final long userId, final int heartRateChallengeSource, final IChatHeadComponent.IModel.IAddFriendStateCallback callback) {
        // While one add-friend request is pending, later calls return at once and their callbacks
        // are never invoked; both outcomes of createAddFriendObs clear the flag.
        if (mIsRequestFriend) {
            return;
        }
        mIsRequestFriend = true;
        ModuleServiceUtil.UserService.scene.sendITAddFriendScene(userId,
                heartRateChallengeSource,
                4,
                11).bindActivityLife(mView, ActivityEvent.DESTROY)
                .asObservable()
                .subscribe(createAddFriendObs(userId, callback));
    }

    /**
     * 监听添加关注用户，完成添加关注好友请求
     */
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend>> createAddFriendObs(long userId, IChatHeadComponent.IModel.IAddFriendStateCallback callback) {
        return new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend>>() {
            @Override
            public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend> result) {
                // Cleared before the null-response check, so an empty reply does not block later
                // add-friend requests.
                mIsRequestFriend = false;
                ZYUserBusinessPtlbuf.ResponseAddFriend resp = result.getResp();
                if (resp == null) {
                    return;
                }
                // On rcode 0 the caller's callback runs before the view is told; a prompt in the
                // reply is parsed whatever the rcode is.
                if (resp.hasRcode() && resp.getRcode() == 0) {
                    callback.onSuccess();
                    mView.onFriendRequestResult(true);
                }
                if (resp.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(resp.getPrompt());
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                mIsRequestFriend = false;
                super.onFailed(e);
                // On failure the base handling runs first and then the view gets false; the
                // caller's callback is not invoked.
                mView.onFriendRequestResult(false);
            }
        };
    }

    /**
     * True from the moment an add-friend request is sent until its observer reports success or
     * failure.
     */
    boolean mIsRequestFriend;

    /**
     * Observer for the add-relations-label reply; success only parses any prompt, with no rcode
     * check, and failure falls back to the base handling.
     */
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseAddRelationsLabel>> createAddLabelObs() {
        return new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseAddRelationsLabel>>() {

            @Override
            public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseAddRelationsLabel> result) {
                handleAddLabelSucceed(result.getResp());
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
            }
        };
    }

    private void handleAddLabelSucceed(ZYUserBusinessPtlbuf.ResponseAddRelationsLabel op) {
        if (op == null) {
            return;
        }
        if (op.hasPrompt()) {
            PromptUtil.getInstance().parsePrompt(op.getPrompt());
        }
    }

    /**
     * The userId is captured so the success handler can also update the local friend list.
     */
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseCancelLikeUser>> createRemoveFriendUserObs(long userId) {
        return new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseCancelLikeUser>>() {
            @Override
            public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseCancelLikeUser> result) {
                handleRemoveFriendUserSucceed(result.getResp(), userId);
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {

            }
        };
    }

    /**
     * On rcode 0 the view is notified first, and then the user is dropped from
     * FriendRelationManager's friend list; a null response or any other code does neither.
     */
    final void handleRemoveFriendUserSucceed(ZYUserBusinessPtlbuf.ResponseCancelLikeUser op, long userId) {
        if (op != null && op.hasRcode() && op.getRcode() == 0) {
            mView.onRemoveFriendSuccess();
            FriendRelationManager.getInstance().removeFriendListUser(userId);
        }
    }

    @Override
    public void onUpdateUserMessage(ZYComuserModelPtlbuf.user user, String likeGiftCardCount, String myGiftCardCount, String addBurnPoint) {
        mView.renderUserMessage(user, likeGiftCardCount, myGiftCardCount, addBurnPoint);
    }

    @Override
    public void requestAddFriend(long userId, int heartRateChallengeSource, IChatHeadComponent.IModel.IAddFriendStateCallback callback) {
        sendAddFriendScene(userId, heartRateChallengeSource, callback);
    }

    @Override
    public IBaseModel getModel() {
        return mModel;
    }

    @Override
    public void addUserBlackList(long userId) {
        sendAddUserBlackListScene(userId);
    }

    @Override
    public void removeUserBlackList(long userId) {
        sendRemoveUserBlackListScene(userId);
    }

    @Override
    public void accusationUser(long userId) {
        // Opens the report menu with the tag "more"; the userId argument is not passed on.
        mView.showAccusationMenu("more");
    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public void onDestroy() {
        // Releases the model; the scene subscriptions end separately through their DESTROY
        // binding.
        if (mModel != null) {
            mModel.onDestroy();
        }
    }

    @Override
    public void onMutualConcern(boolean isFollowing, boolean isFollowed) {
        // Relation flags reach the view only while it is non-null.
        if(mView != null) {
            mView.onShowRelations(isFollowing, isFollowed);
        }
    }

    @Override
    public void requestRemoveFriend(long userId) {
        sendRemoveFriendUserScene(userId);
    }

    public void sendRemoveFriendUserScene(long userId) {
        ModuleServiceUtil.UserService.scene.sendITCancelLikeUserScene(userId)
                .bindActivityLife(mView, ActivityEvent.DESTROY)
                .asObservable()
                .subscribe(createRemoveFriendUserObs(userId));
    }

    /**
     * The continuation createTempSessionIfNeed runs after its preparation; each send method passes
     * one that performs its own RYMessageUtil call.
     */
    public interface OnSendScenesCallback {
        void onSuccess();
    }
}
