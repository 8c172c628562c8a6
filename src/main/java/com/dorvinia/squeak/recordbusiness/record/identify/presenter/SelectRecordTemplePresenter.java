/*
 * Fetches the voice identification templates from the server and passes them to the view.
 * sendVoiceIdentificationTemplatesScene builds the request through RecordSceneWrapper, binds it to
 * the fragment so it ends at DESTROY_VIEW, and subscribes a newly created SceneObserver on the
 * main thread. The observer is also stored in a field. On success, the response prompt is parsed
 * first. If the result code is 0 and both durations are present, the templates are copied,
 * reversed and delivered with the minimum and maximum durations. Failures go to the view with the
 * network exception.
 */
package com.dorvinia.squeak.recordbusiness.record.identify.presenter;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.recordbusiness.base.network.RecordSceneWrapper;
import com.dorvinia.squeak.recordbusiness.record.identify.component.ISelectRecordTempleComponent;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;

public class SelectRecordTemplePresenter implements ISelectRecordTempleComponent.IPresenter {

    private final ISelectRecordTempleComponent.IView iView;


    /**
     * Replaced by a new observer each time createVoiceIdentificationTemplates runs, which happens
     * once per request.
     */
    private SceneObserver<SceneResult<ZYSoundcardBusinessPtlbuf.ResponseVoiceIdentificationTemplates>> voiceIdentificationTemplates;


    public SelectRecordTemplePresenter(ISelectRecordTempleComponent.IView iView) {
        this.iView = iView;
    }

    @Override
    public void initial() {
        LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/identify/presenter/SelectRecordTemplePresenter");
        LogzTagUtils.i("SelectRecordTemplePresenter has been initial");
    }

    @Override
    public void release() {
        LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/record/identify/presenter/SelectRecordTemplePresenter");
        LogzTagUtils.i("SelectRecordTemplePresenter has been release");
    }


    @Override
    public void sendVoiceIdentificationTemplatesScene() {
        RecordSceneWrapper.getInstance().sendITVoiceIdentificationTemplatesScene()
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

    private SceneObserver<SceneResult<ZYSoundcardBusinessPtlbuf.ResponseVoiceIdentificationTemplates>> createVoiceIdentificationTemplates() {
        voiceIdentificationTemplates = new SceneObserver<SceneResult<ZYSoundcardBusinessPtlbuf.ResponseVoiceIdentificationTemplates>>() {

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                // The base class handles the failure first, then the view receives the same
                // exception to report it.
                super.onFailed(e);
                // 上报错误
                iView.getVoiceIdentificationInfoFail(e);

            }

            @Override
            public void onSucceed(SceneResult<ZYSoundcardBusinessPtlbuf.ResponseVoiceIdentificationTemplates> sceneResult) {
                // A null result is dropped without notice, so the view gets neither callback.
                if (sceneResult != null) {
                    handleGetVoiceIdentificationTemplatesSucceed(sceneResult.getResp());
                }
            }
        };
        return voiceIdentificationTemplates;
    }

    private void handleGetVoiceIdentificationTemplatesSucceed(ZYSoundcardBusinessPtlbuf.ResponseVoiceIdentificationTemplates response) {
        PromptUtil.getInstance().parsePrompt(response.getPrompt());
        // Any non-zero code or missing duration ends here without notifying the view, although the
        // prompt above has already been parsed.
        if(response.hasRcode() && null != response && response.getRcode() == 0 && response.hasMinDuration() && response.hasMaxDuration()){
            int minDuration = response.getMinDuration();
            int maxDration = response.getMaxDuration();
            ArrayList<ZYSouncardModelPtlbuf.recordTemplate> temples = new ArrayList<>();
            // An empty or missing template list still reaches the view, as an empty ArrayList.
            if(null != response.getTemplatesList() && response.getTemplatesList().size() > 0){
                for (ZYSouncardModelPtlbuf.recordTemplate template : response.getTemplatesList()) {
                    temples.add(template);
                }
            }
            // The view gets templates in the reverse of server order; for example, server order A,
            // B, C arrives as C, B, A.
            Collections.reverse(temples);
            iView.getVoiceIdentificationInfoSuccess(minDuration, maxDration, temples);
        }

    }

}
