/*
 * Contract between the template recording screen and its presenter. The view reports when the
 * recording channel is blocked and supplies a Context. The presenter drives start, stop, save,
 * delete and replay of one take, stores the template id, and hands the finished take on through
 * achieve().
 */
package com.dorvinia.squeak.recordbusiness.record.pk.component;

import android.content.Context;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;

public interface IPkRecordTempleComponent {
    interface IView extends ILifecycleListener<FragmentEvent> {
        void renderRecordChannelHasBeenForbidden();
        Context getContext();
    }

    interface IPresenter extends IBasePresenter {
        //开始录制语音
        void startRecord();
        //拒绝录制
        void cancelRecord();
        //完成录制
        void completeRecord();
        //录制满
        void completeRecordMax(int duration);
        //出现异常
        void abnormalCancelRecord();
        //删除当前录制
        void deleteRecord();
        //播放录制语音
        void playRecordVoice();
        //停止试听
        void stopRecordVoice();
        //实现
        void achieve();
        //设置模板id
        void setTemplateId(long template);
    }
}
