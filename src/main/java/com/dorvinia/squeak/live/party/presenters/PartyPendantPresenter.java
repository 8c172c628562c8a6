/*
 * Presenter for a party's pendant display. startFetchPendantInfo asks a model to load data for a
 * pendant id, and the model answers through onResponsePartyPendantInfo or onResponsePartyFailed. A
 * non-empty list is shown; a failure, a null list or an empty list all hide the pendant view.
 */
package com.dorvinia.squeak.live.party.presenters;

import android.content.Context;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.live.party.components.IPartyPendantComponent;
import com.dorvinia.squeak.live.party.models.model.PartyPendantModel;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.List;

public class PartyPendantPresenter implements IPartyPendantComponent.IPresenter, IPartyPendantComponent.IModel.ICallback {

    private IPartyPendantComponent.IView mView;//派对挂件View
    private IPartyPendantComponent.IModel mModel;//派对挂件数据包装

    public PartyPendantPresenter(IPartyPendantComponent.IView mView) {
        this.mView = mView;
        // The model gets this presenter as its callback; it is not tied to a party id.
        mModel = new PartyPendantModel(this);
    }

    @Override
    public IBaseModel getModel() {
        return mModel;
    }

    @Override
    public void onDestroy() {
        if (mModel != null) {
            mModel.onDestroy();
        }
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void onStartLogic() {
    }

    @Override
    public void onStopLogic() {
    }

    @Override
    public void startFetchPendantInfo(long pendantId) {
        if (mModel != null) {
            // The pendant id goes to the model unchanged; the result arrives through the callbacks
            // below.
            mModel.startFetchPendantData(pendantId);
        }
    }

    @Override
    public void onResponsePartyFailed() {
        // Calls the view without a null check, so mView must still be set when the model fails.
        mView.hidePendantView();
    }

    @Override
    public void onResponsePartyPendantInfo(List<ZYPartyModelPtlbuf.PartyPendant> list) {
        // The log tag is set just before the debug line so that line is written under this class's
        // path.
        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/presenters/PartyPendantPresenter");
        LogzTagUtils.d("onResponsePartyPendantInfo:"+list);
        // A null list and an empty list are treated alike: the pendant view is hidden.
        if (list != null && list.size() != 0) {
            mView.showPendantView(list);
        } else {
            mView.hidePendantView();
        }
    }
}
