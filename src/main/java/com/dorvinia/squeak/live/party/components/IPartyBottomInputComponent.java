/*
 * Declares the MVP contract for a party room's bottom input bar. The view owns the comment editor,
 * the keyboard and the seat/mic button. The presenter exposes comment, mic and leave-seat actions,
 * matching the model's sendComment, requestMuteOrUnMute and requestLeaveSeat. The model reports
 * toasts, seat state, youth mode and bottom-view refreshes through ICallback. The model is also an
 * EventBus subscriber for seat info, guest operation, youth mode, base info, waiting list and role
 * events.
 */
package com.dorvinia.squeak.live.party.components;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.common.base.utils.database.db.YouthMode;
import com.dorvinia.squeak.live.party.event.MyRoleEvent;
import com.dorvinia.squeak.live.party.event.PartyBaseInfoEvent;
import com.dorvinia.squeak.live.party.event.PartyGuestOperationSuccessEvent;
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent;
import com.dorvinia.squeak.live.party.event.PartyWaitingUsersEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public interface IPartyBottomInputComponent {
    interface IView extends IBaseView {

        /**
         * 触发点击麦位逻辑
         */
        void triggerOnMic();

        void sendComment(String atContent);

        /**
         * The three flags come in the same order as ICallback.onGetSeatState, so the seat state
         * can be passed straight through.
         */
        void renderSeatButtonStatus(boolean isOnSeat, boolean isMicOpen, boolean isOnWaiting);

        void onRenderBottomView();

        void onRefreshYouthModeStatus(YouthMode youthMode);

        void onToastTip(String tip);

        void clearInputFiledFocus();

        boolean isOnWaiting();

        boolean isIsOnSeat();

        boolean isMicOpen();

        boolean isEditorFrameVisible();

        void hideAllKeyboard();

        void onKeyBoardHide(int keyboardHeight);

        void onKeyBoardShow(int keyboardHeight);

        String getEditText();

        void setEditText(String content);
    }

    interface IModel extends IBaseModel {
        /**
         * 发送评论
         *
         * @param content 评论内容
         */
        void sendComment(String content);

        void requestMuteOrUnMute();

        void requestLeaveSeat();

        interface ICallback {
            void onToastTip(String tip);

            void onRenderBottomView();

            void onGetSeatState(boolean isOnSeat, boolean isMicOpen, boolean isOnWaiting);

            void onRefreshYouthModeStatus(YouthMode youthMode);

            void onSendHandlePre();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        void onEventPartySeatInfo(final PartySeatInfoEvent partySeatInfoEvent);

        @Subscribe(threadMode = ThreadMode.MAIN)
        void onEventPartyGuestOperationSuccess(final PartyGuestOperationSuccessEvent partyGuestOperationSuccessEvent);

        @Subscribe
        void onEventYouthMode(final YouthMode youthMode);

        @Subscribe
        void onEventPartyBaseInfoChanged(final PartyBaseInfoEvent partyBaseInfoEvent);

        @Subscribe(threadMode = ThreadMode.MAIN)
        void onEventWaitingUsers(final PartyWaitingUsersEvent partyWaitingUsersEvent);

        @Subscribe
        void onEventMyRole(final MyRoleEvent myRoleEvent);
    }

    interface IPresenter extends IBasePresenter {
        /**
         * 发送评论
         */
        void sendComment(String content);

        void operateMicState();

        void leaveSeat();
    }
}
