/*
 * Drives playback of a single guide voice card for an A/B test screen; the card comes from the
 * GuideVoiceBottle passed in, so no request is made to fetch it. The presenter wraps an
 * ABTestPairVoiceCardModel that plays or stops the audio and calls back with pause and countdown
 * events, while the view renders the card and runs the playing animation. Audio only starts
 * automatically when the view is in the foreground and in its normal status, and neither a mini
 * party nor a group space is active.
 */
package com.dorvinia.squeak.pair.base.presenter;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.mvp.BasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.pair.R;
import com.dorvinia.squeak.pair.base.models.ABTestPairVoiceCardModel;
import com.dorvinia.squeak.pair.base.presenter.component.IABTestVoiceCardComponent;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;

public class ABTestVoiceCardPresenter extends BasePresenter implements
        IABTestVoiceCardComponent.IPresenter,
        IABTestVoiceCardComponent.IModel.ICallback {

    private IABTestVoiceCardComponent.IView mIView;
    private IABTestVoiceCardComponent.IModel mIModel;

    private final ZYSouncardModelPtlbuf.GuideVoiceBottle mGuideVoiceBottle;

    public ABTestVoiceCardPresenter(IABTestVoiceCardComponent.IView iView, ZYSouncardModelPtlbuf.GuideVoiceBottle mGuideVoiceBottle) {
        this.mIView = iView;
        // The model is built from the constructor parameter before the field is set, so it plays
        // the same card that getCurrentVoiceCard returns.
        mIModel = new ABTestPairVoiceCardModel(this, mGuideVoiceBottle.getVoiceCard());
        this.mGuideVoiceBottle = mGuideVoiceBottle;
    }

    @Override
    public void enterBackground() {
        mIModel.stopVoiceCard();
        mIView.stopPlayingAnim();
    }

    @Override
    public IBaseModel getModel() {
        return mIModel;
    }

    @Override
    public void requestOneCard() {
        // Reuses the success path with the preloaded card, so rendering and auto-play follow the
        // same checks as any other card.
        onGetOneCardSuccess(mGuideVoiceBottle.getVoiceCard());
    }

    @Override
    public void resumeForeground() {
        // Resuming stays silent while a mini party or group space is active, matching the checks
        // in clickPlayOrPause and onGetOneCardSuccess.
        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
            return;
        }
        //群空间
        if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
            return;
        }
        mIModel.playVoiceCard();
        mIView.startPlayingAnim();
    }

    @Override
    public ZYSouncardModelPtlbuf.voiceCard getCurrentVoiceCard() {
        return mGuideVoiceBottle.getVoiceCard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIModel != null) {
            mIModel.onDestroy();
        }
    }

    @Override
    public void clickPlayOrPause() {
        if (getCurrentVoiceCard() == null) {
            return;
        }
        //小型趴体
        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first));
            return;
        }
        //群空间
        if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
            ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天));
            return;
        }

        if (mIModel.isPlaying()) {
            mIModel.stopVoiceCard();
            mIView.stopPlayingAnim();
        } else {
            // When the view is paused in the background only the animation starts, and audio is
            // left for resumeForeground to start.
            if (!mIView.isPauseBackground()) {
                mIModel.playVoiceCard();
            }
            mIView.startPlayingAnim();
        }
    }

    @Override
    public void onGetOneCardSuccess(ZYSouncardModelPtlbuf.voiceCard voiceCard) {
        LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/presenter/ABTestVoiceCardPresenter");
        LogzTagUtils.d("onGetOneCardSuccess..........");
        // The card is always rendered; each later check only decides whether audio starts
        // automatically.
        mIView.onRenderPairViews(voiceCard);
        if (mIView.isPauseBackground()) {
            return;
        }
        if (!mIView.isNormalStatus()) {
            return;
        }
        //小型趴体
        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
            return;
        }
        //群空间
        if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
            return;
        }

        mIModel.playVoiceCard();
        mIView.startPlayingAnim();
    }

    @Override
    public void onPlayCountAnim(int time) {
        if (mIView != null) {
            mIView.startPlayCountAnim(time);
        }
    }

    @Override
    public void onPlayVoicePause() {
        mIView.stopPlayingAnim();
    }
}
