/*
 * Contract for refreshing HTTP-DNS data: the presenter asks the model to request it, and the view
 * learns whether syncing succeeded.
 */
package com.dorvinia.squeak.live.common.component;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;

public interface LiveHttpDnsComponent {
    interface IView {

        //httpDns是否同步成功
        void onUpdateData(boolean success);
    }

    interface IPresenter extends IBasePresenter {
        void requestLiveHttpDns();
    }

    interface IModel extends IBaseModel {

        void requestLiveHttpDns();



        /**
         * Model-side callback with no arguments.
         */
        interface ICallBack {
            void onUpdateData();
        }

    }

}
