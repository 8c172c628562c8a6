/*
 * Declares the view, presenter and model of the party's admin list. The presenter and the model
 * both expose a start and stop pair for repeated requests.
 */
package com.dorvinia.squeak.live.party.components;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.live.party.models.bean.User;

import java.util.List;

/**
 * The list of the party's admins, polled while it is shown.
 */
public interface IPartyOperateManagerComponent {

    interface IView {
        void refreshList(List<User> list);
    }

    interface IPresenter extends IBasePresenter {
        void startRequestManagerPolling();

        void stopRequestManagersPolling();
    }

    interface IModel extends IBaseModel {
        /**
         * Single request; its result arrives through ICallback.onResponseAdminList.
         */
        void requestPartyAdminList();

        void startRequestManagerPolling();

        void stopRequestManagersPolling();

        interface ICallback {
            void onResponseAdminList(List<User> data);
        }
    }
}
