/*
 * Model side of the phone-login contract. It stores the callback passed to its constructor, and
 * its two lifecycle hooks return without acting.
 */
package com.dorvinia.squeak.login_tiya.model;

import com.dorvinia.squeak.login_tiya.contract.IPhoneLoginComponent;

public class PhoneLoginModelImpl implements IPhoneLoginComponent.IModel {

    private IPhoneLoginComponent.IModel.ICallback mCallback = null;


    public PhoneLoginModelImpl(IPhoneLoginComponent.IModel.ICallback callback) {
        mCallback = callback;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setLifeCycleDestroy(boolean destroy) {

    }
}
