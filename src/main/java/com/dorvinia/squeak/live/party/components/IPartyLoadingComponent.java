package com.dorvinia.squeak.live.party.components;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;

/**
 * The loading view shown while a room is entered: shown, hidden, or showing a network error.
 */
public interface IPartyLoadingComponent {

    interface IView extends IBaseView {
        void createLoading();

        void showLoadingView();

        void hideLoadingView();

        void showNetError();

        void setLoadingComponentListener(PartyLoadingComponent.OnLoadingComponentListener listener);
    }

    interface IPresenter extends IBasePresenter {
        void showLoadingView();

        void hideLoadingView();
    }

    interface IModel extends IBaseModel {
        interface ICallback {
        }
    }
}
