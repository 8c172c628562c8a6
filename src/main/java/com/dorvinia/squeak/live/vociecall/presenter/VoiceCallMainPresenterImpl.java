/*
 * Drives the in-call screen. On construction it registers with EventBus, shows the elapsed call
 * time at once and then every second through an RxJava interval, and renders the mic and speaker
 * state held by VoiceCallManager. Reject, cancel, end, exit, invite-timeout, exception-end and
 * clean-status events dismiss the view, while a start event switches it into the active call. The
 * mic and speaker toggles read the manager's state, flip it, log an analytics event and re-render.
 * onDestroy must run to unregister and dispose the timer.
 */
package com.dorvinia.squeak.live.vociecall.presenter;

import android.content.Context;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.live.party.event.PartyListUserInfosEvent;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.vociecall.contract.IVoiceCallMainComponent;
import com.dorvinia.squeak.live.vociecall.event.VoiceCallCleanStatusEvent;
import com.dorvinia.squeak.live.vociecall.event.VoiceCallExceptionEndEvent;
import com.dorvinia.squeak.live.vociecall.event.VoiceCallInviteTimeoutEvent;
import com.dorvinia.squeak.live.vociecall.manager.VoiceCallManager;
import com.dorvinia.zhiya.protocol.ZYIMModelPtlbuf;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceCallMainPresenterImpl implements IVoiceCallMainComponent.IPresenter {

    private IVoiceCallMainComponent.IView mView = null;
    private Disposable mDisposable;

    public VoiceCallMainPresenterImpl(IVoiceCallMainComponent.IView iView) {
        mView = iView;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Rendering once here fills the time right away, because the first interval tick arrives
        // asynchronously through the main-thread scheduler.
        updateCallingTime();

        startCount();

        // The initial mic and speaker UI mirrors the manager's current state, so reopening the
        // screen mid-call shows the real settings.
        mView.renderMicState(VoiceCallManager.getInstance().isMicOpen());

        mView.renderSpeakerState(VoiceCallManager.getInstance().getSpeakerMode());
    }

    private void startCount() {
        // Disposing any earlier subscription first means repeated calls never leave two timers
        // updating the view.
        stopCount();
        // The interval emits 0, 1, 2 and so on, the first with no delay, on RxJava's computation
        // scheduler; observeOn moves each tick onto the main thread before the view is touched.
        mDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        updateCallingTime();
                    }
                });
    }

    private void stopCount() {
        // mDisposable is null before the first start; disposing an already disposed Disposable
        // does nothing, so repeated calls are harmless.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    private void updateCallingTime() {
        // status 50: the call is in progress
        if (VoiceCallManager.getInstance().getConversationStatus() == 50) {
            long currentTime = System.currentTimeMillis();
            // Milliseconds since the manager's start time; the integer division below truncates,
            // so 65,900 ms is shown as 65 seconds.
            long callingTime = currentTime - VoiceCallManager.getInstance().getStartCallTime();
            if (mView != null) {
                mView.renderCallingTime(callingTime / 1000);
            }
        } else {
            // Any status other than 50 shows 0 rather than a stale count.
            mView.renderCallingTime(0);
        }
    }


    @Override
    public void init(Context context) {

    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stopping the timer here ends the per-second view updates; without it the interval would
        // keep calling the view after destroy.
        stopCount();
    }

    @Override
    public IBaseModel getModel() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventPushCmdVCReject(ZYIMModelPtlbuf.CmdVCReject cmdVCReject) {
        if (cmdVCReject != null && mView != null) {
            // The push handlers ignore null payloads, whereas the timeout, exception and
            // clean-status handlers dismiss on any delivery.
            mView.renderDismissCallMainView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventInviteTimeout(VoiceCallInviteTimeoutEvent inviteTimeoutEvent) {
        if (mView != null) {
            mView.renderDismissCallMainView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventPushCmdVCancel(ZYIMModelPtlbuf.CmdVCCancel cmdVCancel) {
        if (cmdVCancel != null && mView != null) {
            mView.renderDismissCallMainView();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventPushCmdVCEnd(ZYIMModelPtlbuf.CmdVCEnd cmdVCEnd) {
        if (cmdVCEnd != null && mView != null) {
            mView.renderDismissCallMainView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCallExceptionEnd(VoiceCallExceptionEndEvent voiceCallExceptionEndEvent) {
        if (mView != null) {
            mView.renderDismissCallMainView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventPushCmdVCStart(ZYIMModelPtlbuf.CmdVCStart cmdVCStart) {
        if (cmdVCStart != null && mView != null) {
            mView.renderStartCall();
            // The mic is shown as on when the call starts, without reading isMicOpen.
            mView.renderMicState(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventRefreshUserInfo(PartyListUserInfosEvent event) {
        if (event != null && event.getUsers() != null && mView != null) {
            List<User> userList = event.getUsers();
            for (int i = 0; i < userList.size(); i++) {
                // This matches the other party's id, not the from-user id used by the accept
                // screen, so the remote user is shown whichever side placed the call.
                if (userList.get(i).getUserId() == VoiceCallManager.getInstance().getOtherUserId()) {
                    mView.renderCallOriginatorInfo(userList.get(i));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventVoiceCallCleanStatus(VoiceCallCleanStatusEvent voiceCallCleanStatusEvent) {
        if (voiceCallCleanStatusEvent != null){
            mView.renderDismissCallMainView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventPushCmdVCExit(ZYIMModelPtlbuf.CmdVCExit cmdVCExit) {
        if (cmdVCExit != null && mView != null) {
            mView.renderDismissCallMainView();
        }
    }

    /**
     * 开启/关闭麦克风
     */
    @Override
    public void openOrCloseMic() {
        // The choice comes from the manager, not the view, so the displayed state follows the real
        // mic; 0 is logged when muting and 1 when unmuting.
        if (VoiceCallManager.getInstance().isMicOpen()) {
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_CALL_FULLPAGE_MUTE_CLICK", "mutebtn", 0);

            VoiceCallManager.getInstance().closeMic();
            mView.renderMicState(false);
        } else {
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_CALL_FULLPAGE_MUTE_CLICK", "mutebtn", 1);

            VoiceCallManager.getInstance().openMic();
            mView.renderMicState(true);
        }
    }

    /**
     * 开启/关闭扬声器/耳机模式
     */
    @Override
    public void openOrCloseSpeaker() {
        // The speaker toggle follows the same pattern: 0 is logged when switching to the earpiece
        // and 1 when switching to the speaker.
        if (VoiceCallManager.getInstance().getSpeakerMode()) {
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_CALL_FULLPAGE_SPEAKER_CLICK", "speaker", 0);

            VoiceCallManager.getInstance().setSpeakerMode(false);
            mView.renderSpeakerState(false);
        } else {
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_CALL_FULLPAGE_SPEAKER_CLICK", "speaker", 1);

            VoiceCallManager.getInstance().setSpeakerMode(true);
            mView.renderSpeakerState(true);
        }
    }

    @Override
    public void finishCall() {

    }

}
