/*
 * Declares the MVP contract for the party room's main flow: loading base info, main-data and gift
 * polling, leaving, reporting, feedback and rematching, plus the many dialogs and panels the room
 * page shows. The presenter drives polling through start and stop pairs after initWithPartyId, and
 * the model sends the network requests. ICallback returns protocol responses, most with their
 * party id, or a fail signal. Unlike the other contracts here, IView extends
 * ILifecycleListener<FragmentEvent> rather than IBaseView, and ICallback.getBindLifeView hands
 * that view to the model.
 */
package com.dorvinia.squeak.live.party.components;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean;
import com.dorvinia.squeak.live.vociecall.event.VoiceCallAcceptInviteEvent;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

public interface IPartyProcessComponent {
    interface IPresenter extends IBasePresenter {
        /**
         * Gift polling and main-data polling each have a start and a stop method, and
         * requestPartyMainDataPolling is declared apart from that pair.
         */
        void startRequestGiftDataPolling();

        long getPartyOwnerId();

        void continueLoadPartyRoom();

        void startRequestPartyMainDataPolling();

        void stopRequestGiftDataPolling();

        void stopRequestPartyMainDataPolling();

        void requestLeaveParty(long partyId);

        void getMyWearItems();

        boolean loginUserIsRoomOwner();

        boolean loginUserIsManager();

        void onEventVoiceCallAcceptInvite(VoiceCallAcceptInviteEvent event);

        void setYouthMode(boolean isYouthMode);

        void showCloseRoomDialog();

        /**
         * Takes the protocol PartyBaseInfo from ZYPartyModelPtlbuf, not the bean of the same name
         * that IView.showPartyIntroduce takes.
         */
        void onUpdatePartyBaseInfo(ZYPartyModelPtlbuf.PartyBaseInfo partyBaseInfo);

        void requestReportParty(long partyId, String reportReason, String reportContent);

        void requestFeedbackInfo();

        void requestPartyMainDataPolling();

        void initWithPartyId(long partyId);

        void setPartyInviteFlag(boolean isPartyInvite);

        boolean isPrivateMode();

        /** Answers the owner's invitation to a seat (op of RequestInvitationToReply). */
        void handleInviteMic(long partyId, long invitationId, boolean isAccept);
    }

    interface IModel extends IBaseModel {
        void requestPartyBaseInfo(long partyId);

        /**
         * The model's polling request takes password and password_ts along with the party id,
         * while the presenter's version takes no arguments.
         */
        void requestPartyMainDataPolling(long partyId, String password, long password_ts);

        void requestLeaveParty(long partyId);

        void requestFeedbackInfo();

        void requestReportParty(long partyId, String reportReason, String reportContent);

        /**
         * Answered through onResponseRematchSuccess, with a party id and a
         * ResponseMatchRandomChatRoom, or through onResponseRematchFailed.
         */
        void requestRematchRoom(long partyId);

        interface ICallback {
            IPartyProcessComponent.IView getBindLifeView();

            void onReportPartyResult(boolean success);

            void onResponseFeedbackInfo(String clientFeedbackUrl);

            void onResponseRematchSuccess(long partyId, ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom response);

            void onResponseRematchFailed();

            void onResponseLeaveAction(int leaveAction);

            void onResponsePartyBaseInfo(long partyId, ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo response);

            void onResponsePartyBaseInfoFail();

            void onResponsePartyMainDataPolling(long partyId, ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling responsePartyMainDataPolling);

            void onResponsePartyMainDataPollingFail();
        }
    }

    interface IView extends ILifecycleListener<FragmentEvent> {
        Context getActivityContext();

        /**
         * Both startRelatedPolling and showPasswordDialog take the ResponsePartyBaseInfo, and
         * showPasswordDialog also returns a boolean.
         */
        void startRelatedPolling(ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo response);

        boolean isHostess();

        int getEmptySeatCount();

        int getUserFirstRole();

        long getPartyId();

        long getPartyOwnerId();

        void showOnSeatPanel(long partyId);

        boolean hasComments();

        void resumeAllPolling();

        void stopAllPolling();

        void showToast(String message);

        void showBackground(String coverUrl);

        void showLoading();

        void hideLoading();

        void showProgressDialog();

        void hideProgressDialog();

        void showProgressDialog(boolean isCanceledTouchOutside);

        void onFeedbackRender(String clientFeedbackUrl);

        void onReportPartyResult(boolean success);

        void showGiftPopup();

        void showGiftPopup(User gifUser, int permissionType, int giftTag);

        void dismissPendant();

        void showGameDialog();

        /**
         * showOperateSureDialog is overloaded, from a right action alone up to two actions, two
         * button labels and a hideCancelButton flag.
         */
        void showAlertDialog(String titleText, String rightText, Runnable rightAction);

        boolean showPasswordDialog(long partyId, ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo response);

        void showOperateSureDialog(String rightText, Runnable rightAction);

        void showOperateSureDialog(String rightText, Runnable rightAction, Runnable leftAction);

        void showOperateSureDialog(String rightText, Runnable rightAction, Runnable leftAction, String btnText1, String btnText2);

        void showOperateSureDialog(String rightText, Runnable rightAction, Runnable leftAction, String btnText1, String btnText2, boolean hideCancelButton);

        void showOperateSureMuteDialog(String rightText, Runnable rightAction, String btnText1, String btnText2);

        void onPartyMainDataPolling(ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling responsePartyMainDataPolling);

        void showOperatePanel();

        void showUserInfoDialog(User operatedUser);

        void onPartyStatus(int myPartyStatus);

        void onBanedOperate(boolean isBaned);

        void showCommentAreaDialog(User operatedUser, String comment_time);

        boolean onCommentBtnClick();

        void onCloseParty();

        void showNetError();

        void showCopyCommentDialog(CharSequence text);

        void insertPartyRoomSettingComment(PartyCommentBean partyCommentBean);

        void shouldClosePartyRoom(boolean shouldClose);

        void showReportDialog(long partyId);

        boolean requestRecordPermission(long partyId);

        void showWaitingPanel(long partyId, int waitingCount);

        void showExitDialog(boolean isHostess, boolean isOnSeat);

        /**
         * Exposes an androidx Lifecycle in addition to the FragmentEvent listener the view already
         * is.
         */
        Lifecycle getMyLifecycle();

        void showPartyIntroduce(User ownerUser, PartyBaseInfo basePartyInfo);
        boolean isNeedShowBindPhoneDialog(int permissionType);

        void showShareDialog(int partyType);

        void showPartyRoomSettingPage();

        void onCurrentPartyRoomMode(int partyRoomMode);

        void showBgMusicPanel();

        void onPullStreamUrl(long pullStreamUrl, String flv);
    }
}
