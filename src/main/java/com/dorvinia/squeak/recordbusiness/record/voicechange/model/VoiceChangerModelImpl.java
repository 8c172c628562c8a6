/*
 * Keeps the callback handed in by the presenter but does no work: both lifecycle hooks are empty
 * and the callback is never invoked.
 */
package com.dorvinia.squeak.recordbusiness.record.voicechange.model;

import com.dorvinia.squeak.recordbusiness.record.voicechange.contract.IVoiceChangerComponent;

public class VoiceChangerModelImpl implements IVoiceChangerComponent.IModel{
    private IVoiceChangerComponent.IModel.ICallback mCallback = null;

    public VoiceChangerModelImpl(ICallback callback) {
        mCallback = callback;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setLifeCycleDestroy(boolean lifeCycleDestroy) {

    }


}
