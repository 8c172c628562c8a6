/*
 * Model side of the main voice-call contract; the constructor stores the given callback, and both
 * lifecycle hooks have empty bodies.
 */
package com.dorvinia.squeak.live.vociecall.model;

import com.dorvinia.squeak.live.vociecall.contract.IVoiceCallMainComponent;

public class VoiceCallMainModelImpl implements IVoiceCallMainComponent.IModel {

    private ICallback mCallback = null;

    public VoiceCallMainModelImpl(ICallback callback) {
        mCallback = callback;
    }

    @Override
    public void setLifeCycleDestroy(boolean isDestroy) {

    }

    @Override
    public void onDestroy() {

    }
}
