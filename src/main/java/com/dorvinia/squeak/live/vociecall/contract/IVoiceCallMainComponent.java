/*
 * MVP contract for the full call screen. The presenter takes user actions (mic toggle, speaker
 * toggle, finishing the call) and call-state input: cancel, reject, start, end and exit push
 * commands, refreshed user info, and the invite-timeout and clean-status events. The view responds
 * by rendering the caller, the elapsed time, mic and speaker state and the call start, and by
 * collapsing or dismissing itself. The model and its callback add nothing.
 */
package com.dorvinia.squeak.live.vociecall.contract;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.live.party.event.PartyListUserInfosEvent;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.vociecall.event.VoiceCallCleanStatusEvent;
import com.dorvinia.squeak.live.vociecall.event.VoiceCallInviteTimeoutEvent;
import com.dorvinia.zhiya.protocol.ZYIMModelPtlbuf;

public interface IVoiceCallMainComponent {
    interface IView extends IBaseView {
        void renderDismissCallMainView();

        void renderCallOriginatorInfo(User creator);

        void renderCallingTime(long time);

        void renderMicState(boolean isMute);

        void renderSpeakerState(boolean isEarpiece);

        void renderStartCall();

        void collapseCallMainView();
    }

    interface IPresenter extends IBasePresenter {

        void openOrCloseMic();

        void openOrCloseSpeaker();

        void finishCall();

        void onEventRefreshUserInfo(PartyListUserInfosEvent event);

        void onEventPushCmdVCancel(ZYIMModelPtlbuf.CmdVCCancel cmdVCCancel);

        void onEventPushCmdVCReject(ZYIMModelPtlbuf.CmdVCReject cmdVCReject);

        void onEventPushCmdVCStart(ZYIMModelPtlbuf.CmdVCStart cmdVCStart);

        void onEventPushCmdVCEnd(ZYIMModelPtlbuf.CmdVCEnd cmdVCEnd);

        void onEventPushCmdVCExit(ZYIMModelPtlbuf.CmdVCExit cmdVCExit);

        void onEventInviteTimeout(VoiceCallInviteTimeoutEvent event);

        void onEventVoiceCallCleanStatus(VoiceCallCleanStatusEvent event);
    }

    interface IModel extends IBaseModel {

        interface ICallback{

        }
    }
}
