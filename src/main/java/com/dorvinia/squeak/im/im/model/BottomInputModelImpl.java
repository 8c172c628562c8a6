/*
 * Implements the bottom input panel model interface by keeping the constructor's callback in a
 * private field; onDestroy and setLifeCycleDestroy have empty bodies.
 */
package com.dorvinia.squeak.im.im.model;

import com.dorvinia.squeak.im.im.contract.IBottomInputPanelComponent;

public class BottomInputModelImpl implements IBottomInputPanelComponent.IModel {
    private IBottomInputPanelComponent.IModel.ICallback mCallback = null;

    public BottomInputModelImpl(IBottomInputPanelComponent.IModel.ICallback mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setLifeCycleDestroy(boolean isLifeCycleDestroy) {

    }
}
