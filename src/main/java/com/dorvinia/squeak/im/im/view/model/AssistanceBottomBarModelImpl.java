/*
 * Holds the callback given at construction and implements the contract's model interface, whose
 * destroy and lifecycle hooks here take no action.
 */
package com.dorvinia.squeak.im.im.view.model;

import com.dorvinia.squeak.im.im.contract.IAssistanceBottomBarComponent;

public class AssistanceBottomBarModelImpl implements IAssistanceBottomBarComponent.IModel {

    private ICallback mCallback = null;

    public AssistanceBottomBarModelImpl(ICallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void setLifeCycleDestroy(boolean destroy) {
    }
}
