package com.dorvinia.squeak.recordbusiness.record.identify.component;

import com.dorvinia.squeak.recordbusiness.record.pk.component.IBasePresenter;
import android.content.Context;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;

import java.util.ArrayList;

/**
 * Contract between the voice identification page (its template cards) and the presenter that
 * loads the templates and the allowed recording durations.
 */
public interface ISelectRecordTempleComponent {

    interface IView extends ILifecycleListener<FragmentEvent> {
        void getVoiceIdentificationInfoFail(BaseSceneWrapper.SceneException exception);
        void getVoiceIdentificationInfoSuccess(int minDuration, int maxDuration, ArrayList<ZYSouncardModelPtlbuf.recordTemplate> list);
        Context getContext();
    }

    interface IPresenter extends IBasePresenter {
        void sendVoiceIdentificationTemplatesScene();
    }
}
