/*
 * Implements the chat head model interface by keeping the constructor's callback in a private
 * field; onDestroy and setLifeCycleDestroy have empty bodies.
 */
package com.dorvinia.squeak.im.im.model;

import com.dorvinia.squeak.im.im.contract.IChatHeadComponent;

public class ChatHeadModelImpl implements IChatHeadComponent.IModel {

    private IChatHeadComponent.IModel.ICallback mCallback = null;

    public ChatHeadModelImpl(IChatHeadComponent.IModel.ICallback mCallback){
        this.mCallback = mCallback;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setLifeCycleDestroy(boolean isLifeCycleDestroy) {

    }
}
