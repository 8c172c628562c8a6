/*
 * A plain class used only as a namespace for the party password contracts. Its IPresenter and the
 * model's ICallback declare no methods. The view shows the password and unlock dialogs, takes a
 * password listener and exposes LiveData for the password, a change flag and a request to show the
 * setting dialog.
 */
package com.dorvinia.squeak.live.myroom.components;

import androidx.lifecycle.MutableLiveData;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;

public class IPartyManagePasswordComponent {

    public interface IPresenter extends IBasePresenter {

    }

    public interface IView extends IBaseView {
        void showDialog();

        void setOnPartyPartyPasswordListener(PartyManagePasswordComponent.OnPartyManagePasswordListener listener);

        MutableLiveData<String> getPasswordLiveData();

        MutableLiveData<Boolean> getChangePasswordLiveData();

        MutableLiveData<Boolean> getShowSettingPasswordDialogLiveData();

        void showUnLockPartyDialog();

        void clearPasswordIfNeed();

        /**
         * The visibility flag is passed together with the password text the tip displays.
         */
        void showLockTip(boolean visibility, String mPartyPassword);
    }

    public interface IModel extends IBaseModel {
        interface ICallback {

        }
    }


}
