/*
 * Contract for the template picker screen. The presenter requests the template list for a given
 * type. The view then receives either the scene failure, or the templates together with the
 * allowed minimum and maximum recording duration.
 */
package com.dorvinia.squeak.recordbusiness.record.pk.component;

import android.content.Context;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;

import java.util.ArrayList;

public interface IPkSelectRecordTempleComponent {

    interface IView extends ILifecycleListener<FragmentEvent> {
        void getVoiceIdentificationInfoFail(BaseSceneWrapper.SceneException exception);
        /**
         * The list and the duration bounds come together from one successful response.
         */
        void getVoiceIdentificationInfoSuccess(ArrayList<ZYSouncardModelPtlbuf.TempAnalysisTypeTemplate> list, int minDuration, int maxDuration);
        Context getContext();
    }

    interface IPresenter extends IBasePresenter {
        void sendVoiceIdentificationTemplatesScene(int type);
    }
}
