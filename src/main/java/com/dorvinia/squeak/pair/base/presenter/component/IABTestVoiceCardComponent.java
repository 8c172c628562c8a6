/*
 * Declares the view, presenter and model contracts for a voice card screen under an A/B test. The
 * presenter loads one card at a time, toggles play or pause, and passes on background and
 * foreground changes. The model plays or stops the card and reports through its ICallback when a
 * card arrives, when playback pauses and when a play count should animate. The view draws the card
 * and the pair views, runs the playing and count animations, and reports lifecycle events and
 * whether it is paused in the background.
 */
package com.dorvinia.squeak.pair.base.presenter.component;

import android.content.Context;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.event.VoicePlayerStateChangedEvent;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public interface IABTestVoiceCardComponent {

    interface IView extends ILifecycleListener<FragmentEvent> {
        Context getContext();
        void startPlayingAnim();
        void stopPlayingAnim();
        void updateCardView(ZYSouncardModelPtlbuf.voiceCard voiceCard);
        void onRenderPairViews(ZYSouncardModelPtlbuf.voiceCard voiceCard);
        boolean isPauseBackground();
        boolean isNormalStatus();
        void startPlayCountAnim(int count);
        ZYSouncardModelPtlbuf.voiceCard getCurrentVoiceCard();
    }

    interface IPresenter extends IBasePresenter {
        void requestOneCard();
        void enterBackground();
        void resumeForeground();
        ZYSouncardModelPtlbuf.voiceCard getCurrentVoiceCard();
        void clickPlayOrPause();
    }

    interface IModel extends IBaseModel {

        void playVoiceCard();
        void stopVoiceCard();
        boolean isPlaying();

        interface ICallback {
            void onGetOneCardSuccess(ZYSouncardModelPtlbuf.voiceCard voiceCard);
            void onPlayVoicePause();
            void onPlayCountAnim(int position);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        void onEventVoicePlayerStateChanged(VoicePlayerStateChangedEvent event);

    }
}
