/*
 * Declares the user-info contract for a party room as three nested roles: a view that shows a
 * user's profile, gifts, relations, ban state and voice playback, a model that issues the matching
 * requests, and a presenter that the view calls. The model returns results through its ICallback.
 * ICallback repeats the IView result methods with the same signatures, so an implementation can
 * pass each model result straight to the view. The model also declares EventBus handlers for
 * waiting-list, seat, guest-operation and voice-player events, so it reacts to room state changes
 * as well as to its own requests.
 */
package com.dorvinia.squeak.live.party.components;

import androidx.fragment.app.FragmentActivity;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.common.base.event.VoicePlayerStateChangedEvent;
import com.dorvinia.squeak.common.base.pbhelper.AddFriendPBHelper;
import com.dorvinia.squeak.live.party.event.PartyGuestOperationSuccessEvent;
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent;
import com.dorvinia.squeak.live.party.event.PartyWaitingUsersEvent;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.models.bean.UserReceivedGift;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public interface IPartyUserInfoComponent {

    interface IView extends IBaseView {
        /**
         * Every profile field is passed as a String, including gender and age, so any formatting
         * is done before this call and the view only displays the values.
         */
        void onShowUserInfo(String userId, String avatar, String nickName, String gender, String age, String location, String portrait);

        void renderAllowChattedByFans(boolean allow);

        void onAddFriendSuccess();

        void hideUserInfoDialog(FragmentActivity activity);

        /**
         * Needs a FragmentActivity to host the dialog and the process component's view. The wear
         * item and the current jockey's opus id and role let the dialog render details about the
         * room's jockey together with the user.
         */
        void showUserInfoDialog(FragmentActivity activity, IPartyProcessComponent.IView processView, User user, long wearItemId, String currentJockeyOpusId, int currentJockeyRole);
        //显示礼物
        void onShowReceivedGift(ArrayList<UserReceivedGift> giftArrayList);

        void onShowReceivedGiftFail();

        void onShowRelations(boolean isFollowing, boolean isFanser);//展示是否关注或者粉丝

        void onStartPlayVoice();

        void onStopPlayVoice();

        void onShowUserRole(int role);

        /**
         * Group-space variant of the dialog: it takes a space id, room name and role instead of
         * jockey data, plus a local voice path and duration in seconds for playback.
         */
        void showGroupSpaceUserInfoDialog(FragmentActivity activity, IPartyProcessComponent.IView processView, User user, long spaceId, String roomName, int userRole, String playVoicePath, long voiceTimeSeconds);

        void onGetUserInfoBgRes(String playVoiceUrl);

        void onGetBanedStatusResult(boolean isBaned);

        void onOperateCommentBanSuccess(User user, boolean commentBaned);

        void onOperateCommentBanFailed(long currentUserId, String msg);

        void onShowToast(String message);

        void onAccusationSuccess();

        void onPlayVoiceHandleFail(String message);
    }

    interface IModel extends IBaseModel {
        /**
         * Model requests return nothing directly; each outcome arrives later through ICallback,
         * for example a successful add-friend through onAddFriendSuccess.
         */
        void requestAddFriend(long toUserId, AddFriendPBHelper.AddFriendState addFriendState);

        void banned(long partyId, User user, boolean isBan);

        void requestUserInfo(long hostId);

        void requestGetUserStatus(long partyId, long mUserId, boolean isFromUserDialog);

        void requestUsersRelations(long mUserId, boolean isRefresh);//获取关注和粉丝信息

        void requestReceivedGift(long mUserId);

        void requestUserInfoBgRes(long id);

        void requestReportUser(long userId, String reasonType, String reasonContent);

        void playVoiceHandle();

        /**
         * The four handlers are marked as EventBus subscribers on the main thread, so they may
         * touch UI-bound state without posting to another thread.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        void onEventWaitingUsers(PartyWaitingUsersEvent event);

        @Subscribe(threadMode = ThreadMode.MAIN)
        void onEventPartySeatInfo(PartySeatInfoEvent event);

        @Subscribe(threadMode = ThreadMode.MAIN)
        void onEventPartyGuestOperationSuccess(PartyGuestOperationSuccessEvent event);

        @Subscribe(threadMode = ThreadMode.MAIN)
        void onEventVoicePlayerStateChanged(VoicePlayerStateChangedEvent event);

        interface ICallback {
            void onAddFriendSuccess();

            void onGetBanedStatusResult(boolean isBaned);

            /**
             * The only callback with no IView counterpart, so wear items stay inside the presenter
             * or the model instead of reaching the view unchanged.
             */
            void onGetListWearItem(List<ZYCommonModelPtlbuf.UserWearItem> wearItems);

            void onOperateCommentBanSuccess(User user, boolean commentBaned);

            void onOperateCommentBanFailed(long currentUserId, String msg);

            void onPlayVoiceHandleFail(String message);

            void onShowReceivedGift(ArrayList<UserReceivedGift> giftArrayList);

            void onShowReceivedGiftFail();

            void onShowRelations(boolean isFollowing, boolean isFanser);

            void onShowToast(String message);

            void onShowUserInfo(String userId, String avatar, String nickName, String gender, String age, String location, String portrait);

            void onShowUserRole(int role);

            void onStartPlayVoice();

            void onStopPlayVoice();
        }

    }

    /**
     * The presenter mirrors most model requests. Kicking a member, removing an audience member and
     * enabling fan chat have no model method here, so they are handled at this level.
     */
    interface IPresenter extends IBasePresenter {
        void requestAddFriend(long hostId, AddFriendPBHelper.AddFriendState addFriendState);

        void requestUserInfo(long hostId);

        void requestReceivedGift(long mUserId);

        void requestUsersRelations(long mUserId, boolean isRefresh);

        void requestGetUserStatus(long partyId, long mUserId, boolean isFromUserDialog);

        void sendITRequestKickingMember(long currentJockeyId, long partyId);

        void removeAudience();

        void playVoiceHandle();

        void banned(long partyId, User user, boolean isBan);

        void requestEnableFansChatUserSetting(long mUserId);

        /**
         * Takes an imageUrl that the model's requestReportUser does not, so the presenter must
         * deal with the image before it delegates the report.
         */
        void requestReportUser(long userId, String imageUrl, String reasonType, String reasonContent);

        void requestUserInfoBgRes(long mUserId);
    }
}
