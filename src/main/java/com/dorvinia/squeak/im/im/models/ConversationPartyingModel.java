package com.dorvinia.squeak.im.im.models;

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.im.im.bean.PartyRecommendMediaCardBean;
import com.dorvinia.squeak.im.im.component.IConversationPartyComponent;
import com.dorvinia.squeak.im.network.IMSceneWrapper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class ConversationPartyingModel implements IConversationPartyComponent.IModel {
    private ICallback mCallback;

    public ConversationPartyingModel(ICallback callback) {
        mCallback = callback;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setLifeCycleDestroy(boolean isDestroy) {
    }


    @Override
    public void refreshPartyingUser() {
        // Results are observed on the Android main thread, so the callback and the view update it
        // leads to run on the UI thread.
        IMSceneWrapper.getInstance().sendITRequestPartyRecommendMediaCardScene()
                .asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseRecommendPartyList>>() {
                    @Override
                    public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseRecommendPartyList> result) {
                        if (result != null && result.getResp() != null) {
                            ZYPartyBusinessPtlbuf.ResponseRecommendPartyList response = result.getResp();
                            // Only rcode 0 produces a list. A null result, a null response or a
                            // non-zero rcode delivers nothing, and the callback is not called.
                            if (response.getRcode() == 0) {
                                // A success with zero parties still delivers an empty list, so the
                                // view can clear itself.
                                List<PartyRecommendMediaCardBean> list = new ArrayList<>();
                                if (response.getPartyListCount() > 0) {
                                    for (int i = 0; i < response.getPartyListCount(); i++) {
                                        PartyRecommendMediaCardBean bean =
                                                new PartyRecommendMediaCardBean(response.getPartyList(i));
                                        // Records the item's index in the server's order, e.g. the
                                        // third party gets 2.
                                        bean.setPositionInList(i);
                                        list.add(bean);
                                    }
                                }
                                if (mCallback != null) {
                                    mCallback.onGetPartyingUser(list);
                                }
                            }
                        }
                    }

                    // Failures are not forwarded to the callback, so the view keeps whatever it
                    // last rendered.
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                    }

                    @Override
                    public void onComplete(QuasaFenSceneBase quasaFenSceneBase) {
                        super.onComplete(quasaFenSceneBase);
                    }});
    }
}
