/*
 * Model side of the choose-region contract. It holds the callback given at construction, and both
 * lifecycle methods have empty bodies that do nothing when called.
 */
package com.dorvinia.squeak.login_tiya.model;

import com.dorvinia.squeak.login_tiya.contract.IChooseRegionComponent;

public class ChooseRegionModelImpl implements IChooseRegionComponent.IModel {

    private IChooseRegionComponent.IModel.ICallback mCallback = null;


    public ChooseRegionModelImpl(IChooseRegionComponent.IModel.ICallback callback) {
        mCallback = callback;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setLifeCycleDestroy(boolean destroy) {

    }
}
