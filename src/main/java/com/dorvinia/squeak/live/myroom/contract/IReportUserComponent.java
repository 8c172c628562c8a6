/*
 * Groups empty view, presenter and model contracts, plus a model callback type, for reporting a
 * user under one outer interface.
 */
package com.dorvinia.squeak.live.myroom.contract;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;

public interface IReportUserComponent {

    interface IView extends IBaseView {

    }

    interface IPresenter extends IBasePresenter {

    }

    interface IModel extends IBaseModel {

        interface ICallback {

        }
    }
}
