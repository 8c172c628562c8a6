/*
 * Model for the region-choosing contract that keeps the callback given at construction and does
 * nothing on onDestroy or setLifeCycleDestroy.
 */
package com.dorvinia.squeak.usermodule.usercenter.model;

import com.dorvinia.squeak.usermodule.usercenter.contract.IChooseMyRegionComponent;

public class ChooseRegionModelImpl implements IChooseMyRegionComponent.IModel {

    private ICallback mCallback = null;

    public ChooseRegionModelImpl(ICallback callback) {
        mCallback = callback;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void setLifeCycleDestroy(boolean isDestroy) {
    }
}
