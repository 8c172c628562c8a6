/*
 * The private chat screen as a whole works through this contract. The presenter handles user
 * actions such as blacklisting, reporting, friend requests, magic voice downloads and resending
 * failed messages, and sends text, emoji and media messages through the IM5 SDK with callbacks
 * supplied by the caller. The model fetches user info and relations, is marked to receive user
 * info and user message update events on the main thread, and reports through ICallback. The view
 * is an ILifecycleListener of ActivityEvent and shows results, loading dialogs, toasts and send
 * errors.
 */
package com.dorvinia.squeak.im.im.contract;

import android.net.Uri;

import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MediaMessageCallback;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceMediaMessageContent;
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceShareBean;
import com.dorvinia.squeak.common.base.event.UpdateUserInfoEvent;
import com.dorvinia.squeak.common.base.event.UpdateUserMessageEvent;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public interface IPrivateChatMainComponent {

    interface IPresenter extends IBasePresenter {
        void goUserCenter(long targetId);

        void addUserBlackList(long targetId);

        void accusationUser(long targetId);

        /**
         * The callback type is the chat head's IAddFriendStateCallback, so one handed over by
         * OnChatHeadListener.onClickAddFriend can be passed straight through here.
         */
        void requestAddFriend(long targetId, int scene, IChatHeadComponent.IModel.IAddFriendStateCallback callback);

        void requestRemoveFriend(long targetId);

        void downloadMagicVoice(MagicVoiceMediaMessageContent magicMsg);

        /** Takes a message out of the conversation (before it is sent again). */
        void deleteMessage(IMessage message);

        /** Sends a failed message again. */
        void sendMessageAgain(IMessage message);

        void removeUserBlackList(long targetId);

        void getRelationLabel(long targetId);

        /**
         * The model's getRelations has the same id and isRead signature. The view's
         * onShowRelations takes two flags, just as ICallback.onMutualConcern carries two flags.
         */
        void getRelations(long id, boolean isRead);

        void getUserInfo(long targetId);

        void sendRYMagicMediaMessage(IM5ConversationType conversationType, String targetId, Uri uri, int messageType, String objectName, String pushContent,
                               String avatarUrl, MessageCallback callBack);

        void sendRYMediaMessage(IM5ConversationType conversationType, String targetId, Uri uri, int messageType,
                                String objectName, String pushContent, MessageCallback callBack);

        /**
         * These hand out callbacks whose types match the callBack parameters of the image send and
         * the other send methods.
         */
        MediaMessageCallback getRongYunImgMsgCallBack();

        MessageCallback getRongYunMsgCallBack();

        void sendRYEmojiMessage(IM5ConversationType conversationType, String targetId, String objectName,
                                String content, String extra, String url, String width, String height, MessageCallback callBack);

        void sendRYTextMessage(IM5ConversationType conversationType, String targetId, String content,
                               String objectName, String pushContent, MessageCallback callBack);

    }

    interface IModel extends IBaseModel {

        /**
         * Each method here lines up with a view method, for example onUpdateUserMessage carries
         * the same four values as the view's renderUserMessage, and onUpdateUserInfo the same user
         * as renderUserInfo.
         */
        interface ICallback {

            void onUpdateAddFriendEntranceState(boolean isShowAddFriend);

            void onUpdateUserInfo(ZYComuserModelPtlbuf.user user);

            void onUpdateUserMessage(ZYComuserModelPtlbuf.user user, String coverPath, String signature, String replyMsg);

            void onMutualConcern(boolean mutually, boolean isFollowed);
        }

        /**
         * ThreadMode.MAIN asks EventBus to deliver both update events on the Android main thread.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        void onEventUpdateUserInfo(UpdateUserInfoEvent event);

        @Subscribe(threadMode = ThreadMode.MAIN)
        void onEventUpdateUserMessage(UpdateUserMessageEvent event);

        void getUserInfo(long targetId);

        void getRelations(long id, boolean isRead);

        /**
         * Unlike getRelations, this variant takes only the id and no isRead flag.
         */
        void addFriendGetRelations(long id);
    }

    interface IView extends ILifecycleListener<ActivityEvent> {
        void onNoNetTip();

        void onShareFiled();

        void goUserCenter(long targetId);

        void onRemoveFriendSuccess();

        void onAddFriendSuccess();

        void removeUserToBlackListSuccess();

        void removeUserToBlackListFail();

        void addUserToBlackListSuccess();

        /**
         * Only the add-to-blacklist failure carries a SceneException; the remove failure above it
         * takes no argument.
         */
        void addUserToBlackListFail(BaseSceneWrapper.SceneException exception);

        void showLoadingDialog();

        void hideLoadingDialog();

        void showAccusationMenu(String url);

        void showToast(String message);

        String getSceneName();

        int getSceneType();

        String getSource();

        String getTrackUrl();

        void onShowUserInfo(ZYComuserModelPtlbuf.user user);

        void onShowRelations(boolean mutually, boolean isFollow);

        void onVoiceDownloadComplete(MagicVoiceShareBean magicMsg);

        /**
         * These four methods mirror the chat list view's bottle-message and create-session
         * methods.
         */
        void sendBottleMsg();

        boolean needCreateSession();

        void setCreateSessionStatus(boolean createSessionStatus);

        boolean needSendBottleMsg();

        void renderUserInfo(ZYComuserModelPtlbuf.user user);

        void renderUserMessage(ZYComuserModelPtlbuf.user user, String coverPath, String signature, String replyMsg);

        void setAddFriendButtonEnable(boolean enable);

        /** The friend request went out (true) or failed (false). */
        void onFriendRequestResult(boolean success);

        void handleSendMessageError(int errorCode);
    }
}
