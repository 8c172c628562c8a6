/*
 * Implements the hot word emoji model interface by keeping the constructor's callback in a private
 * field; onDestroy and setLifeCycleDestroy have empty bodies.
 */
package com.dorvinia.squeak.im.im.model;

import com.dorvinia.squeak.im.im.contract.IHotWordEmojiComponent;

public class HotWordEmojiModelImpl implements IHotWordEmojiComponent.IModel {
    
    private IHotWordEmojiComponent.IModel.ICallback mCallback = null;

    public HotWordEmojiModelImpl(IHotWordEmojiComponent.IModel.ICallback mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setLifeCycleDestroy(boolean isLifeCycleDestroy) {

    }
}
