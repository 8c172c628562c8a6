/*
 * Implements the private chat list model interface by keeping the constructor's callback in a
 * private field; onDestroy and setLifeCycleDestroy have empty bodies.
 */
package com.dorvinia.squeak.im.im.model;

import com.dorvinia.squeak.im.im.contract.IPrivateChatListComponent;

public class PrivateChatListModelImpl implements IPrivateChatListComponent.IModel {
    private IPrivateChatListComponent.IModel.ICallback mCallback = null;

    public PrivateChatListModelImpl(IPrivateChatListComponent.IModel.ICallback mCallback){
        this.mCallback = mCallback;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setLifeCycleDestroy(boolean isLifeCycleDestroy) {

    }
}
