/*
 * Defines the contract for the party's bottom input bar. The presenter sends comments, joins or
 * leaves a seat and toggles the microphone. The view renders the bar and its seat button, which
 * takes three flags for joinability, being seated and an open mic. It also tracks keyboard show
 * and hide with a height, reports editor visibility, reads and writes the input text and refreshes
 * youth-mode state.
 */
package com.dorvinia.squeak.live.myroom.components;

import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.common.base.utils.database.db.YouthMode;

public interface IPartyBottomInputComponent {
    interface IPresenter extends IBasePresenter {
        void sendComment(String content);

        void leaveSeat();

        void joinSeat();

        void operateMicState();
    }

    interface IView extends IBaseView {
        void sendComment(String content);

        void onToastTip(String Tip);

        void onRenderBottomView();

        void onKeyBoardShow(int height);

        void onKeyBoardHide(int height);

        void triggerOnMic();

        boolean isEditorFrameVisible();

        void onRefreshYouthModeStatus(YouthMode youthMode);

        /**
         * 隐藏输入法
         */
        void hideAllKeyboard();

        /**
         * The three flags are independent inputs; the button state is derived from their
         * combination.
         */
        void renderSeatButtonStatus(boolean isCanJoinSeat, boolean isOnSeat, boolean isOpenMic);

        /**
         * 展示游戏中/在退场被禁言引导
         */
        void showGuideForBanned();

        String getEditText();

        void setEditText(String content);

        void clearInputFiledFocus();
    }
}
