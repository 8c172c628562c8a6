/*
 * The chat header works through this contract. Its presenter is marked to receive
 * CurrentPartyByUserEvent through EventBus. The view shows the unread count, user info and an
 * add-friend entrance, and passes taps back through OnChatHeadListener. Adding a friend finishes
 * later rather than in the tap itself: the tap hands over an IAddFriendStateCallback, whose
 * onSuccess or onFailure is called when the outcome is known.
 */
package com.dorvinia.squeak.im.im.contract;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.common.base.event.CurrentPartyByUserEvent;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;

import org.greenrobot.eventbus.Subscribe;

public interface IChatHeadComponent {
    interface IPresenter extends IBasePresenter {
        @Subscribe
        void onEventCurrentPartyByUser(CurrentPartyByUserEvent event);
    }

    interface IModel extends IBaseModel {
        /**
         * ICallback declares no methods, so extending it only marks this type as one of the
         * model's callbacks.
         */
        interface IAddFriendStateCallback extends ICallback {
            void onSuccess();

            void onFailure();
        }

        interface ICallback {

        }
    }

    interface IView extends IBaseView {
        void setOnChatHeadListener(OnChatHeadListener onChatHeadListener);

        void renderUnreadCount(int unreadCount);

        void renderUserInfo(ZYComuserModelPtlbuf.user user);

        void renderUserMessage(ZYComuserModelPtlbuf.user user, String coverPath, String signature, String replyMsg);

        /**
         * This overload takes just a name and a portrait string, unlike the protobuf user taken by
         * the form above.
         */
        void renderUserInfo(String username, String portrait);

        void showAddFriendEntrance(boolean isShow);

        void setAddFriendButtonEnable(boolean enable);

        void reportRoomExposure();

        void onRefreshParty();

        interface OnChatHeadListener {

            void onClickBack();

            void onClickHeadMore();

            /**
             * The header passes in its own callback so that the result of the friend request can
             * come back to it.
             */
            void onClickAddFriend(IModel.IAddFriendStateCallback iAddFriendStateCallback);

            void onClickPortrait();
        }
    }
}
