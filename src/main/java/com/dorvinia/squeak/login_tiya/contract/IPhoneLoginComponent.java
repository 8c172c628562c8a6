/*
 * Declares view, model and presenter contracts for phone login in which each type only extends its
 * base type and adds no members of its own.
 */
package com.dorvinia.squeak.login_tiya.contract;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;

public interface IPhoneLoginComponent {

    interface IView extends IBaseView {
    }

    interface IModel extends IBaseModel {

        interface ICallback{
        }
    }

    interface IPresenter extends IBasePresenter {
    }
}
