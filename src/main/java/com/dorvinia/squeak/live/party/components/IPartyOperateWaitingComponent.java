/*
 * Declares the view, presenter and model of the list of users waiting for a seat. The presenter's
 * start and stop calls mirror the model's, and results return through ICallback.
 */
package com.dorvinia.squeak.live.party.components;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.live.party.models.bean.User;

import java.util.List;

/**
 * The list of users waiting for a seat, polled while it is shown.
 */
public interface IPartyOperateWaitingComponent {

    interface IView {
        void refreshList(List<User> list);
    }

    interface IPresenter extends IBasePresenter {
        void startRequestWaitingUsersPolling();

        void stopRequestWaitingUsersPolling();
    }

    interface IModel extends IBaseModel {
        /**
         * Single request, with a flag the caller sets to ask for all users.
         */
        void requestWaitingUsersPolling(boolean forceRequestAllUsers);

        void startRequestWaitingUsersPolling();

        void stopRequestWaitingUsersPolling();

        interface ICallback {
            void onResponseWaitingUsersPolling(List<User> data);
        }
    }
}
