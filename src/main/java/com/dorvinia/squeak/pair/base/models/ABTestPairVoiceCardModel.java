/*
 * Plays the voice card's track through the shared ZYVoicePlayer and relays player state changes
 * back to the presenter callback. The constructor subscribes to EventBus and onDestroy
 * unsubscribes, so player events reach this model on the main thread only between those two calls.
 * A status-4 event stops playback and reports a pause. A status-3 event reports the player's
 * duration for the countdown animation, but only when its URL matches this card's track URL, so
 * events for other tracks on the shared player are ignored.
 */
package com.dorvinia.squeak.pair.base.models;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.mvp.BaseModel;
import com.dorvinia.squeak.common.base.event.VoicePlayerStateChangedEvent;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;
import com.dorvinia.squeak.pair.base.presenter.component.IABTestVoiceCardComponent;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ABTestPairVoiceCardModel extends BaseModel implements IABTestVoiceCardComponent.IModel {
    private ZYSouncardModelPtlbuf.voiceCard             mCurrentVoiceCard;
    private IABTestVoiceCardComponent.IModel.ICallback mICallback;

    public ABTestPairVoiceCardModel(IABTestVoiceCardComponent.IModel.ICallback callback, ZYSouncardModelPtlbuf.voiceCard voiceCard) {
        mICallback = callback;
        mCurrentVoiceCard = voiceCard;
        // The isRegistered check keeps a second registration of the same instance from being
        // attempted.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean isPlaying() {
        return ZYVoicePlayer.getInstance().isPlaying();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVoicePlayerStateChanged(VoicePlayerStateChangedEvent event) {
        switch (event.getStatus()) {
            case 4:
                //停止播放
                stopVoiceCard();

                if (mICallback != null)
                    mICallback.onPlayVoicePause();
                break;
            case 3:
                if (TextUtils.isNullOrEmpty(event.getUrl())) {
                    //url为空，不处理
                } else if (mCurrentVoiceCard != null) {
                    if (TextUtils.isNullOrEmpty(mCurrentVoiceCard.getTrackUrl())) {
                        //语音卡url为空，不处理
                    } else if (event.getUrl().contentEquals(mCurrentVoiceCard.getTrackUrl())) {
                        //和当前语音卡url相同才处理
                        if (mICallback != null)
                            mICallback.onPlayCountAnim(ZYVoicePlayer.getInstance().getDuration());
                    }
                }
                break;
        }
    }

    @Override
    public void playVoiceCard() {
        // A missing card or an empty track URL stops the shared player instead of leaving an
        // earlier track playing.
        if (mCurrentVoiceCard == null) {
            //语音卡不存在，不播放
            stopVoiceCard();
        } else {
            if (TextUtils.isNullOrEmpty(mCurrentVoiceCard.getTrackUrl())) {
                //没有url，不播放
                stopVoiceCard();
            } else {
                //播放
                ZYVoicePlayer.getInstance().playUrl(mCurrentVoiceCard.getTrackUrl(), true);
            }
        }
    }

    @Override
    public void stopVoiceCard() {
        ZYVoicePlayer.getInstance().stopPlay();
    }
}
