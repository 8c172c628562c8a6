/*
 * Declares the presenter and view contracts for a party room's process component in the myroom
 * package, layered on the interface with the same simple name from the party package. The nested
 * IPresenter holds polling start and stop calls, leave, lock and close-room actions, and role
 * checks. IView gives back dialogs, progress and loading indicators, stream URL callbacks and the
 * party and owner ids. Both nested types only declare methods, so any state or call order comes
 * from their implementers.
 */
package com.dorvinia.squeak.live.myroom.components;

import android.content.Context;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.live.common.cdn.ParseFinishEvent;
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.vociecall.event.VoiceCallAcceptInviteEvent;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

/**
 * The parent has the identical simple name, so it is written fully qualified here and in the
 * nested IView; a single-type import of it would clash with this declaration and fail to compile.
 */
public interface IPartyProcessComponent extends com.dorvinia.squeak.live.party.components.IPartyProcessComponent {

    /**
     * Inherits the members of IBasePresenter as well. Polling is declared as start and stop pairs
     * for main data and for gift data, beside a separate requestPartyMainDataPolling.
     */
    public interface IPresenter extends IBasePresenter {
        void requestPartyMainDataPolling();

        void requestFeedbackInfo();

        /**
         * The party id arrives as an argument here, separately from the id given to
         * initWithPartyId.
         */
        void requestLeaveParty(long partyId);

        void startRequestPartyMainDataPolling();

        void startRequestGiftDataPolling();

        void stopRequestPartyMainDataPolling();

        void stopRequestGiftDataPolling();

        void initWithPartyId(long partyId);

        void getMyWearItems();

        void onEventVoiceCallAcceptInvite(VoiceCallAcceptInviteEvent event);

        boolean loginUserIsRoomOwner();

        boolean loginUserIsManager();

        String getLockPassword();

        void setLockPassword(String lockPassword);

        boolean isLockRoom();

        void showCloseRoomDialog();

        long getPartyOwnerId();

        void setYouthMode(boolean isYouthMode);

        void setPartyInviteFlag(boolean showRadioInviteTip);

        /**
         * Takes the protobuf PartyBaseInfo model, which is a different type from the bean
         * PartyBaseInfo imported for IView.showPartyIntroduce.
         */
        void onUpdatePartyBaseInfo(ZYPartyModelPtlbuf.PartyBaseInfo partyBaseInfo);

        void onEventParseFinish(ParseFinishEvent event);
    }


    /**
     * Combines a FragmentEvent lifecycle listener with the party package's IView, so an
     * implementer must also supply every member of both parents.
     */
    public interface IView extends ILifecycleListener<FragmentEvent>, com.dorvinia.squeak.live.party.components.IPartyProcessComponent.IView {

        void onCurrentPartyRoomMode(int partyRoomMode);

        void startRelatedPolling(ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo responsePartyBaseInfo);

        void onPartyStatus(int status);

        void onCloseParty();

        void hideLoading();

        void stopAllPolling();

        void resumeAllPolling();

        /**
         * Two overloads: this one takes one Runnable, and the next adds a separate Runnable for
         * cancel.
         */
        void showOperateSureDialog(String title, Runnable runnable);

        void showOperateSureDialog(String title, Runnable sureRunnable, Runnable cancelRunnable);

        void showOperateSureMuteDialog(String content, Runnable sureRunnable);

        void showPartyIntroduce(User user, PartyBaseInfo partyBaseInfo);

        void showExitDialog(boolean isHost, boolean isAllowReturnRoom);

        void showProgressDialog();

        /**
         * Overloads the no-argument showProgressDialog with a cancelable flag.
         */
        void showProgressDialog(boolean cancelable);

        void hideProgressDialog();

        void showToast(String error);

        void handleExitParty();

        void shouldClosePartyRoom(boolean shouldClose);

        Context getActivityContext();

        void showNetError();

        void showUserInfoDialog(User user);

        void showShareDialog(int source);

        void showOnSeatPanel(long clickUserid);

        void showLockTip(boolean locked, String checkTip);

        void showLoading();

        void showOperatePanel();

        void pushSteamHttpDnsHandle();

        void showCopyCommentDialog(CharSequence charSequence);

        void showWaitingPanel(long clickUserid, int actionAfterOpenGift);

        void showGiftPopup();

        /**
         * Coexists with the no-argument showGiftPopup; this form names the recipient, an action
         * code and a retry count.
         */
        void showGiftPopup(User toUser, int actionAfterOpenGift, int retryCount);

        long getPartyId();

        /**
         * getPartyOwnerId is declared on both IPresenter and IView, so either side can be asked
         * for it.
         */
        long getPartyOwnerId();

        int getUserFirstRole();

        /**
         * Both stream callbacks carry the party id together with the stream info as a String.
         */
        void onPullStreamUrl(long partyId, String liveStreamInfoString);

        void onPushStreamUrl(long partyId, String liveStreamInfoString);

        /**
         * Receives the same protobuf polling response type that
         * OnlineUsersComponent.onPartyMainDataPolling renders.
         */
        void onPartyMainDataPolling(ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling responsePartyMainDataPolling);
    }
}
