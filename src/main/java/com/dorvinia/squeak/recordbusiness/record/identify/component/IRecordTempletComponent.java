/*
 * Declares the contract between a template-recording screen and its presenter. The view supplies a
 * Context, receives fragment lifecycle events and is told when recording is blocked. The presenter
 * takes a template id and drives recording, cancelling, deleting, saving, replay and the final
 * achieve step.
 */
package com.dorvinia.squeak.recordbusiness.record.identify.component;

import com.dorvinia.squeak.recordbusiness.record.pk.component.IBasePresenter;
import android.content.Context;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;

public interface IRecordTempletComponent {


    interface IView extends ILifecycleListener<FragmentEvent> {

        Context getContext();

        /**
         * 录制渠道已经被禁用
         */
        void renderRecordChannelHasBeenForbidden();

    }


    /**
     * setTemplateId should come before achieve, because the shown implementation reports the
     * stored template id together with the saved recording.
     */
    interface IPresenter extends IBasePresenter {

        /**
         * 设置当前模板Id
         * @param templateId
         */
        void setTemplateId(long templateId);

        /**
         * 开始录音
         */
        void startRecord();

        /**
         * 取消录音
         */
        void cancelRecord();

        /**
         * 删除录音
         */
        void deleteRecord();

        /**
         * 录音完成
         */
        void completeRecord();

        /**
         * 超时完成录音
         */
        void completeRecordMax(final int seconds);

        /**
         * 异常取消录音
         */
        void abnormalCancelRecord();

        /**
         * 播放录音
         */
        void playRecordVoice();

        /**
         * 停止播放录音
         */
        void stopRecordVoice();

        /**
         * 达成
         * @param achieveType
         */
        void achieve(int achieveType);
    }


}
