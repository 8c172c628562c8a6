/*
 * Defines the contract between the voice changer screen's view, presenter and model. The view
 * renders the record and listen modes, a newly chosen sound effect, a restart prompt and replay
 * progress. The presenter takes the user's actions: choosing an effect, recording, replaying,
 * re-recording, and sending or sharing the result.
 */
package com.dorvinia.squeak.recordbusiness.record.voicechange.contract;

import android.content.Context;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.common.base.bean.VoiceChangerSourceInfo;
import com.dorvinia.squeak.recordbusiness.record.sound.magic.SoundMagicModel;

public interface IVoiceChangerComponent {
    interface IModel extends IBaseModel {
        /**
         * Has no methods; the presenter implements it only so it can be passed to the model's
         * constructor.
         */
        interface ICallback {

        }
    }

    interface IView extends IBaseView {

        void renderListenMode();

        void renderRecordMode();

        void renderNewSoundMagic(SoundMagicModel soundMagicModel);

        /**
         * The presenter calls this instead of switching effects when an effect is picked after a
         * recording has already finished.
         */
        void renderRestartDialog(SoundMagicModel soundMagicModel);

        /**
         * The presenter passes the recorder's current replay position and its total recording
         * time, unconverted.
         */
        void renderReplayTime(long replayTime, long totalTime);
    }

    interface IPresenter extends IBasePresenter {

        void selectSoundMagic(SoundMagicModel soundMagicModel);

        SoundMagicModel getCurrentSoundMagicModel();

        void startRecord();

        void stopRecord();

        void startReplay();

        void stopPlay();

        void stopReplayAndRerecord();

        void sendMagicToTarget(Context context, String appUrl, long targetId, String portraitUrl, String magicId, VoiceChangerSourceInfo sourceInfo);

        void showMagicShare(Context context, long targetId, String title, String shareUrl);
    }
}
