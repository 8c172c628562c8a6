/*
 * Model side of the verify-phone contract. It keeps the callback passed to its constructor, and
 * its two lifecycle hooks return without doing anything.
 */
package com.dorvinia.squeak.login_tiya.model;

import com.dorvinia.squeak.login_tiya.contract.IVerifyPhoneComponent;

public class BindPhoneModelImpl implements IVerifyPhoneComponent.IModel {

    private IVerifyPhoneComponent.IModel.ICallback mCallback = null;


    public BindPhoneModelImpl(IVerifyPhoneComponent.IModel.ICallback callback) {
        mCallback = callback;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setLifeCycleDestroy(boolean destroy) {

    }
}
