/*
 * Fetches the voice identification templates for a type and delivers them to the picker view.
 * sendVoiceIdentificationTemplatesScene builds the request through RecordSceneWrapper, binds it to
 * the fragment until its view is destroyed, and subscribes an observer made by
 * createVoiceIdentificationTemplates. A failure goes straight to the view. A success goes through
 * handleGetVoiceIdentificationTemplatesSucceed, which parses any prompt, checks the result code,
 * and passes the reversed template list with the duration bounds to the view.
 */
package com.dorvinia.squeak.recordbusiness.record.pk.presenter;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.recordbusiness.base.network.RecordSceneWrapper;
import com.dorvinia.squeak.recordbusiness.record.pk.component.IPkSelectRecordTempleComponent;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;

public class PkSelectRecordTemplePresenter implements IPkSelectRecordTempleComponent.IPresenter {
    private final IPkSelectRecordTempleComponent.IView iView;

    public PkSelectRecordTemplePresenter(IPkSelectRecordTempleComponent.IView iView) {
        this.iView = iView;
    }

    @Override
    public void initial() {
        LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/pk/presenter/PkSelectRecordTemplePresenter");
        LogzTagUtils.i("PkSelectRecordTemplePresenter has been initial");
    }

    @Override
    public void release() {
        LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/pk/presenter/PkSelectRecordTemplePresenter");
        LogzTagUtils.i("PkSelectRecordTemplePresenter has been release");
    }

    /**
     * Holds the observer built by the latest createVoiceIdentificationTemplates call; each request
     * replaces it.
     */
    private SceneObserver<SceneResult<ZYSoundcardBusinessPtlbuf.ResponseListTempAnalysisTypeTemplates>> voiceIdentificationTemplates; // 获取声音模板

    @Override
    public void sendVoiceIdentificationTemplatesScene(int type) {
        RecordSceneWrapper.getInstance()
                .sendITRequestListTempAnalysisTypeTemplatesScene(type)
                .bindFragmentLife(iView, FragmentEvent.DESTROY_VIEW)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (voiceIdentificationTemplates != null) {
                            voiceIdentificationTemplates.unSubscribe();
                        }
                    }
                })
                .subscribe(createVoiceIdentificationTemplates());
    }

    private SceneObserver<SceneResult<ZYSoundcardBusinessPtlbuf.ResponseListTempAnalysisTypeTemplates>> createVoiceIdentificationTemplates() {
        voiceIdentificationTemplates = new SceneObserver<SceneResult<ZYSoundcardBusinessPtlbuf.ResponseListTempAnalysisTypeTemplates>>() {
            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                iView.getVoiceIdentificationInfoFail(e);
            }

            @Override
            public void onSucceed(SceneResult<ZYSoundcardBusinessPtlbuf.ResponseListTempAnalysisTypeTemplates> sceneResult) {
                // A null result produces no view callback at all.
                if (sceneResult != null) {
                    handleGetVoiceIdentificationTemplatesSucceed(sceneResult.getResp());
                }
            }
        };
        return voiceIdentificationTemplates;
    }

    private void handleGetVoiceIdentificationTemplatesSucceed(ZYSoundcardBusinessPtlbuf.ResponseListTempAnalysisTypeTemplates response) {
        // The prompt is parsed for every response, before the result code is checked.
        PromptUtil.getInstance().parsePrompt(response.getPrompt());

        // Only a present rcode equal to 0 reaches the view; any other code ends here, with neither
        // the success nor the failure callback.
        if (response.hasRcode() && response != null && response.getRcode() == 0) {
            int minDuration = response.getMinDuration();
            int maxDuration = response.getMaxDuration();
            ArrayList<ZYSouncardModelPtlbuf.TempAnalysisTypeTemplate> list = new ArrayList<>();
            if (response.getTemplatesList() != null && response.getTemplatesList().size() > 0) {
                for (ZYSouncardModelPtlbuf.TempAnalysisTypeTemplate item : response.getTemplatesList()) {
                    list.add(item);
                }
            }
            // The server order is reversed before delivery, e.g. [A, B, C] reaches the view as [C,
            // B, A]; an empty list is still delivered with the bounds.
            Collections.reverse(list);
            iView.getVoiceIdentificationInfoSuccess(list, minDuration, maxDuration);
        }
    }
}
