/*
 * The private chat message list works through this contract. The presenter loads newest, remote
 * and local history messages and user info, handles incoming messages and the voice bottle flow,
 * and sends shared magic voice. The view renders all of this into a list backed by a
 * BaseQuickAdapter and reports taps, long presses and scrolls through OnItemClickListener. Several
 * states, such as the create-session status and whether a bottle voice message still has to be
 * sent, are declared on both presenter and view under the same names, so either side can read or
 * set them through the other.
 */
package com.dorvinia.squeak.im.im.contract;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.common.base.bean.ChatMessage;
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceShareBean;
import com.dorvinia.squeak.common.base.bean.im.UserStateReplyMsg;
import com.dorvinia.squeak.common.base.bean.im.VoiceBottleMessage;
import com.dorvinia.squeak.common.base.event.WearChatBubbleEvent;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.im.im.models.ChatUserModel;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserGrowingModelPtlbuf;

import java.util.List;

public interface IPrivateChatListComponent {

    interface IPresenter extends IBasePresenter {
        boolean needCreateSession();

        boolean needSendBottleVoiceMsg();

        void sendBottleVoiceMessage();

        void setVoiceBottleMsg(VoiceBottleMessage voiceBottleMsg);

        /**
         * The view's renderRemoteMessages takes the same isRemote flag together with the loaded
         * list, so a result can be matched to the kind of load that produced it.
         */
        void loadLastestMessages(boolean isRemote);

        void loadRemoteNewestMessages(boolean isRemote, long conversationId);

        /**
         * Local history is requested by a long time value, while the view's remote-history error
         * path speaks of an int limit instead.
         */
        void loadLocalHistoryMessages(long time);

        void loadUserInfo(long targetId);

        void setCreateSessionStatus(boolean create);

        void setFollow(boolean isFollow, boolean showToast);

        /**
         * The view's onReceiveNewMessage takes the same message and left pair, so the presenter
         * can forward what it receives.
         */
        void onReceiveNewMessage(IMessage message, int left);

        boolean isSendMsg(List<ChatMessage> messageList);

        /**
         * This takes the same kind of list that isSendMsg checks, together with a boolean of the
         * kind isSendMsg returns, so the result of that check can be passed straight in here.
         */
        void handleBottleInputView(List<ChatMessage> tempMessages, boolean isSendMsg);

        /**
         * The target id is a long here, while the SDK send methods elsewhere in the chat take it
         * as a String.
         */
        void sendShareMagicVoiceMessage(long defaultTargetId, MagicVoiceShareBean shareBean);
    }

    interface IModel extends IBaseModel {
        interface ICallback {

        }
    }

    interface IView extends IBaseView {
        /**
         * The adapter is returned as the raw BaseQuickAdapter type, so callers get no compile-time
         * check on its item type.
         */
        BaseQuickAdapter getChatListAdapter();

        void setCreateSessionStatus(boolean createSessionStatus);

        boolean needCreateSession();

        void setFollow(boolean isFollow, boolean showToast);

        void renderShowAddFriendDetailView(ZYComuserModelPtlbuf.user user);

        void renderShowJoinRoomView(ZYPartyBusinessPtlbuf.ResponseGetCurrentPartyByUser response);

        void renderHideAddFriendView();

        void renderHideJoinRoomView();

        void renderShowAddFriendView();

        void onActivityCreated();

        void onActivityDestroyed();

        void scrollToBottom();

        void setOnChatListItemListener(OnItemClickListener onItemClickListener);

        void removeItem(int position);

        /** The row of a message that is being sent again goes away... */
        void onDeleteMessage(int position);

        /** ...and the message comes back at the end of the list, sending. */
        void onSendingMessage(IMessage message);

        void updateVoiceStatus();

        void onRefreshImageView(IMessage message);

        void updateFriendUserModel(User user, ChatUserModel model);

        int getChatMsgCount();

        void modifyFriendUserModel();

        boolean getAddFriendViewVisible();

        void openPreview(ChatMessage item);

        /**
         * A failed remote-history load reaches the view with the requested limit, an int error
         * type and a message.
         */
        void loadRemoteHistoryOnError(int limit, int errorType, String msg);

        void renderHistoryMessages(List<ChatMessage> firstQueryMessages);

        void onReceiveNewMessage(IMessage iMessage, int left);

        void renderNewestMessages(List<ChatMessage> messageList);

        void renderRemoteMessages(List<ChatMessage> tempMessages, boolean isRemote);

        void renderUserTagInfoMessage();

        void renderUserInfo(String username, String portrait);

        void sendBottleVoiceMessage();

        /**
         * enableScroll is the only method in this contract that turns scrolling back on after this
         * call.
         */
        void scrollToBottomAndDisableScroll();

        boolean needSendBottleVoiceMsg();

        void setVoiceBottleMessage(VoiceBottleMessage voiceBottleMessage);

        VoiceBottleMessage getVoiceBottleMsg();

        /**
         * This has the same parameters as the other media sends plus an avatarUrl. The chat main
         * presenter declares a method with the same signature.
         */
        void sendRYMagicMediaMessage(IM5ConversationType conversationType, String targetId,
                               Uri uri, int messageType, String objectName, String pushContent, String avatarUrl, MessageCallback callBack);

        boolean isViewContains(int firstVisibleItemPosition, int lastVisibleItemPosition);

        void enableScroll();

        void showMoodRepliedAnim(UserStateReplyMsg stateReplyMsg);

        void showSendMsgLimitTip(boolean hasThisUserReplied);

        void updateAvatar();

        void onEventWearChatBubble(WearChatBubbleEvent wearChatBubbleEvent);

        void onEventBonusInfo(ZYUserGrowingModelPtlbuf.BonusInfo event);

        /**
         * This single listener gathers the list's taps, long presses, scrolls and its add-friend,
         * block, invite-link, settings and report actions. onItemChildLongClick is the only one of
         * these that returns a value.
         */
        interface OnItemClickListener {
            void onClickAddFriend();

            void onClickBlock();

            void onClickChatList();

            void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

            void onItemClick(BaseQuickAdapter adapter, View view, int position);

            void onClickInviteGroupLink(String groupLink);

            void onScrollStateChanged(RecyclerView recyclerView, int newState);

            boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);

            void onGreenTipsClick();

            void onClickGoSetting();

            void onReportItemClick();
        }
    }
}
