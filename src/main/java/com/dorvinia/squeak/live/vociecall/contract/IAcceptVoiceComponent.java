/*
 * MVP contract for the incoming-call accept view. The view shows the caller and dismisses itself
 * with a success flag. The presenter takes cancel, reject, start and end push commands, refreshed
 * user info, and the local accept-timeout and exception-end events. The model adds nothing to its
 * base interface.
 */
package com.dorvinia.squeak.live.vociecall.contract;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.live.party.event.PartyListUserInfosEvent;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.vociecall.event.VoiceCallAcceptTimeoutEvent;
import com.dorvinia.squeak.live.vociecall.event.VoiceCallExceptionEndEvent;
import com.dorvinia.zhiya.protocol.ZYIMModelPtlbuf;

public interface IAcceptVoiceComponent {
    interface IView extends IBaseView {

        void renderCallOriginatorInfo(User user);

        void renderDismissAcceptView(boolean success);
    }

    interface IPresenter extends IBasePresenter {
        void onEventRefreshUserInfo(PartyListUserInfosEvent event);

        void onEventPushCmdVCancel(ZYIMModelPtlbuf.CmdVCCancel cmdVCCancel);

        void onEventPushCmdVCReject(ZYIMModelPtlbuf.CmdVCReject cmdVCReject);

        void onEventPushCmdVCStart(ZYIMModelPtlbuf.CmdVCStart cmdVCStart);

        void onEventPushCmdVCEnd(ZYIMModelPtlbuf.CmdVCEnd cmdVCEnd);

        void onEventAcceptTimeout(VoiceCallAcceptTimeoutEvent event);

        void onEventCallExceptionEnd(VoiceCallExceptionEndEvent event);
    }

    interface IModel extends IBaseModel {

    }
}
