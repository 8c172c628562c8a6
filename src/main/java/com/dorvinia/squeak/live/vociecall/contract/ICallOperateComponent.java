/*
 * Empty MVP contract: the view, presenter and model add nothing to their base interfaces, and the
 * model's callback interface declares no methods.
 */
package com.dorvinia.squeak.live.vociecall.contract;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;

public interface ICallOperateComponent {
    interface IView extends IBaseView {

    }

    interface IPresenter extends IBasePresenter {

    }

    interface IModel extends IBaseModel {

        interface ICallback{

        }
    }
}
