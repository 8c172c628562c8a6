package com.dorvinia.squeak.im.im.presenter;

import android.content.Context;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.im.im.bean.PartyRecommendMediaCardBean;
import com.dorvinia.squeak.im.im.component.IConversationPartyComponent;
import com.dorvinia.squeak.im.im.models.ConversationPartyingModel;

import java.util.List;

public class ConversationPartyingPresenter implements
        IConversationPartyComponent.IPresenter,
        IConversationPartyComponent.IModel.ICallback {
    private IConversationPartyComponent.IView mView;
    private IConversationPartyComponent.IModel mModel;

    public ConversationPartyingPresenter(IConversationPartyComponent.IView view) {
        this.mView = view;
        // The model reports back to this presenter through IModel.ICallback, so results always
        // reach the view passed in here.
        this.mModel = new ConversationPartyingModel(this);
    }


    @Override
    public void init(Context context) {

    }

    @Override
    public void onDestroy() {

    }


    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public IBaseModel getModel() {
        return mModel;
    }

    @Override
    public void refreshPartyingUser() {
        mModel.refreshPartyingUser();
    }

    /**
     * Forwards the list unchanged. It may be empty but is never null from the model.
     */
    @Override
    public void onGetPartyingUser(List<PartyRecommendMediaCardBean> list) {
        mView.renderPartyingUser(list);
    }
}
