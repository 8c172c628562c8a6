/*
 * Model side of the chat user card. It stores the ICallback given by its creator and takes no
 * action on either lifecycle call.
 */
package com.dorvinia.squeak.im.im.model;

import com.dorvinia.squeak.im.im.contract.IChatUserInfoComponent;

/**
 * Created with the callback through which user info and play state would be reported.
 */
public class ChatUserInfoModelImpl implements IChatUserInfoComponent.IModel {
    private IChatUserInfoComponent.IModel.ICallback mCallback = null;

    public ChatUserInfoModelImpl(IChatUserInfoComponent.IModel.ICallback mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setLifeCycleDestroy(boolean isLifeCycleDestroy) {

    }
}
